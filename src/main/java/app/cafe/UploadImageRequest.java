package app.cafe;

import com.velridex.redescafe.SetAddressActivity;

import java.util.HashMap;
import java.util.Map;

public class UploadImageRequest extends e.a.b.x.k_2 {
    public final SetAddressActivity activity;

    public UploadImageRequest(SetAddressActivity activity, int method, String url, e.a.b.q.b_2 listener, e.a.b.q.a errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(activity.dbHelper.getAccount(1).id));
        params.put("imgstring", e.c.b.c.a.q(activity.avatarBitmap));
        return params;
    }
}
