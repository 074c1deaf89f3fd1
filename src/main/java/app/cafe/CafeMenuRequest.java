package app.cafe;

import com.velridex.redescafe.CafeMenuActivity;

import java.util.HashMap;
import java.util.Map;

public class CafeMenuRequest extends e.a.b.x.k_2 {

    public final CafeMenuActivity cafeMenuActivity;

    public CafeMenuRequest(CafeMenuActivity cafeMenuActivity , int method, String url, e.a.b.q.b_2 listener, e.a.b.q.a errorListener) {
        super(method, url, listener, errorListener);
        this.cafeMenuActivity = cafeMenuActivity;
    }

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> hashMap = new HashMap<>();
        // If the launching intent has no "keyCafeId" extra, the string "-1" is sent as the cafe
        // id.
        hashMap.put("cafeid", String.valueOf(cafeMenuActivity.getIntent().getIntExtra("keyCafeId", -1)) );//send cafe id

        return hashMap;
    }
}
