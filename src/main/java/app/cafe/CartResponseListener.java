/*
 * Handles the place-order reply: a "resultorder" of "0" shows an error toast, and anything else
 * confirms the order, clears the saved cart and moves to the orders list.
 */
package app.cafe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.velridex.redescafe.CartActivity;
import com.velridex.redescafe.MyOrdersActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CartResponseListener implements Response.Listener<String> {

    public final CartActivity activity;

    public CartResponseListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String orderResult = jsonObject.getString("resultorder");
            // Only the exact string "0" counts as a failed order, and the cart screen stays open
            // so the user can try again.
            if (orderResult.equals("0")) {

                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_ordering), Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(activity.context, activity.getResources().getString(R.string.order_placed), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity.context, MyOrdersActivity.class);
                SharedPreferences cartSharedPref = activity.getSharedPreferences("CartItems", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = cartSharedPref.edit();
                // Removing "set" from the "CartItems" preferences drops the saved cart so the next
                // visit starts empty; apply writes in the background.
                editor.remove("set");
                editor.apply();
                activity.startActivity(intent);
                // Finishing the cart screen keeps Back from returning to an order that is already
                // placed.
                activity.finish();
            }

        } catch (JSONException e) {
            // Bad JSON only logs a stack trace, and the user sees no message.
            e.printStackTrace();
        }

    }
}
