/*
 * Retrofit declaration of the enrollment POST. The language code fills the first path segment, the
 * body is serialized by the creating Retrofit's converter, and each call carries a fixed API-key
 * header.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DeviceRegistrationService {
    /**
     * Call to back-end to auto registration
     *
     * @return
     */
    @Headers({"X-CG-APIKey:YOUR_API_KEY"})
    @POST("{language}/device/registerDeviceApp")
    Call<DeviceEnrolled> registerDeviceApp(@Path("language") String languageCode, @Body DeviceAutoEnrollBody deviceAutoEnrollBody);

}
