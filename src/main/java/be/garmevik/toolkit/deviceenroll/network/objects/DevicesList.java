/*
 * Gson fills devices from the "devices" array. The getter returns that same list, which stays null
 * when the key is absent.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's enrolled devices, as returned by the overview and revoke calls.
 */
public class DevicesList {
    @SerializedName("devices")
    private List<DeviceData> devices;

    public List<DeviceData> getDevices() {
        return devices;
    }
}
