/*
 * Retrofit interface for a GET that fetches a device's enrollment status. The language is a path
 * segment, and client, deviceUniqueId and enrollType are query parameters; the response is parsed
 * into a DeviceEnrollmentStatus.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import be.garmevik.toolkit.deviceenroll.registration.model.DeviceEnrollmentStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DeviceEnrollStatusService {


    /**
     * Retrofit drops any query parameter whose argument is null, so a null client, deviceUniqueId
     * or enrollType is missing from the URL.
     */
    @GET("{language}/device/deviceEnrollStatus")
    @Headers("X-CG-APIKey:YOUR_API_KEY")
    Call<DeviceEnrollmentStatus> deviceEnrollStatus(@Path("language") String language, @Query("client") String client,@Query("deviceUniqueId") String deviceUniqueId,@Query("enrollType") String enrollType);


}
