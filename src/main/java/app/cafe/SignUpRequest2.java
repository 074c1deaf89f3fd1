/*
 * Volley request that posts a new account to the server. getParams gathers the sign-up form
 * fields, the device's current time, the stored push token and an optional profile image into the
 * form body, reading each one when Volley builds the body.
 */
package app.cafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.velridex.redescafe.SignUpActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SignUpRequest2 extends StringRequest {
    public final SignUpActivity activity;

    public SignUpRequest2(SignUpActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> data = new HashMap<>();
        // User name and email are lowercased and trimmed, matching how they are stored locally
        // after a successful sign-up; the password is only trimmed, so its case is kept.
        data.put("username", activity.userNameInput.getText().toString().trim().toLowerCase());
        data.put("password", activity.passwordInput.getText().toString().trim());
        data.put("email", activity.emailInput.getText().toString().trim().toLowerCase());
        data.put("userphone", SignUpActivity.buildFullPhone(activity));
        data.put("countryid", activity.countryId + "");
        data.put("custname", activity.customerNameInput.getText().toString().trim());
        data.put("custaddress", activity.addressInput.getText().toString().trim());
        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII whatever the device language; HH is the 24-hour
        // clock, so 3:07 in the afternoon is written 15:07.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        data.put("datereg", df.format(calendar.getTime()));
        String prefName = "fcm";
        SharedPreferences preferences = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // An empty string is sent when no token has been saved under fcmid in the fcm preferences.
        data.put("fcmtoken", preferences.getString("fcmid", ""));
        Bitmap selectedImage = activity.selectedImage;
        // With no image chosen, imgstr is sent as an empty string rather than left out.
        if (selectedImage != null)
            data.put("imgstr", app.util.AppUtils.encodeBitmap(selectedImage));
        else
            data.put("imgstr", "");
        return data;
    }
}
