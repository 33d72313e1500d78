/*
 * Wraps the "deviceAppEnrollmentList" array that the revoke endpoint returns, one DeviceApp per
 * installation with its enrollments nested inside.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Overview
{
	/**
	 * Null until deserialized or set, and stays null if the reply omits the key.
	 */
	@SerializedName("deviceAppEnrollmentList")
    @Expose
    private List<DeviceApp> deviceAppEnrollmentList = null;

    public List<DeviceApp> getDeviceAppEnrollmentList()
    {
        return deviceAppEnrollmentList;
    }

    public void setDeviceAppEnrollmentList(List<DeviceApp> deviceAppEnrollmentList)
    {
        this.deviceAppEnrollmentList = deviceAppEnrollmentList;
    }
}
