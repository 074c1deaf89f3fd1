/*
 * Error handler for account requests that close the screen on failure. It picks a message string
 * for the Volley error type and shows it in a short toast. It then finishes the edit account
 * activity, whatever the error was.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.EditAccountActivity;
import com.velridex.redescafe.R;

public class EditAccountErrorAndFinishListener implements com.android.volley.Response.ErrorListener {
    public final EditAccountActivity editAccountActivity;

    public EditAccountErrorAndFinishListener(EditAccountActivity editAccountActivity) {
        this.editAccountActivity = editAccountActivity;
    }

    @Override


    public void onErrorResponse(com.android.volley.VolleyError error) {

        String message = "";
        // Checks run top to bottom and stop at the first match. An error of none of these types
        // keeps the empty message, and the empty toast and the finish still happen.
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
        Toast.makeText(editAccountActivity.context, message, Toast.LENGTH_SHORT).show();
        // Unlike the sibling handler that only shows a toast, this one closes the screen on every
        // error, matched or not.
        editAccountActivity.finish();
    }
}
