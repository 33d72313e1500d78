/*
 * Describes one app installation returned inside an Overview, with its identifier, display data
 * and the enrollments recorded for it. JSON keys map one-to-one to the fields through
 * @SerializedName, and the getters and setters only read or replace values.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceApp
{
	/**
	 * Integer rather than int, so a reply that omits the key leaves this null instead of 0.
	 */
	@SerializedName("deviceAppId")
    @Expose
    private Integer deviceAppId;
	/**
	 * Kept as the raw string from the reply; no date parsing or format check happens here.
	 */
	@SerializedName("lastActivity")
    @Expose
    private String lastActivity;
	@SerializedName("application")
    @Expose
    private String application;
	@SerializedName("appDisplayName")
    @Expose
    private String appDisplayName;
	@SerializedName("appVersion")
    @Expose
    private String appVersion;
	@SerializedName("appLanguage")
    @Expose
    private String appLanguage;
	/**
	 * Starts null and stays null if the reply lacks the key, so callers must null-check before
	 * iterating, and an empty JSON array gives an empty list instead.
	 */
	@SerializedName("deviceEnrollmentList")
    @Expose
    private List<DeviceEnrollmentList> deviceEnrollmentList = null;

    public Integer getDeviceAppId()
    {
        return deviceAppId;
    }

    public void setDeviceAppId(Integer deviceAppId)
    {
        this.deviceAppId = deviceAppId;
    }

    public String getLastActivity()
    {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity)
    {
        this.lastActivity = lastActivity;
    }

    public String getApplication()
    {
        return application;
    }

    public void setApplication(String application)
    {
        this.application = application;
    }

    public String getAppDisplayName()
    {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName)
    {
        this.appDisplayName = appDisplayName;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public String getAppLanguage()
    {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage)
    {
        this.appLanguage = appLanguage;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<DeviceEnrollmentList> getDeviceEnrollmentList()
    {
        return deviceEnrollmentList;
    }

    public void setDeviceEnrollmentList(List<DeviceEnrollmentList> deviceEnrollmentList)
    {
        this.deviceEnrollmentList = deviceEnrollmentList;
    }
}
