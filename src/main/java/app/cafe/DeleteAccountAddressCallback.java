/*
 * Retrofit callback on SetAddressActivity that warns when the server no longer knows the stored
 * account. When resultCust is 0 it shows a non-cancelable dialog titled with the local user name.
 * Its only button opens SignUpActivity through GoToSignUpListener and finishes the address screen.
 * Failures are only logged.
 */
package app.cafe;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountAddressCallback implements Callback<ApiResponse> {
    public final SetAddressActivity activity;

    public DeleteAccountAddressCallback(SetAddressActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A reply with no body (a failed HTTP status) is handled as a failure
        if (response.body() == null) {
            // The HttpException wraps the response, so its status reaches the log line in
            // onFailure.
            onFailure(call, new retrofit2.HttpException(response));
            return;
        }
        // A registered email (resultCust != 0) means the account still exists: no warning.
        if (response.body().resultCust != 0) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The title comes from the locally stored customer with id 1, not from the reply.
        String username = activity.dbHelper.getCustomerById(1).userName;
        alertDialogBuilder.setTitle(username);
        String message = activity.getResources().getString(R.string.your_accnt_deleted);
        alertDialogBuilder.setMessage(message);
        // Not cancelable, so back or outside taps cannot close the dialog; the user must press OK
        // and move on to sign-up.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.ok), new GoToSignUpListener(activity));
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Nothing is shown to the user on failure. Because of the empty-string prefix, a null
        // message is logged as "null".
        Log.d("Error Retro", "" + t.getMessage());
    }
}
