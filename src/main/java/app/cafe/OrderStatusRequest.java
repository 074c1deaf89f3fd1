/*
 * Volley string request for order status actions. The status id and invoice id are fixed when it
 * is built. The customer id and cafe id are looked up only when Volley asks for the parameters.
 */
package app.cafe;

import com.velridex.redescafe.OrderStatusActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusRequest extends com.android.volley.toolbox.StringRequest {
    public final OrderStatusActivity orderStatusActivity;
    public final String statusId;
    public final String invoiceId;

    public OrderStatusRequest(OrderStatusActivity orderStatusActivity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String statusId, String invoiceId) {
        super(method, url, listener, errorListener);
        this.orderStatusActivity = orderStatusActivity;
        this.statusId = statusId;
        this.invoiceId = invoiceId;


    }

    @Override
    public Map<String, String> getParams() {
        //set the needed params for each request

        HashMap<String, String> hashMap = new HashMap<>();
        // Taken from the local customer record with id 1.
        hashMap.put("custid", orderStatusActivity.helper.getCustomerById(1).customerId + ""); //send customer id
        hashMap.put("statusid", statusId);//send the status id
        // Without a cafeid extra on the intent, the text "0" is sent under crestid.
        hashMap.put("crestid", orderStatusActivity.getIntent().getIntExtra("cafeid", 0) + "");//send cafe id
        hashMap.put("invoiceId", invoiceId);//send invoice id

        return hashMap;


    }
}
