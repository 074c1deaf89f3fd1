/*
 * Declares two form-encoded Retrofit POST calls: one checks whether an email is registered, the
 * other fetches an item's sizes by id.
 */
package app.api;

import app.model.ApiResponse;

import item.Sizes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("isEmailExistCust")
    Call<ApiResponse> isEmailRegistered(@Field("email") String email);

    @FormUrlEncoded
    @POST("getItemSizesForCust")
    Call<Sizes> getItemSizes(@Field("itemid") int Id);
}
