/*
 * Shows one short toast on SetAddressActivity saying why a Volley request failed. The text is
 * picked from the error's class and read from the activity's string resources. The listener keeps
 * only the activity reference, so one instance can serve as the error listener of several
 * requests.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;

public class AddressErrorListener implements com.android.volley.Response.ErrorListener {
    public final SetAddressActivity activity;

    public AddressErrorListener(SetAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The instanceof chain is tested top to bottom and stops at the first match; an
        // AuthFailureError, for instance, yields the authfailure_error string.
        String message;

        if (error instanceof com.android.volley.NetworkError) {
            message = activity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.ServerError) {
            message = activity.getResources().getString(R.string.server_error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = activity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof com.android.volley.ParseError) {
            message = activity.getResources().getString(R.string.parse_error);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            message = activity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.TimeoutError) {
            message = activity.getResources().getString(R.string.time_out);
        } else {
            // Errors of any other type leave the message empty, so the toast is still shown, but
            // blank.
            message = "";
        }
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }
}
