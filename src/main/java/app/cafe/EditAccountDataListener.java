/*
 * Fills the account editing form from the server's customer data reply. A reply containing
 * "resultcust", or one that fails to parse, shows the same long error toast and finishes the
 * activity. Otherwise the first element of the CustomerUserData array supplies the email, user
 * name, customer name, phone and country inputs.
 */
package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.EditAccountActivity;
import com.velridex.redescafe.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//constumer data request
public class EditAccountDataListener implements com.android.volley.Response.Listener {
    public final EditAccountActivity editAccountActivity;

    @Override


    public void onResponse(Object response) {
        String res = (String) response;
        //check if the response has erro message
        try {
            // A substring check on the raw text, done before parsing, so the key is caught
            // wherever it appears in the reply.
            if (res.contains("resultcust")) {
                Toast.makeText(editAccountActivity.context, editAccountActivity.getResources().getString(R.string.error_get_cust_data), Toast.LENGTH_LONG).show();
                //finish the activity
                editAccountActivity.finish();
            } else {
                JSONObject jsonObject = null;

                jsonObject = new JSONObject(res);

                JSONArray userArr = jsonObject.getJSONArray("CustomerUserData");

                // Only the first record is used. An empty array makes getJSONObject(0) throw,
                // which lands in the catch and closes the screen.
                JSONObject obj = userArr.getJSONObject(0);
                //set the fields with the customer data
                editAccountActivity.emailInput.setText(obj.getString("Email"));
                // Inputs are set one by one, so if a later key is missing, the earlier inputs are
                // already filled when the catch finishes the activity.
                editAccountActivity.userNameInput.setText(obj.getString("Username"));
                editAccountActivity.customerNameInput.setText(obj.getString("Customer_Name"));
                editAccountActivity.mobileInput.setText(obj.getString("User_Phone"));
                editAccountActivity.countryInput.setText(obj.getString("Country_Name"));


            }
        } catch (JSONException e) {
            e.printStackTrace();
            //it there is a problem, the show error message
            Toast.makeText(editAccountActivity.context, editAccountActivity.getResources().getString(R.string.error_get_cust_data), Toast.LENGTH_LONG).show();
            //finish the activity
            editAccountActivity.finish();
        }
    }

    public EditAccountDataListener(EditAccountActivity editAccountActivity) {
        this.editAccountActivity = editAccountActivity;
    }
}
