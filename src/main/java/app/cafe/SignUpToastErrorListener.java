/*
 * Reports a failed sign-up request with one short toast, its localized text chosen by the Volley
 * error type. Unlike SignUpErrorListener, no generic failure toast follows.
 */
package app.cafe;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velridex.redescafe.R;
import com.velridex.redescafe.SignUpActivity;

public class SignUpToastErrorListener implements com.android.volley.Response.ErrorListener {
    public final SignUpActivity activity;

    public SignUpToastErrorListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Set by at most one branch, because the else-if chain stops at the first match.
        String errorMessage = "";
        // Network errors, no-connection errors included, show the no-connection message
        if (error instanceof com.android.volley.NetworkError)
            errorMessage = activity.getResources().getString(R.string.no_connection);
        else if (error instanceof com.android.volley.TimeoutError)
            errorMessage = activity.getResources().getString(R.string.time_out);
        else if (error instanceof com.android.volley.NoConnectionError)
            errorMessage = activity.getResources().getString(R.string.no_connection);
        else if (error instanceof com.android.volley.ServerError)
            errorMessage = activity.getResources().getString(R.string.server_error);
        else if (error instanceof com.android.volley.AuthFailureError)
            errorMessage = activity.getResources().getString(R.string.authfailure_error);
        else if (error instanceof com.android.volley.ParseError)
            errorMessage = activity.getResources().getString(R.string.parse_error);
        // This toast is empty for error types no branch matches.
        Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
