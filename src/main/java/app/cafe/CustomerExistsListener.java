/*
 * Reads the resultCust integer from the server's JSON reply and turns it into a boolean that is
 * nonzero-true. The boolean is stored in the caller's array and passed to the flag callback.
 */
package app.cafe;

import com.velridex.redescafe.EditAccountActivity;

import app.listeners.FlagListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerExistsListener implements com.android.volley.Response.Listener {

    public final boolean[] customerFlags;
    public final FlagListener callback;

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(res);
            //update values accordingly
            customerFlags[0] = jsonObject.getInt("resultCust") != 0;
            callback.onToggled(customerFlags[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CustomerExistsListener(EditAccountActivity editAccountActivity, boolean[] customerFlags, FlagListener callback) {

        this.customerFlags = customerFlags;
        this.callback = callback;
    }
}
