/*
 * Volley string request for a cafe's menu. Its only form parameter is the cafe id, read from the
 * launching intent of the activity it was built with when Volley asks for the parameters.
 */
package app.cafe;

import com.velridex.redescafe.CafeMenuActivity;

import java.util.HashMap;
import java.util.Map;

public class CafeMenuRequest extends com.android.volley.toolbox.StringRequest {

    public final CafeMenuActivity cafeMenuActivity;

    public CafeMenuRequest(CafeMenuActivity cafeMenuActivity , int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cafeMenuActivity = cafeMenuActivity;
    }

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> hashMap = new HashMap<>();
        // With no keyCafeId extra on the intent, the default -1 is sent as the text "-1".
        hashMap.put("cafeid", String.valueOf(cafeMenuActivity.getIntent().getIntExtra("keyCafeId", -1)) );//send cafe id

        return hashMap;
    }
}
