/*
 * Shows a single short toast for a failed Volley request from ChangePwActivity. It uses fixed
 * English texts instead of string resources, so the message is the same in every locale.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.ChangePwActivity;

public class ChangePwPlainErrorListener implements com.android.volley.Response.ErrorListener {
    public final ChangePwActivity activity;

    public ChangePwPlainErrorListener(ChangePwActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The first matching instanceof decides the text; a TimeoutError, for example, yields
        // "Time Out".
        String message;

        if (error instanceof com.android.volley.NetworkError) {
            message = "No Connection";
        } else if (error instanceof com.android.volley.ServerError) {
            message = "Server Error";
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = "AuthFailureError";
        } else if (error instanceof com.android.volley.ParseError) {
            message = "Parse Error";
        } else if (error instanceof com.android.volley.NoConnectionError) {
            message = "No Connection";
        } else if (error instanceof com.android.volley.TimeoutError) {
            message = "Time Out";
        } else {
            // Unlisted error types produce an empty toast.
            message = "";
        }
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }
}
