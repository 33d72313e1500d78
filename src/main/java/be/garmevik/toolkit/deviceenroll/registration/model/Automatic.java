/*
 * Carries a single devicePublicKey string, nested by DeviceRegistration under "automatic".
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Automatic
{
	/**
	 * The key is an opaque string and is passed through without being parsed or checked here.
	 */
	@SerializedName("devicePublicKey")
    @Expose
    private String devicePublicKey;

    public String getDevicePublicKey()
    {
        return devicePublicKey;
    }

    public void setDevicePublicKey(String devicePublicKey)
    {
        this.devicePublicKey = devicePublicKey;
    }
}
