/*
 * Turns the server's customer check reply into a flag: onResponse sets flags[0] to true for any
 * nonzero resultCust and to false for 0, then hands that value to the callback.
 */
package app.cafe;

import com.android.volley.Response;
import com.velridex.redescafe.SignUpActivity;

import app.listeners.FlagListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCheckListener implements Response.Listener<String>{
    /**
     * The caller's own array, so a write to element 0 is seen by whoever passed it in.
     */
    public final boolean[] flags;
    public final FlagListener callback;

    public CustomerCheckListener(SignUpActivity activity, boolean[] flags,
                          FlagListener callback) {
        this.flags = flags;
        this.callback = callback;
    }
    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int result = object.getInt("resultCust");
            if (result == 0)
                flags[0] = false;
            else
                flags[0] = true;
            callback.onToggled(flags[0]);
        } catch (JSONException e) {
            // If the reply is not JSON or has no resultCust, flags[0] keeps its old value and the
            // callback is not called.
            e.printStackTrace();
        }
    }
}
