/*
 * Handles the server's reply to an account edit. A resultCust of 0 shows an error toast and
 * changes nothing. Any other value shows a success toast, writes the country, phone, email, user
 * name and customer name into local customer row 1, and closes the activity. The user name is
 * lowercased and trimmed, but the customer name is stored exactly as typed. A reply that is not
 * JSON or lacks resultCust shows the same error toast as a 0 result.
 */
package app.cafe;

import android.widget.Toast;

import com.android.volley.Response;
import com.velridex.redescafe.EditAccountActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountResponseListener implements Response.Listener<String> {
    public final EditAccountActivity activity;

    public EditAccountResponseListener(EditAccountActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            int result = jsonObject.getInt("resultCust");
            if(result==0){
                Toast.makeText(activity.context,activity.getResources().getString(
                        R.string.error_editting),Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(activity.context,activity.getResources().getString(
                        R.string.data_editted),Toast.LENGTH_LONG).show();
                // A countryId of 0 means no new country was picked. The stored country is then
                // written back unchanged, with the phone as sent.
                if(activity.countryId!=0) {
                    activity.session.updateCountryId(activity.countryId, 1);
                    activity.session.updateCountryName(activity.countryName);
                    activity.session.updateCountryCode(activity.countryCode);
                    activity.session.updatePhone(activity.mobileInput.getText().toString().trim());
                }else {
                    // Reads row 1 three times and writes back the values just read, so the row
                    // keeps its country and only the phone can change.
                    activity.session.updateCountryId(activity.session.getCustomerById(1).countryId, 1);
                    activity.session.updateCountryName(activity.session.getCustomerById(1).countryName);
                    activity.session.updateCountryCode(activity.session.getCustomerById(1).countryCode);
                    activity.session.updatePhone(activity.mobileInput.getText().toString().trim());
                }
                // The stored email must follow the server's, which the deleted-account check asks about.
                activity.session.getWritableDatabase().execSQL("update " + activity.session.customerTable
                        + " set email = ?, uname = ?, cust_name = ? where _ID = 1", new Object[]{
                        activity.emailInput.getText().toString().toLowerCase().trim(),
                        activity.userNameInput.getText().toString().toLowerCase().trim(),
                        activity.customerNameInput.getText().toString()});
                // The activity closes only on success, so after a 0 result or a parse error the
                // form stays open with the user's input.
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse fails before any local update runs, so on this path nothing has been
            // written and the user sees the same message as for a 0 result.
            Toast.makeText(activity.context,activity.getResources().getString(
                    R.string.error_editting),Toast.LENGTH_LONG).show();

        }
    }
}
