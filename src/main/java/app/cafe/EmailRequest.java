/*
 * Volley request whose form body holds only the email address passed to the constructor.
 */
package app.cafe;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class EmailRequest extends StringRequest {

    public final String email;

    public EmailRequest(LoginActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String email) {
        super(method, url, listener, errorListener);
        this.email = email;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The email is sent exactly as given, with no trimming or lowercasing here.
        params.put("email", email);
        return params;
    }
}
