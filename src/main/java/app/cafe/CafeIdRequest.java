/*
 * Volley string request whose form body carries only the cafe id that the cart screen saved in its
 * "CafeName" preferences; the map is built each time Volley asks for the parameters.
 */
package app.cafe;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.CartActivity;

import java.util.HashMap;
import java.util.Map;

public class CafeIdRequest extends StringRequest {

    public final CartActivity activity;

    public CafeIdRequest(CartActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = activity.getSharedPreferences("CafeName", activity.MODE_PRIVATE);

        // When "keyCafeId" was never stored, the default -1 is sent as the text "-1".
        params.put("cafeid", String.valueOf(preferences.getInt("keyCafeId", -1)));
        return params;
    }
}
