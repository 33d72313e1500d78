/*
 * Response item pairing a device id with its enrollment flag, read by Gson through the
 * @SerializedName keys.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceEnrollStatus {
    @Expose
    @SerializedName("deviceUniqueId")
    private String deviceUniqueId;

    /**
     * Primitive, so a missing enrollStatus key reads as false.
     */
    @Expose
    @SerializedName("enrollStatus")
    private boolean enrollStatus;

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public boolean isEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(boolean enrollStatus) {
        this.enrollStatus = enrollStatus;
    }
}
