/*
 * Volley string request that uploads the avatar chosen in SetAddressActivity. The form body holds
 * the stored customer's user id and avatarBitmap encoded to a string by AppUtils.encodeBitmap.
 * Both values are read when Volley builds the body.
 */
package app.cafe;

import com.velridex.redescafe.SetAddressActivity;

import java.util.HashMap;
import java.util.Map;

public class UploadImageRequest extends com.android.volley.toolbox.StringRequest {
    public final SetAddressActivity activity;

    public UploadImageRequest(SetAddressActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(activity.dbHelper.getCustomerById(1).userId));
        // avatarBitmap has to be set before the request is sent, since this is the only place it
        // is read.
        params.put("imgstring", app.util.AppUtils.encodeBitmap(activity.avatarBitmap));
        return params;
    }
}
