/*
 * Parses a customer-check reply for LoginActivity and records the outcome in index 0 of a
 * caller-owned flags array. A resultCust of 0 becomes false and any other value becomes true. The
 * result is then handed to the FlagListener callback.
 */
package app.cafe;

import com.velridex.redescafe.LoginActivity;

import app.listeners.FlagListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerResultListener implements com.android.volley.Response.Listener {
    public final boolean[] flags;
    public final FlagListener callback;

    public CustomerResultListener(LoginActivity activity,
                                  boolean[] flags, FlagListener callback){
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        try {
            JSONObject reader = new JSONObject(body);
            int result = reader.getInt("resultCust");
            if (result==0){
                flags[0] = false;
            }else{
                flags[0] = true;
            }
            callback.onToggled(flags[0]);
        } catch (JSONException e) {
            // Bad JSON leaves the flag untouched and skips the callback, so the caller is not
            // notified.
            e.printStackTrace();
        }

    }
}
