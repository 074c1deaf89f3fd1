/*
 * Turns a password-check reply into a boolean. A result of 0 stores false and anything else stores
 * true, in slot 0 of the shared flags array. The same value is then passed to the FlagListener.
 * The activity argument is not kept.
 */
package app.cafe;

import com.velridex.redescafe.ChangePwActivity;

import app.listeners.FlagListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwResultListener implements com.android.volley.Response.Listener {
    /**
     * This array is shared with the caller; only index 0 is written, so it needs at least one
     * element.
     */
    public final boolean[] flags;
    public final FlagListener callback;

    public ChangePwResultListener(ChangePwActivity activity, boolean[] flags, FlagListener callback){
        this.flags = flags;
        this.callback = callback;
    }
    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("result")==0){
                flags[0] = false;
            }else{
                flags[0] = true;
            }
            callback.onToggled(flags[0]);
        } catch (JSONException e) {
            // On a parse failure the flag keeps its old value and the callback is not invoked.
            e.printStackTrace();
        }

    }
}
