/*
 * Volley retry policy that gives each request a 30000 ms timeout and never retries. retry rethrows
 * the error at once, so the first failure goes straight to the error listener.
 */
package app.cafe;

import com.velridex.redescafe.CartActivity;

public class CartRetryPolicy2 implements com.android.volley.RetryPolicy {

        public CartRetryPolicy2(CartActivity activity){
        }

        @Override
        public int getCurrentRetryCount() {
            return 0;
        }

        @Override
        public int getCurrentTimeout() {
            return 30000;
        }

        @Override
        public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
            throw error;
        }
    }
