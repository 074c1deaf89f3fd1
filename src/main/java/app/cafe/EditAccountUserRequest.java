/*
 * Volley string request whose only form parameter is the user id of the local session customer
 * record with id 1. The id is read when Volley asks for the parameters.
 */
package app.cafe;

import com.velridex.redescafe.EditAccountActivity;

import java.util.HashMap;
import java.util.Map;

public class EditAccountUserRequest extends com.android.volley.toolbox.StringRequest {
    public final EditAccountActivity editAccountActivity;


    public EditAccountUserRequest(EditAccountActivity editAccountActivity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.editAccountActivity = editAccountActivity;
    }

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid", editAccountActivity.session.getCustomerById(1).userId + "");

        return hashMap;
    }
}
