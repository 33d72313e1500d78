/*
 * Pairs a device's unique id with an enrollment flag, read from or written to the "deviceUniqueId"
 * and "enrollStatus" JSON keys.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceEnrollmentStatus
{
	@SerializedName("deviceUniqueId")
    @Expose
    private String deviceUniqueId;
	/**
	 * A Boolean wrapper, so the value is null, not false, when the key is missing; unboxing it
	 * without a check would throw.
	 */
	@SerializedName("enrollStatus")
    @Expose
    private Boolean enrollStatus;

    public String getDeviceUniqueId()
    {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId)
    {
        this.deviceUniqueId = deviceUniqueId;
    }

    public Boolean getEnrollStatus()
    {
        return enrollStatus;
    }

    public void setEnrollStatus(Boolean enrollStatus)
    {
        this.enrollStatus = enrollStatus;
    }
}
