/*
 * Volley string request whose only form parameter is the email typed on the sign-up screen, read
 * when Volley asks for the parameters.
 */
package app.cafe;

import com.velridex.redescafe.SignUpActivity;

import java.util.HashMap;
import java.util.Map;

public class SignUpRequest extends com.android.volley.toolbox.StringRequest {
    public final SignUpActivity signUpActivity;

    public SignUpRequest(SignUpActivity signUpActivity,int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.signUpActivity = signUpActivity;
    }

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> hashMap = new HashMap<>();
        // Only surrounding spaces are trimmed; case is kept, unlike the account editing request,
        // which lowercases the email.
        hashMap.put("email", signUpActivity.emailInput.getText().toString().trim());

        return hashMap;
    }
}
