/*
 * Shows a short toast when a request made from the main activity fails. The text is fixed English
 * chosen by the Volley error's type, not taken from string resources.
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
import com.velridex.redescafe.MainActivity;

public class MainErrorListener implements Response.ErrorListener{
    public final MainActivity activity;

    public MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Left empty for error types the chain does not name, such as a base VolleyError, which
        // gives a toast with no text.
        String errorMessage = "";
        // Network errors, no-connection errors included, show the no-connection message
        if (error instanceof NetworkError)
            errorMessage = "No Connection";
        else if (error instanceof TimeoutError)
            errorMessage = "Time Out";
        else if (error instanceof NoConnectionError)
            errorMessage = "No Connection";
        else if (error instanceof ServerError)
            errorMessage = "Server Error";
        else if (error instanceof AuthFailureError)
            errorMessage = "AuthFailureError";
        else if (error instanceof ParseError)
            errorMessage = "Parse Error";
        // The toast is this listener's only effect; no activity state changes.
        Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
