/*
 * Builds the form parameters for a report request from LoginActivity. They hold a user id, a
 * message containing the email given to the constructor, and the fixed report type "7". Volley
 * calls getParams when it writes the body.
 */
package app.cafe;

import com.velridex.redescafe.LoginActivity;

import java.util.HashMap;
import java.util.Map;

// Sends a report asking for the password to be sent to the given email
    public class ReportPasswordRequest extends com.android.volley.toolbox.StringRequest {

        public final LoginActivity activity;
        public final String email;

        public ReportPasswordRequest(LoginActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String email) {
            super(method, url, listener, errorListener);
            this.activity = activity;
            this.email = email;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // The stored user id is used only when exactly one customer row exists; with 0 or 2
            // rows the fixed id "4" is sent instead.
            String id = activity.dbHelper.getCustomerCount()==1L?
                    "" + activity.dbHelper.getCustomerById(1).userId
                    : "4";
            params.put("userid", id);
            params.put("reportMsg", "Please send my password to: "+email);
            params.put("repType", "7");
            return params;
        }
    }
