package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the revoke call; the list stays null when the key is missing.
 */
public class Overview
{
	@SerializedName("deviceAppEnrollmentList")
    @Expose
    private List<DeviceAppEnrollmentList> deviceAppEnrollmentList = null;

    public List<DeviceAppEnrollmentList> getDeviceAppEnrollmentList()
    {
        return deviceAppEnrollmentList;
    }

    public void setDeviceAppEnrollmentList(List<DeviceAppEnrollmentList> deviceAppEnrollmentList)
    {
        this.deviceAppEnrollmentList = deviceAppEnrollmentList;
    }
}
