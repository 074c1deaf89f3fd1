/*
 * Volley string request carrying the login credentials from LoginActivity's fields plus a stored
 * push token. Volley reads getParams when it builds the form body, so the values are the ones in
 * the fields at send time.
 */
package app.cafe;

import android.content.Context;
import android.content.SharedPreferences;

import com.velridex.redescafe.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends com.android.volley.toolbox.StringRequest {
        public final LoginActivity activity;

        public LoginRequest(LoginActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.activity = activity;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("username", activity.usernameField.getText().toString().trim().toLowerCase());
            // The password is trimmed but keeps its case.
            params.put("password", activity.passwordField.getText().toString().trim());
            params.put("email", activity.usernameField.getText().toString().trim().toLowerCase());
            SharedPreferences prefs = activity.getSharedPreferences("fcm", Context.MODE_PRIVATE);
            // The token is read from the private preferences file fcm under key fcmid; if none is
            // stored, the given default is sent instead.
            params.put("fcm", prefs.getString("fcmid", ""));
            return params;
        }
    }
