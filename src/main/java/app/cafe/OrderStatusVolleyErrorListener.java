package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.OrderStatusActivity;
import com.velridex.redescafe.R;

/**
 * Shows a short toast for a failed order-status call, with no view changes.
 */
public class OrderStatusVolleyErrorListener implements e.a.b.q.a {
    public final OrderStatusActivity orderStatusActivity;

    public OrderStatusVolleyErrorListener(OrderStatusActivity orderStatusActivity) {
        this.orderStatusActivity = orderStatusActivity;
    }

    @Override public void onErrorResponse(e.a.b.v error) {

        String message = "";
        // The first type maps to an empty message. Unmatched types also keep it, and the toast
        // still shows.
        if (error instanceof e.a.b.k_2) {
            message = "";
        } else if (error instanceof e.a.b.t) {
            message = orderStatusActivity.getResources().getString(R.string.server_error);
        } else if (error instanceof e.a.b.a) {
            message = orderStatusActivity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof e.a.b.n_2) {
            message = orderStatusActivity.getResources().getString(R.string.parse_error);
        } else if (error instanceof e.a.b.m_2) {
            message = orderStatusActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof e.a.b.u) {
            message = orderStatusActivity.getResources().getString(R.string.time_out);
        }
        Toast.makeText(orderStatusActivity.context, message, Toast.LENGTH_SHORT).show();

    }


}
