/*
 * Handles the server's answer to a status update from the order status screen. The
 * resultupdatestatus field decides the outcome. "0" shows a long error toast and changes nothing
 * else; any other value shows the success toast and moves the screen forward.
 */
package app.cafe;

import android.view.View;
import android.widget.Toast;

import com.velridex.redescafe.OrderStatusActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusNotifyListener implements com.android.volley.Response.Listener {
    public final OrderStatusActivity orderStatusActivity;

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        JSONObject jsonObject = null;
        try {

            //decode the json object
            jsonObject = new JSONObject(res);
            String result = jsonObject.getString("resultupdatestatus");

            if (result.equals("0")) {
                Toast.makeText(this.orderStatusActivity.context, this.orderStatusActivity.getResources().getString(R.string.error_notifying), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this.orderStatusActivity.context, this.orderStatusActivity.getResources().getString(R.string.notify_rest), Toast.LENGTH_LONG).show();
                //update the view and the buttons
                orderStatusActivity.markStepDone(4);
                orderStatusActivity.markStepDone(5);
                orderStatusActivity.markStepDone(6);
                orderStatusActivity.arrivedButton.setEnabled(false);
                orderStatusActivity.cancelButton.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            // A malformed or key-less reply only logs the stack trace: no toast is shown and the
            // steps stay as they were.
            e.printStackTrace();

        }
    }

    public OrderStatusNotifyListener(OrderStatusActivity orderStatusActivity) {
        this.orderStatusActivity = orderStatusActivity;
    }
}
