/*
 * Retrofit callback that loads the size list for the customise screen into its recycler view.
 */
package app.cafe;

import android.util.Log;

import com.velridex.redescafe.CustomiseActivity;

import item.Sizes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SizesCallback2 implements Callback<item.Sizes> {
    public final CustomiseActivity activity;

    public SizesCallback2(CustomiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<item.Sizes> call, Response<item.Sizes> response) {
        // A null body, which Retrofit gives for unsuccessful HTTP codes, or a null list leaves the
        // sizes already shown untouched.
        if (response.body() != null && response.body().getSizesList() != null) {
            activity.sizes = response.body().getSizesList();
            activity.sizeAdapter.sizes = activity.sizes;
            // The adapter gets the same list the activity holds, so both refer to one list;
            // setting the adapter again and notifying redraws every row.
            activity.sizesRecycler.setAdapter(activity.sizeAdapter);
            activity.sizeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<Sizes> call, Throwable t) {
        // Failures are only logged: the screen keeps its current sizes and the user sees no
        // message.
        Log.d("Error Retro", t.getMessage());
    }
}
