/*
 * Passes the server's resultOpened answer to a flag callback as a boolean: true unless the value
 * is exactly the string "0".
 */
package app.cafe;

import com.velridex.redescafe.CartActivity;

import app.listeners.FlagListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CartOpenedListener implements com.android.volley.Response.Listener {

    public final FlagListener callback;

    @Override
    public void onResponse(Object response) {


        String res = (String) response;
        try {

            JSONObject jsonObject = new JSONObject(res);
            String result = jsonObject.getString("resultOpened");
            // Any other value, such as "1" or "2", counts as true. A reply that is not JSON or
            // lacks the key only logs the stack trace and never calls the callback.
            callback.onToggled(!result.equals("0"));
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public CartOpenedListener(CartActivity cartActivity ,FlagListener flagListener) {
        this.callback = flagListener;
    }
}
