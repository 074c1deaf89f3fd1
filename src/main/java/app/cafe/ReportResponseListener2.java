/*
 * Shows the outcome of a report request in LoginActivity as one short toast. The toast text is
 * built from the resultReport integer of the JSON reply.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.LoginActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponseListener2 implements com.android.volley.Response.Listener {
    public final LoginActivity activity;

    public ReportResponseListener2(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        Toast toast;
        try {
            JSONObject repo = new JSONObject(body);
            int result = repo.getInt("resultReport");
            // 0 means the report failed; any other value counts as sent.
            if (result==0){
                toast = Toast.makeText(activity.context, activity.getResources().getString(R.string.error_sending_report), Toast.LENGTH_SHORT);

            }else{
                // Two resources are joined with " , " so both parts appear in a single toast.
                toast = Toast.makeText(activity.context, activity.getResources().getString(R.string.report_sent) + " , "
                        + activity.getResources().getString(R.string.you_will_recive), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable replies and a missing resultReport get the same failure toast as a 0.
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_sending_report), Toast.LENGTH_SHORT).show();
        }
    }
}
