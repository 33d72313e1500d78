/*
 * Wraps one device public key string, serialized by Gson under the JSON key devicePublicKey;
 * DeviceAutoEnrollBody nests it under "automatic".
 */
package be.garmevik.toolkit.deviceenroll.registration;

import com.google.gson.annotations.SerializedName;

public class Automatic {

    @SerializedName("devicePublicKey")
    private String devicePublicKey;

    public Automatic(String devicePublicKey) {
        this.devicePublicKey = devicePublicKey;
    }

    public String getDevicePublicKey() {
        return devicePublicKey;
    }

    public void setDevicePublicKey(String devicePublicKey) {
        this.devicePublicKey = devicePublicKey;
    }
}
