package be.garmevik.toolkit.deviceenroll.network;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollRegisterBody;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoint for the secure enrollment step, which receives the public key and the signed
 * device id.
 */
public interface DeviceSecureEnrollPostService {
    /**
     * Method for secure enrollment/registration of the new device
     * @param language
     * @param body
     * @return Call<DeviceEnrolled>
     */
    @POST("{language}/customers/current/devices/secureEnrollDevice")
    Call<DeviceEnrolled> secureEnrollDeviceCode(@Path("language") String language, @Body DeviceEnrollRegisterBody body);
}
