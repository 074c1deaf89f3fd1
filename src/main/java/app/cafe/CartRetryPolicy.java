/*
 * Volley retry policy for cart requests that allows one attempt with a 30-second timeout.
 */
package app.cafe;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.velridex.redescafe.CartActivity;

/**
 * Retry policy for cart requests that never retries.
 */
public class CartRetryPolicy implements RetryPolicy {

    public CartRetryPolicy(CartActivity activity) {
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Rethrowing at once makes Volley fail the request and pass the error to its error
        // listener instead of trying again.
        throw error;
    }

    @Override
    public int getCurrentTimeout() {
        return 30000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

}
