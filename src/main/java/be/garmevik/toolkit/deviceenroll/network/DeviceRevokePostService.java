package be.garmevik.toolkit.deviceenroll.network;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceRevokeBody;
import be.garmevik.toolkit.deviceenroll.network.objects.DevicesList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoint for revoking a device; the response lists the customer's devices.
 */
public interface DeviceRevokePostService {
    /**
     * Method to revoke device id for a customer
     * @param language
     * @param body
     * @return Call<DevicesList> list of devices
     */
    @POST("{language}/customers/current/devices/revoke")
    Call<DevicesList> revokeDevice(@Path("language") String language, @Body DeviceRevokeBody body);
}
