package app.cafe;

import android.util.Log;

import com.velridex.redescafe.EditCartActivity;

import adapters.SizeAdapter;

import item.Sizes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the edit-cart size list from the response and marks the currently selected size.
 */
public class SizesCallback implements Callback<Sizes> {

    public SizesCallback(EditCartActivity editCartActivity) {
        this.editCartActivity = editCartActivity;
    }

    public final EditCartActivity editCartActivity;

    @Override
    public void onResponse(Call<Sizes> call, Response<Sizes> response) {
        //set values depending on the response of the sizes

        if (response.body() != null && response.body().getSizesList() != null) {
            editCartActivity.sizes = response.body().getSizesList();

            editCartActivity.sizePicker.sizes = editCartActivity.sizes;
            editCartActivity.sizesList.setAdapter(editCartActivity.sizePicker);
            editCartActivity.sizePicker.notifyDataSetChanged();
            // The edited item's own size (the sizeid extra) is marked and priced.
            for (int i = 0; i < editCartActivity.sizes.size(); i++) {
                if (editCartActivity.sizes.get(i).getSizeId() == EditCartActivity.sizeId) {
                    SizeAdapter.selectedPosition = i;
                }
            }
            editCartActivity.sizes.get(SizeAdapter.selectedPosition).setSelected(true);
        }

    }

    @Override
    public void onFailure(Call<Sizes> call, Throwable t) {
        //if the request failed log the error message
        Log.d("Error Retro", t.getMessage());
    }
}
