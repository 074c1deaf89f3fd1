/*
 * Applies the server's answer to an address update in SetAddressActivity. An integer result of 0,
 * or an unreadable reply, yields an edit-failure toast. Any other value shows a success toast and
 * swaps the confirm button for the confirmation image.
 */
package app.cafe;

import android.view.View;
import android.widget.Toast;

import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAddressResponseListener implements com.android.volley.Response.Listener {
    public final SetAddressActivity activity;

    public SetAddressResponseListener(SetAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("result")==0){
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_edit_address),
                        Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity.context, activity.getResources().getString(R.string.address_set),
                        Toast.LENGTH_SHORT).show();
                // INVISIBLE keeps the button's layout space, so surrounding views do not move when
                // it disappears.
                activity.confirmButton.setVisibility(View.INVISIBLE);
                activity.confirmImage.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            // After a parse failure the views stay as they were, so the confirm button remains
            // visible.
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_edit_address),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
