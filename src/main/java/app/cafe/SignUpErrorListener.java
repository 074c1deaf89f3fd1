/*
 * Reports a failed sign-up request with two toasts: a short one naming the kind of Volley error,
 * then a longer generic sign-up failure message. Both texts come from string resources, and the
 * first is chosen by testing the error type in a fixed order.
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
import com.velridex.redescafe.R;
import com.velridex.redescafe.SignUpActivity;

public class SignUpErrorListener implements com.android.volley.Response.ErrorListener{
    public final SignUpActivity activity;

    public SignUpErrorListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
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
        // This toast can be empty, for error types no branch matches.
        Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
        // Queued after the short toast, so the user first sees the kind of error and then the
        // general sign-up failure. The sign-up form is left open and unchanged.
        Toast.makeText(activity.context, activity.getResources().getString(R.string.error_signing_up), Toast.LENGTH_LONG).show();
    }
}
