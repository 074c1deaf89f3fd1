/*
 * Turns a failed cart request into a short toast, picking a localized message by the Volley error
 * subclass.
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

public class CartErrorListener implements Response.ErrorListener {

    public final CartActivity activity;

    public CartErrorListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String message = "";
        // The branches are checked top to bottom and the first matching type wins, so the branch
        // order decides the text when one error class extends another.
        if (error instanceof NetworkError) {
            //this indicates that there's no internet connection
            message = activity.getResources().getString(R.string.no_connection);
        } else if (error instanceof ServerError) {
            // ServerError means the server did answer, but with an error HTTP status.
            message = activity.getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            message = activity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof ParseError) {
            message = activity.getResources().getString(R.string.parse_error);
        } else if (error instanceof NoConnectionError) {
            message = activity.getResources().getString(R.string.no_connection);
        } else if (error instanceof TimeoutError) {
            message = activity.getResources().getString(R.string.time_out);
        }

        // Any error type not listed leaves message empty, so the toast appears with no text; it is
        // shown through the activity's own context field.
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }
}
