/*
 * Error handler for account requests where the screen stays open. It maps the Volley error type to
 * a message string, checking types in a fixed order and stopping at the first match, and shows it
 * in a short toast without finishing the activity.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.EditAccountActivity;
import com.velridex.redescafe.R;

public class EditAccountErrorListener implements com.android.volley.Response.ErrorListener {
    public final EditAccountActivity editAccountActivity;

    public EditAccountErrorListener(EditAccountActivity editAccountActivity) {
        this.editAccountActivity = editAccountActivity;
    }

    @Override


    public void onErrorResponse(com.android.volley.VolleyError error) {

        // Stays empty when no branch matches, and the toast below is still shown, just with no
        // text.
        String message = "";
        // The first error type, no connection included, maps to the no-connection message.
        if (error instanceof com.android.volley.NetworkError) {
            message = editAccountActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.ServerError) {
            message = editAccountActivity.getResources().getString(R.string.server_error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = editAccountActivity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof com.android.volley.ParseError) {
            message = editAccountActivity.getResources().getString(R.string.parse_error);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            message = editAccountActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.TimeoutError) {
            message = editAccountActivity.getResources().getString(R.string.time_out);
        }
        // Only a toast follows the error, so the activity stays open and its inputs keep what the
        // user typed.
        Toast.makeText(editAccountActivity.context, message, Toast.LENGTH_SHORT).show();
    }
}
