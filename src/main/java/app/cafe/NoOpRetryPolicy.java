package app.cafe;

import com.velridex.redescafe.OrderStatusActivity;

/**
 * Never retries: the first failure is reported, after the app's usual 30 s timeout.
 */
public class NoOpRetryPolicy implements com.android.volley.RetryPolicy {
    public NoOpRetryPolicy(OrderStatusActivity orderStatusActivity) {
    }

    @Override
    public int getCurrentRetryCount() { return 0; }

    @Override
    public int getCurrentTimeout() { return 30000; }

    @Override
    public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError { throw error; }
}
