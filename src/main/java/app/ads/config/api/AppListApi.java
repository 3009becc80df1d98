/*
 * Retrofit service declaring one GET to the relative path AppList, expecting JSON.
 */
package app.ads.config.api;

import app.ads.config.api.response.AppListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface AppListApi {
    @Headers({"Accept: application/json"})
    @GET("AppList")
    Call<AppListResponse> getAppList();
}
