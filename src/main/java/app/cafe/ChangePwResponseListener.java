/*
 * Acts on the server reply to a password change. The body is parsed as JSON, and its integer
 * result field decides between a long error toast and a long success toast. On success the toast
 * is followed by closing ChangePwActivity.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.ChangePwActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwResponseListener implements com.android.volley.Response.Listener {
    public final ChangePwActivity activity;

    public ChangePwResponseListener(ChangePwActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {
            JSONObject object = new JSONObject(response);
            // Only 0 means failure; any other number, for instance 1, counts as success.
            if (object.getInt("result")==0){
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_chng_pw),
                        Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(activity.context, activity.getResources().getString(R.string.pw_chg_s),
                        Toast.LENGTH_LONG).show();
                // The activity is finished only on success, after the success toast is queued.
                activity.finish();
            }

        } catch (JSONException e) {
            // Malformed JSON or a missing result field is treated like a failed change, and the
            // activity stays open.
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_chng_pw),
                    Toast.LENGTH_LONG).show();
        }

    }
}
