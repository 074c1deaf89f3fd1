/*
 * Reports a failed order-status request with a short toast whose localized text depends on the
 * Volley error type. The checks run in a fixed order, and the first matching type wins.
 */
package app.cafe;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velridex.redescafe.OrderStatusActivity;
import com.velridex.redescafe.R;

public class OrderStatusErrorListener2 implements com.android.volley.Response.ErrorListener{
    public final OrderStatusActivity activity;

    public OrderStatusErrorListener2(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kept empty if none of the six types match, and the toast still appears, with no text.
        String errorMessage = "";
        // Network errors, no-connection errors included, show the no-connection message
        if (error instanceof NetworkError)
            errorMessage = activity.getResources().getString(R.string.no_connection);
        else if (error instanceof TimeoutError)
            errorMessage = activity.getResources().getString(R.string.time_out);
        else if (error instanceof NoConnectionError)
            errorMessage = activity.getResources().getString(R.string.no_connection);
        else if (error instanceof ServerError)
            errorMessage = activity.getResources().getString(R.string.server_error);
        else if (error instanceof AuthFailureError)
            errorMessage = activity.getResources().getString(R.string.authfailure_error);
        else if (error instanceof ParseError)
            errorMessage = activity.getResources().getString(R.string.parse_error);
        // Nothing else on the activity is touched, so whatever it showed before the request stays
        // on screen.
        Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
