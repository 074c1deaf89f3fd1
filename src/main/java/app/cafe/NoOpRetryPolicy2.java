package app.cafe;

import com.velridex.redescafe.OrderStatusActivity;

/**
 * Returns zero from both int getters and does nothing when a() is called.
 */
public class NoOpRetryPolicy2 implements com.android.volley.RetryPolicy {
    public NoOpRetryPolicy2(OrderStatusActivity orderStatusActivity) {
    }

    @Override
    public int getCurrentRetryCount() { return 0; }

    @Override
    public int getCurrentTimeout() { return 0; }

    @Override
    public void retry(com.android.volley.VolleyError error) { }
}
