/*
 * Error handler for order status requests. It maps a Volley error to one of the app's message
 * strings by checking types in a fixed order and stopping at the first match, then reports it in a
 * short toast. No view of the order status activity is touched, so the screen stays as it was
 * before the request.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.OrderStatusActivity;
import com.velridex.redescafe.R;

public class OrderStatusErrorListener implements com.android.volley.Response.ErrorListener {
    public final OrderStatusActivity orderStatusActivity;

    public OrderStatusErrorListener(OrderStatusActivity orderStatusActivity) {
        this.orderStatusActivity = orderStatusActivity;
    }


    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        String message = "";
        // The first error type, no connection included, gets the no-connection message. Types not
        // matched below keep an empty one, and the toast still shows.
        if (error instanceof com.android.volley.NetworkError) {
            message = orderStatusActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.ServerError) {
            message = orderStatusActivity.getResources().getString(R.string.server_error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = orderStatusActivity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof com.android.volley.ParseError) {
            message = orderStatusActivity.getResources().getString(R.string.parse_error);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            message = orderStatusActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.TimeoutError) {
            message = orderStatusActivity.getResources().getString(R.string.time_out);
        }
        // The request is not resent here, and the activity's buttons and step views keep their
        // current state.
        Toast.makeText(orderStatusActivity.context, message, Toast.LENGTH_SHORT).show();
    }
}
