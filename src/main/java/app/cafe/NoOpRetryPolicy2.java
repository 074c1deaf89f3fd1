package app.cafe;

import com.velridex.redescafe.OrderStatusActivity;

/**
 * Returns zero from both int getters and does nothing when a() is called.
 */
public class NoOpRetryPolicy2 implements e.a.b.s {
    public NoOpRetryPolicy2(OrderStatusActivity orderStatusActivity) {
    }

    @Override
    public int c() { return 0; }

    @Override
    public int b() { return 0; }

    @Override
    public void a(e.a.b.v error) { }
}
