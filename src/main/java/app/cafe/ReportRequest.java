/*
 * Volley request carrying a user report: the sender's user id, the trimmed text from the report
 * field and the selected report type.
 */
package app.cafe;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.ReportActivity;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends StringRequest {

    public final ReportActivity activity;

    public ReportRequest(ReportActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;

    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        String userId = "4";
        // The stored user id is used only when exactly one customer row exists; otherwise the
        // fixed value "4" is sent.
        if (activity.dbHelper.getCustomerCount() == 1) {
            userId = "" + activity.dbHelper.getCustomerById(1).userId;
        }

        params.put("userid", userId);
        params.put("reportMsg", activity.reportEdit.getText().toString().trim());
        // selectedType is turned into text by string concatenation.
        params.put("repType", "" + activity.selectedType);
        return params;

    }


}
