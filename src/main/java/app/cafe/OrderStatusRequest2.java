/*
 * Volley request asking for an order's status; it sends the cafe id from the launching intent, the
 * local customer id and the invoice id given to the constructor.
 */
package app.cafe;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.OrderStatusActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusRequest2 extends StringRequest {

    public final String invoiceId;
    public final OrderStatusActivity activity;

    public OrderStatusRequest2(OrderStatusActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String invoiceId) {
        super(method, url, listener, errorListener);
        this.invoiceId = invoiceId;
        this.activity = activity;

    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // Customer row 1 is read each time Volley builds the parameters.
        String userId = String.valueOf(activity.helper.getCustomerById(1).customerId);

        // If the intent has no "cafeid" extra, 0 is sent.
        params.put("caferestid", String.valueOf(activity.getIntent().getIntExtra("cafeid", 0)));
        params.put("custid", userId);
        params.put("invoiceid", invoiceId);
        return params;
    }
}
