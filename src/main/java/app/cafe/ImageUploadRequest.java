/*
 * Volley request that uploads the chosen picture for the stored customer, sending that customer's
 * user id and the image as a Base64 JPEG string in the form body.
 */
package app.cafe;

import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageUploadRequest extends StringRequest{
    public final MainActivity activity;

    public ImageUploadRequest(MainActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> data = new HashMap<>();
        data.put("userid", String.valueOf(activity.database.getCustomerById(1).userId));
        Bitmap bitmap = activity.selectedBitmap;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // selectedBitmap must be set before the request is sent, because it is dereferenced here;
        // quality 100 gives the least JPEG loss but the largest payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // Base64.DEFAULT wraps the output with line breaks, so the server receives a multi-line
        // string.
        String image_data = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        data.put("imgstring", image_data);
        return data;
    }
}
