/*
 * Retrofit declaration of the device overview GET. The language code fills the first path segment,
 * client, device id and includeNonSecure go as query parameters, and each call carries a fixed
 * API-key header.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import be.garmevik.toolkit.deviceenroll.registration.model.Overview;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OverviewService {
    /**
     * Call to back-end for the device overview
     *
     * @return
     */
    @Headers({"X-CG-APIKey:YOUR_API_KEY"})
    @GET("{language}/device/overview")
    Call<Overview> getOverview(@Path("language") String languageCode, @Query("client") String clientContextClient, @Query("deviceUniqueId") String deviceUniqueId, @Query("includeNonSecure") boolean includeNonSecure);

}
