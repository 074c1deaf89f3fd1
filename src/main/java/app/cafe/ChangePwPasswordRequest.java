/*
 * Volley string request whose form parameters carry the old password typed in ChangePwActivity and
 * the user id of the locally stored customer with id 1. The fields are read when Volley asks for
 * the body, not when the request is built.
 */
package app.cafe;

import com.velridex.redescafe.ChangePwActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePwPasswordRequest extends com.android.volley.toolbox.StringRequest {
    public final ChangePwActivity activity;

    public ChangePwPasswordRequest(ChangePwActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The input is trimmed, so spaces around the typed password are not sent.
        params.put("opw", activity.oldPwEdit.getText().toString().trim());
        params.put("userid", String.valueOf(activity.dbHelper.getCustomerById(1).userId));
        return params;
    }
}
