/*
 * Volley request that sends an order status change, carrying the stored customer's id, the given
 * status and invoice ids, and the cafe id from the activity's intent.
 */
package app.cafe;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.OrderStatusActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusRequest3 extends StringRequest {
    public final OrderStatusActivity activity;
    public final String statusId, invoiceId;

    public OrderStatusRequest3(OrderStatusActivity activity, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener, String statusId, String invoiceId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.statusId = statusId;
        this.invoiceId = invoiceId;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> data = new HashMap<>();
        // Taken from local customer row 1, so a customer must be stored before this request is
        // sent.
        int userid = activity.helper.getCustomerById(1).customerId;
        data.put("custid", "" + userid);
        data.put("statusid", statusId);
        // A missing cafeid extra defaults to 0, so the server then receives the string "0" rather
        // than no value.
        data.put("crestid", String.valueOf(activity.getIntent().getIntExtra("cafeid", 0)));
        data.put("invoiceId", invoiceId);
        return data;
    }
}
