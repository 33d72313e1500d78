/*
 * Posts a DeviceEnrollRegisterBody to the enroll path and reads the reply as DeviceEnrolled. It
 * uses the same body and answer types as the confirm call that follows it.
 */
package be.garmevik.toolkit.deviceenroll.network;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollRegisterBody;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoint that starts the enrollment of this device (a code is sent to the customer).
 */
public interface DeviceEnrollPostService {
    /**
     * The language argument fills {language}. For example, "fr" gives
     * fr/customers/current/devices/enrollDevice, relative to the base URL of the Retrofit that
     * creates this service.
     */
    @POST("{language}/customers/current/devices/enrollDevice")
    Call<DeviceEnrolled> enrollDevice(@Path("language") String language, @Body DeviceEnrollRegisterBody body);
}
