package app.cafe;

import com.velridex.redescafe.ChangePwActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePwRequest extends e.a.b.x.k_2 {
    public final ChangePwActivity activity;

    public ChangePwRequest(ChangePwActivity activity, int method, String url, e.a.b.q.b_2 listener, e.a.b.q.a errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("npw", activity.newPwEdit.getText().toString().trim());
        params.put("userid", String.valueOf(activity.loader.getAccount(1).id));
        return params;
    }
}
