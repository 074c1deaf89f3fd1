/*
 * Handles the reply to the avatar upload sent from SetAddressActivity. A JSON result string of "0"
 * means failure. Any other value is stored as imgurl in the Acc preferences, and avatarBitmap is
 * shown in navHeaderImage, so the displayed image matches what was sent.
 */
package app.cafe;

import android.content.Context;
import android.widget.Toast;

import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageResponseListener implements com.android.volley.Response.Listener {
    public final SetAddressActivity activity;

    public UploadImageResponseListener(SetAddressActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {
            // A null body becomes the text "null", which is not a JSON object, so it ends in the
            // catch block.
            JSONObject jsonResp = new JSONObject(String.valueOf(response));
            String resp = jsonResp.getString("result");
            if (resp.equals("0")) {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_uploading_image), Toast.LENGTH_LONG).show();
            }else{
                // putString overwrites any earlier imgurl with the returned value; apply makes it
                // visible in memory at once.
                activity.getSharedPreferences("Acc", Context.MODE_PRIVATE)
                        .edit().putString("imgurl", resp).apply();
                Toast.makeText(activity.context, activity.getResources().getString(R.string.image_uploaded_successfully), Toast.LENGTH_LONG).show();
                activity.navHeaderImage.setImageBitmap(activity.avatarBitmap);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The toast appends the exception message, so a missing result key and malformed JSON
            // show different texts.
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_uploading_image) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
