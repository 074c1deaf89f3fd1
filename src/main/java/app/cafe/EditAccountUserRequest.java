package app.cafe;

import com.velridex.redescafe.EditAccountActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends only the user id of the stored session user and reads no form fields.
 */
public class EditAccountUserRequest extends e.a.b.x.k_2 {
    public final EditAccountActivity editAccountActivity;


    public EditAccountUserRequest(EditAccountActivity editAccountActivity, int method, String url, e.a.b.q.b_2 listener, e.a.b.q.a errorListener) {
        super(method, url, listener, errorListener);
        this.editAccountActivity = editAccountActivity;
    }

    @Override
    public Map<String, String> getParams() {

        HashMap<String, String> hashMap = new HashMap<>();
        // The id is turned into text by string concatenation.
        hashMap.put("userid", editAccountActivity.session.getUser(1).userId + "");

        return hashMap;
    }
}
