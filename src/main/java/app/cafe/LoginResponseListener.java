/*
 * Handles the sign-in reply. A reply containing a "CustInfoSignIn" array counts as success: its
 * first customer entry is copied into an ApiResponse along with the typed email, the stored push
 * token and the login time, the profile image URL goes to the "Acc" preferences, and the local
 * customer row is inserted or updated before the app moves on to the address screen. Any other
 * reply shows a sign-in error, and malformed JSON shows a separate error toast.
 */
package app.cafe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.model.ApiResponse;

import com.android.volley.Response;
import com.velridex.redescafe.LoginActivity;
import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseListener implements Response.Listener<String> {

    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        // The reply is parsed once up front, so malformed JSON drops into the catch before
        // anything is stored.
        try {
            //Parse the api response
            JSONObject jsonResponse = new JSONObject(response);

            ApiResponse apiResponse = new ApiResponse();

            // Success is detected by a substring search on the raw reply text.
            if (response.contains("CustInfoSignIn")) {
                JSONArray listCustomer = new JSONObject(response).getJSONArray("CustInfoSignIn");

                // Only the first array entry is used; an empty array throws JSONException and ends
                // in the error toast.
                JSONObject jsonObject = listCustomer.getJSONObject(0);

                apiResponse.userId = jsonObject.getInt("User_Id");
                apiResponse.userName = jsonObject.getString("Username");
                apiResponse.customerId = jsonObject.getInt("Customer_Id");
                apiResponse.customerName = jsonObject.getString("Customer_Name");
                apiResponse.loggedIn = true;

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

                // Records local time to the minute on a 24-hour clock.
                apiResponse.lastLoginDateTime = sdf.format(cal.getTime());

                SharedPreferences prefs = activity.getSharedPreferences("fcm", Context.MODE_PRIVATE);
                SharedPreferences accountInfoPref = activity.getSharedPreferences("Acc", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor1 = accountInfoPref.edit();

                // An empty string is stored when no push token was saved under "fcmid".
                apiResponse.fcmToken = prefs.getString("fcmid", "");
                // A missing key makes getString or getInt throw JSONException, which skips both
                // the preference write and the database write below.
                apiResponse.address = jsonObject.getString("Address");
                apiResponse.countryId = jsonObject.getInt("Country_Id");
                apiResponse.countryName = jsonObject.getString("Country_Name");
                jsonObject.getString("imageUrl");
                // The email comes from what the user typed, trimmed and lowercased, not from the
                // server reply.
                apiResponse.email = activity.usernameField.getText().toString().trim().toLowerCase();
                apiResponse.phone = jsonObject.getString("User_Phone");
                apiResponse.countryCode = jsonObject.getString("Country_Code");
                editor1.putString("imgurl", jsonObject.getString("imageUrl"));
                editor1.apply();


                // A count other than exactly one, including zero, inserts a new customer; with
                // exactly one row, row 1 is overwritten, and the request classes read that row as
                // the current customer.
                if (activity.dbHelper.getCustomerCount() != 1) {

                    activity.dbHelper.insertCustomer(apiResponse);
                } else {
                    //the account row already exists, so just update it
                    activity.dbHelper.updateCustomer(1, apiResponse);
                }

                Toast.makeText(activity.context, activity.getResources().getString(R.string.signed_in), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, SetAddressActivity.class);
                activity.startActivity(intent);
                // Finishing the login screen keeps Back from returning to it after signing in.
                activity.finish();

            } else {

                if (response.contains("resultlogincust")) {

                    Toast.makeText(activity.context, activity.getResources().getString(R.string.error_signing_in), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.context, activity.getResources().getString(R.string.error_signing_in), Toast.LENGTH_LONG).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_occur_signing_in), Toast.LENGTH_LONG).show();
        }
    }


}
