/*
 * Two GET calls share the language path segment and the client and deviceId query parameters. One
 * reads the device list, and the other reads the enrollment status of one device.
 */
package be.garmevik.toolkit.deviceenroll.network;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollStatus;
import be.garmevik.toolkit.deviceenroll.network.objects.DevicesList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints reading the customer's devices and the enrollment state of this device.
 */
public interface DeviceEnrollService {
    @GET("{language}/customers/current/devices")
    Call<DevicesList> getDevicesOverview(@Path("language") String language, @Query("client") String client,
                                         @Query("deviceId") String deviceId, @Query("includeNonSecure") boolean includeNonSecure);

    @GET("{language}/customers/current/devices/status")
    Call<DeviceEnrollStatus> getEnrollStatus(@Path("language") String language, @Query("client") String client,
                                             @Query("deviceId") String deviceId);
}
