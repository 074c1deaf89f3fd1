/*
 * Collects the edited account fields into form parameters when Volley asks for them. The text
 * inputs are read at that moment. The user id, customer id and fallback country id come from the
 * local session record with id 1.
 */
package app.cafe;

import com.velridex.redescafe.EditAccountActivity;

import java.util.HashMap;
import java.util.Map;

public class EditAccountRequest extends com.android.volley.toolbox.StringRequest {

    public final EditAccountActivity editAccountActivity;

    public EditAccountRequest(EditAccountActivity editAccountActivity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.editAccountActivity = editAccountActivity;
    }

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> hashMap = new HashMap<>();
        // User name and email are lowercased and trimmed, e.g. " Cafe_User1 " becomes
        // "cafe_user1". The phone is only trimmed, and the customer name is sent exactly as typed.
        hashMap.put("username", editAccountActivity.userNameInput.getText().toString().toLowerCase().trim());
        hashMap.put("email", editAccountActivity.emailInput.getText().toString().toLowerCase().trim());
        hashMap.put("userphone", editAccountActivity.mobileInput.getText().toString().trim());
        // fall back to the stored country when none was picked
        hashMap.put("countryid", editAccountActivity.countryId != 0 ? editAccountActivity.countryId + "" : editAccountActivity.session.getCustomerById(1).countryId + "");
        hashMap.put("custname", editAccountActivity.customerNameInput.getText().toString());
        hashMap.put("userid", editAccountActivity.session.getCustomerById(1).userId + "");
        hashMap.put("custid", editAccountActivity.session.getCustomerById(1).customerId + "");

        return hashMap;
    }
}
