/*
 * Turns a failed menu request into feedback on the cafe menu screen. The Volley error is matched
 * against a chain of error types to pick a string resource, which is shown in a short toast. The
 * loading spinner is then hidden and the prompt view shown, so the screen leaves its loading state
 * on any failure.
 */
package app.cafe;

import android.view.View;
import android.widget.Toast;

import com.velridex.redescafe.CafeMenuActivity;
import com.velridex.redescafe.R;

public class CafeMenuErrorListener implements com.android.volley.Response.ErrorListener {
    public final CafeMenuActivity cafeMenuActivity;

    public CafeMenuErrorListener(CafeMenuActivity cafeMenuActivity) {
        this.cafeMenuActivity = cafeMenuActivity;
    }

    @Override


    public void onErrorResponse(com.android.volley.VolleyError error) {

        String message = "";
        // The first error type, no connection included, maps to the no-connection message. Unmatched
        // types keep an empty one, and a toast is shown either way.
        if (error instanceof com.android.volley.NetworkError) {
            message = cafeMenuActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.ServerError) {
            message = cafeMenuActivity.getResources().getString(R.string.server_error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = cafeMenuActivity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof com.android.volley.ParseError) {
            message = cafeMenuActivity.getResources().getString(R.string.parse_error);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            message = cafeMenuActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof com.android.volley.TimeoutError) {
            message = cafeMenuActivity.getResources().getString(R.string.time_out);
        }
        Toast.makeText(cafeMenuActivity.context, message, Toast.LENGTH_SHORT).show();
        // Hiding the spinner and showing the prompt runs after the toast for every error, matched
        // or not. This leaves the screen in the same state as the empty-result and parse-failure
        // paths of the menu items listener.
        cafeMenuActivity.progressBar.setVisibility(View.GONE);
        cafeMenuActivity.promptView.setVisibility(View.VISIBLE);
    }
}
