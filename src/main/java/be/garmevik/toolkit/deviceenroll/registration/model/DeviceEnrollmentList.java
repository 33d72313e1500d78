/*
 * Each instance holds one enrollment record (id, date, type) in spite of the class name; DeviceApp
 * keeps a List of these under "deviceEnrollmentList".
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceEnrollmentList
{
	/**
	 * Same JSON key and Integer type as RevokeDeviceEnrollmentRequest.deviceEnrollId, so a value
	 * read here can be passed there unchanged.
	 */
	@SerializedName("deviceEnrollId")
    @Expose
    private Integer deviceEnrollId;
	@SerializedName("enrolledDate")
    @Expose
    private String enrolledDate;
	@SerializedName("enrollType")
	@Expose
    private String enrollType;

    public Integer getDeviceEnrollId()
    {
        return deviceEnrollId;
    }

    public void setDeviceEnrollId(Integer deviceEnrollId)
    {
        this.deviceEnrollId = deviceEnrollId;
    }

    public String getEnrollType()
    {
        return enrollType;
    }

    public void setEnrollType(String enrollType)
    {
        this.enrollType = enrollType;
    }

    public String getEnrolledDate()
    {
        return enrolledDate;
    }

    public void setEnrolledDate(String enrolledDate)
    {
        this.enrolledDate = enrolledDate;
    }
}
