/*
 * Handles the report-submission reply: a "resultReport" of 0 or unparseable JSON shows the
 * send-failed toast, and any other number confirms and closes the report screen.
 */
package app.cafe;

import android.widget.Toast;

import com.android.volley.Response;
import com.velridex.redescafe.R;
import com.velridex.redescafe.ReportActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponseListener implements Response.Listener<String> {

    public final ReportActivity activity;

    public ReportResponseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // getInt also accepts a numeric string, and it throws JSONException if the value is
            // missing or not a number.
            int result = jsonObject.getInt("resultReport");
            if (result == 0) {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_sending_report), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
                // The screen closes only on success, which keeps the typed report on screen for
                // another try after a failure.
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_sending_report), Toast.LENGTH_SHORT).show();
        }
    }


}
