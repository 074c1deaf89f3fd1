/*
 * Builds the form parameters for placing the cart's order. The customer id and address come from
 * the local customer record with id 1, and the cafe id from the first cart item. The timestamps
 * come from the device clock, the coordinates from the "latlong" preferences, and the delivery
 * mode from two checkable buttons.
 */
package app.cafe;

import android.content.Context;
import android.content.SharedPreferences;

import com.velridex.redescafe.CartActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CartOrderRequest extends com.android.volley.toolbox.StringRequest {

    public final CartActivity cartActivity;

    public CartOrderRequest(CartActivity cartActivity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cartActivity = cartActivity;
    }

    @Override
    public Map<String, String> getParams() {


        //intialize variables
        HashMap<String, String> hashMap = new HashMap<>();
        SharedPreferences mPreferences = cartActivity.getSharedPreferences("latlong", Context.MODE_PRIVATE);
        //set order info
        hashMap.put("customerId", String.valueOf(cartActivity.dbHelper.getCustomerById(1).customerId));//send customer id
        // Needs at least one cart item: an empty cart makes get(0) throw when Volley asks for the
        // parameters. Only the first item's cafe id is sent.
        hashMap.put("cafeid", String.valueOf(cartActivity.cartItems.get(0).cafeId));
        // One Calendar reading feeds both formats, so dt and time name the same instant.
        // Locale.ENGLISH keeps ASCII digits whatever the device locale, and HH gives 24-hour
        // hours, e.g. 14:05:09.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        hashMap.put("dt", dateFormat.format(cal.getTime()));
        hashMap.put("time", dateFormat2.format(cal.getTime()));
        hashMap.put("address", cartActivity.dbHelper.getCustomerById(1).address);
        hashMap.put("paymenttype", "Cash");
        // The coordinates are sent as the saved strings, each defaulting to "0" when nothing was
        // saved. The longitude goes under the key lang.
        hashMap.put("lang", mPreferences.getString("long", "0"));
        hashMap.put("lat", mPreferences.getString("lat", "0"));

        // Delivery wins if both buttons are checked. With neither checked, the delvtake key is
        // left out entirely.
        if ( cartActivity.deliveryButton.isChecked()) {
            hashMap.put("delvtake", "true");
        } else if (cartActivity.takeawayButton.isChecked()) {
            hashMap.put("delvtake", "false");
        } else {
            return hashMap;
        }


        return hashMap;
    }
}
