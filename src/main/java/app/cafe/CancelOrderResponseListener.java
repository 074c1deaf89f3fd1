/*
 * Handles the server reply to an order cancellation by reading "resultupdatestatus", then either
 * reporting failure or marking the later order steps as cancelled on the status screen.
 */
package app.cafe;

import android.widget.Toast;

import com.android.volley.Response;
import com.velridex.redescafe.OrderStatusActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderResponseListener implements Response.Listener<String> {

    public final OrderStatusActivity activity;

    public CancelOrderResponseListener(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("resultupdatestatus");
            // The flag is compared as a string, so only the exact text "0" counts as failure and
            // any other value is treated as success.
            if (result.equals("0")) {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_canceling), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.order_canceled), Toast.LENGTH_LONG).show();
                activity.markStepCancelled(4);
                activity.markStepCancelled(5);
                activity.markStepCancelled(6);
                activity.markStepCancelled(7);
                // Disabling the button stops a second cancel request for an order that is already
                // cancelled.
                activity.cancelButton.setEnabled(false);
            }

        } catch (JSONException e) {
            // Malformed JSON or a missing key ends here with only a stack trace and no message to
            // the user.
            e.printStackTrace();
        }

    }
}
