/*
 * Declares the Retrofit endpoint that fetches advertisement records for a category, returning a
 * Call whose JSON body Gson decodes into a list of AdvertiseModel.
 */
package com.brividex.psychologicalfacts.Networks;

import com.brividex.psychologicalfacts.Advertisement.AdvertiseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyWebService {
    /**
     * Read once when the interface is initialised, so the system property must be set before first
     * use; Retrofit rejects a base URL without a trailing slash.
     */
    String BASE_URL = System.getProperty("psychofacts.apiBaseUrl", "https://apps.example/appdata/APPSCRIPTS/");
    String POSTS = "fetchAdvertisementDetailsAPI.php";
    public String CATEGORY_WISE_POSTS = "";
    public String CATEGORIES = "";
    public String FAVORITES = "";

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build();

    @GET(POSTS)
    Call<List<AdvertiseModel>> getAdvertisementLinks(@Query("Category") String category);

}
