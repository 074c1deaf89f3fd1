/*
 * Volley request that saves the customer's address on the server, sending the user id of local
 * customer row 1 and the trimmed text of the address field.
 */
package app.cafe;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.SetAddressActivity;

import java.util.HashMap;
import java.util.Map;

public class SetAddressRequest extends StringRequest {

    public final SetAddressActivity activity;

    public SetAddressRequest(SetAddressActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;

    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        // Unlike the report request, this reads row 1 with no customer-count check, so that row
        // must already have been stored by sign-in.
        String userId = "" + activity.dbHelper.getCustomerById(1).userId;

        params.put("userid", userId);
        params.put("address", activity.addressEdit.getText().toString().trim());
        return params;

    }


}
