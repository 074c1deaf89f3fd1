/*
 * Volley request that submits the cart as an order; when Volley builds the form body, it collects
 * the invoice id, the serialized order set, the cafe id of the first cart item, the local customer
 * id and a timestamp.
 */
package app.cafe;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.CartActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CartOrderRequest2 extends StringRequest {

    public final String orderSet;
    public final CartActivity cart;

    public CartOrderRequest2(CartActivity cart, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String orderSet) {
        super(method, url, listener, errorListener);

        this.orderSet = orderSet;
        this.cart = cart;

    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences cafeSharedPref = cart.getSharedPreferences("CafeName", cart.MODE_PRIVATE);

        params.put("invoiceid", cart.invoiceId);
        params.put("orderset", orderSet);
        // The cafe id comes from the first cart item, so the cart must hold at least one item or
        // get(0) throws.
        params.put("cafeid", String.valueOf(cart.cartItems.get(0).cafeId));
        // Reads the customer stored under id 1, the same row the login handler updates.
        params.put("customerid", String.valueOf(cart.dbHelper.getCustomerById(1).customerId));
        Calendar cal = Calendar.getInstance();
        // Uses device local time on a 24-hour clock with seconds; the English locale keeps digits
        // and separators in ASCII whatever the phone's language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        params.put("dateTime", sdf.format(cal.getTime()));

        return params;
    }
}
