package app.cafe;

import com.velridex.redescafe.LoginActivity;

import java.util.HashMap;
import java.util.Map;

// Sends a report asking for the password to be sent to the given email
    public class ReportPasswordRequest extends e.a.b.x.k_2 {

        public final LoginActivity activity;
        public final String email;

        public ReportPasswordRequest(LoginActivity activity, int method, String url, e.a.b.q.b_2 listener, e.a.b.q.a errorListener, String email) {
            super(method, url, listener, errorListener);
            this.activity = activity;
            this.email = email;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            String id = activity.apiClient.getAccountsCount()==1L?
                    "" + activity.apiClient.getAccount(1).id
                    : "4";
            params.put("userid", id);
            params.put("reportMsg", "Please send my password to: "+email);
            params.put("repType", "7");
            return params;
        }
    }
