/*
 * Volley string request that posts the edit-account form's email to the server.
 */
package app.cafe;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.EditAccountActivity;

import java.util.HashMap;
import java.util.Map;

public class EditAccountRequest2 extends StringRequest {
    public final EditAccountActivity activity;

    public EditAccountRequest2(EditAccountActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> data = new HashMap<>();
        // Trimmed and lowercased, the same way the email is stored locally after a successful
        // edit; Volley calls getParams when it builds the body, so the field is read then, not
        // when the request is constructed.
        data.put("email", activity.emailInput.getText().toString().trim().trim().toLowerCase());
        return data;
    }

}
