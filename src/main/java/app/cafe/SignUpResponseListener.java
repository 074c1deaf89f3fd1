/*
 * Handles the server's reply to a sign-up. A reply that contains resultCust anywhere counts as a
 * failure. Otherwise the first SignUpData entry supplies the new customer and user ids, and these
 * are combined with the form fields, the current time and the stored push token in the shared
 * userData object. The returned image URL goes into the Acc preferences and userData is saved as
 * the local customer. The user then moves on to SetAddressActivity and this screen closes.
 */
package app.cafe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;
import com.velridex.redescafe.SignUpActivity;

import app.model.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpResponseListener implements Response.Listener<String> {
    public final SignUpActivity activity;
    public final ApiResponse userData;

    public SignUpResponseListener(SignUpActivity activity, ApiResponse userData) {
        this.activity = activity;
        this.userData = userData;
    }
    @Override
    public void onResponse(String response) {
        try {
            // A plain substring test on the raw text, run before any parsing, so a success reply
            // must never contain that word.
            if (response.contains("resultCust")) {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_signing_up), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject res = new JSONObject(response);
            // Only the first element is read; an empty array or a missing key throws and lands in
            // the catch.
            JSONObject object = res.getJSONArray("SignUpData").getJSONObject(0);
            // Fields are filled one at a time, so a JSONException from a later key such as user_Id
            // or imgUrl leaves userData partly updated, though neither the preferences nor the
            // database have been written yet.
            userData.customerId = object.getInt("customer_Id");
            userData.loggedIn = true;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
            userData.lastLoginDateTime = df.format(calendar.getTime());
            String prefName = "fcm";
            SharedPreferences preferences = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            userData.fcmToken = preferences.getString("fcmid", "");
            userData.userId = object.getInt("user_Id");
            // These use the same trimming, lowercasing and phone building as SignUpRequest2, so
            // the local row holds what was sent.
            userData.userName = activity.userNameInput.getText().toString().trim().toLowerCase();
            userData.phone = SignUpActivity.buildFullPhone(activity);
            userData.customerName = activity.customerNameInput.getText().toString().trim();
            userData.address = activity.addressInput.getText().toString().trim();
            userData.countryId = activity.countryId;
            userData.countryName = activity.countryName;
            userData.countryCode = activity.countryCode;
            userData.email = activity.emailInput.getText().toString().trim().toLowerCase();
            prefName = "Acc";
            SharedPreferences.Editor editor = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            editor.putString("imgurl", object.getString("imgUrl"));
            editor.apply();

            // When exactly one customer is stored, row 1 is overwritten in place; any other count,
            // zero included, adds a new row.
            if (activity.session.getCustomerCount() != 1) {
                activity.session.insertCustomer(userData);
            } else {
                activity.session.updateCustomer(1, userData);
            }
            // Hidden before leaving, so it cannot be pressed again while the next screen starts.
            activity.signUpButton.setVisibility(View.INVISIBLE);
            Intent i = new Intent(activity.context, SetAddressActivity.class);
            activity.startActivity(i);
            activity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
            // Same message as the resultCust failure path, so to the user a malformed reply looks
            // like a refused sign-up.
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_signing_up), Toast.LENGTH_LONG).show();

        }
    }
}
