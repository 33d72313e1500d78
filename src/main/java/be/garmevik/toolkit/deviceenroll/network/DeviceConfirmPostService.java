/*
 * Posts a DeviceEnrollRegisterBody to the verify-code path and reads the reply as DeviceEnrolled.
 * Retrofit builds the implementation, and the caller runs the returned Call.
 */
package be.garmevik.toolkit.deviceenroll.network;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollRegisterBody;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoint that confirms an enrollment with the code the customer received.
 */
public interface DeviceConfirmPostService {
    /**
     * The language argument fills {language} as the first path segment. For example, "nl" gives
     * nl/customers/current/devices/enrollVerifyCode, resolved against the Retrofit base URL.
     */
    @POST("{language}/customers/current/devices/enrollVerifyCode")
    Call<DeviceEnrolled> enrollVerifyCode(@Path("language") String language, @Body DeviceEnrollRegisterBody body);
}
