/*
 * Holds one enrolled device as read from JSON by Gson. Each field maps to the key in its
 * @SerializedName, and the nested deviceInfo is filled by the same rules as DeviceInfo. The class
 * only carries values: getters and setters read and write the fields without checks.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @Expose
    @SerializedName("enrollId")
    private String enrollId;

    @Expose
    @SerializedName("xtraClient")
    private String xtraClient;

    @Expose
    @SerializedName("klantId")
    private String klantId;

    /**
     * Kept as the raw string from the response; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("secureEnrolledDate")
    private String secureEnrolledDate;

    /**
     * A primitive boolean, so a response without the currentDevice key leaves it false rather than
     * null.
     */
    @Expose
    @SerializedName("currentDevice")
    private boolean currentDevice;

    @Expose
    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    public String getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public String getXtraClient() {
        return xtraClient;
    }

    public void setXtraClient(String xtraClient) {
        this.xtraClient = xtraClient;
    }

    public String getKlantId() {
        return klantId;
    }

    public void setKlantId(String klantId) {
        this.klantId = klantId;
    }

    public String getSecureEnrolledDate() {
        return secureEnrolledDate;
    }

    public void setSecureEnrolledDate(String secureEnrolledDate) {
        this.secureEnrolledDate = secureEnrolledDate;
    }

    public boolean isCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        this.currentDevice = currentDevice;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
