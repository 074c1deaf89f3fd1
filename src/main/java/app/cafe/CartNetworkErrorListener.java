/*
 * Shows a toast saying why a cart network request failed, choosing the localized text from the
 * concrete Volley error class.
 */
package app.cafe;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velridex.redescafe.CartActivity;
import com.velridex.redescafe.R;

public class CartNetworkErrorListener implements Response.ErrorListener {

    public final CartActivity activity;

    public CartNetworkErrorListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String message = "";

        // Type tests run in order and stop at the first match, so TimeoutError is reached only
        // when none of the earlier types matched.
        if (error instanceof NetworkError) {
            //this indicates that there's no internet connection
            message = activity.getResources().getString(R.string.no_connection);
        } else if (error instanceof ServerError) {
            message = activity.getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            message = activity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof ParseError) {
            message = activity.getResources().getString(R.string.parse_error);
        } else if (error instanceof NoConnectionError) {
            message = activity.getResources().getString(R.string.no_connection);
        } else if (error instanceof TimeoutError) {
            // A timeout means no reply arrived within the request's retry policy timeout.
            message = activity.getResources().getString(R.string.time_out);
        }

        // Using the application context lets the toast show without relying on the activity's
        // context field; an unmatched error type leaves the text empty.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
