package app.cafe;

import android.util.Log;

import androidx.appcompat.app.AlertController;

import com.velridex.redescafe.R;
import com.velridex.redescafe.SetAddressActivity;

import app.model.ApiResponse;

import java.util.Objects;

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
        // Check the response body
        Objects.requireNonNull(response.body());
        d.b.c.j_2.a alertDialogBuilder = new d.b.c.j_2.a(activity.context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        String username = activity.dbHelper.getAccount(1).name;
        alertDialogBuilder.a.d = username;
        String message = activity.getResources().getString(R.string.your_accnt_deleted);
        AlertController.b_2 alertParams = alertDialogBuilder.a;
        alertParams.f = message;
        alertParams.k = false;
        alertDialogBuilder.c(activity.getResources().getString(R.string.ok), new GoToSignUpListener(activity));
        d.b.c.j_2 alert = alertDialogBuilder.a();
        alert.show();
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Log.d("Error Retro", t.getMessage());
    }
}
