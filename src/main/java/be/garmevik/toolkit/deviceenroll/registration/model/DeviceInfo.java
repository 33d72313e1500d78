/*
 * Collects the current Android device's identity for enrollment requests. Field initializers fill
 * the OS, version and name from android.os.Build when the object is created, and then the
 * constructor adds the Settings.Secure ANDROID_ID, an address from CommonComponents.getIPAddress
 * and an empty lastActivity. ValidateDeviceEnrollment and DeviceRegistration embed the result
 * under "deviceInfo", and the setters can override any field after construction.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import be.garmevik.toolkit.util.CommonComponents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo
{
	@SerializedName("currentDevice")
    @Expose
	private Boolean currentDevice = true;
	@SerializedName("deviceOS")
    @Expose
	private String deviceOS = "Android";
	@SerializedName("deviceOSVersion")
    @Expose
	private String deviceOSVersion = Build.VERSION.RELEASE;
	@SerializedName("deviceName")
    @Expose
	private String deviceName = android.os.Build.MANUFACTURER + " " + Build.MODEL;
	@SerializedName("deviceUniqueId")
    @Expose
	private String deviceUniqueId;
	@SerializedName("deviceIP")
    @Expose
	private String deviceIP;
	@SerializedName("lastActivity")
    @Expose
	private String lastActivity;
	
	/**
	 * Needs a Context only to reach the ContentResolver; the Build-based fields are already set
	 * before this body runs.
	 */
	public DeviceInfo(Context context)
	{
		// ANDROID_ID is read as a string from secure settings each time a DeviceInfo is built, so
		// the same device yields the same value for the same app signing key and user.
		this.deviceUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		this.deviceIP = CommonComponents.getIPAddress(true);
		// Set to an empty string, not left null, so the "lastActivity" key carries a value.
		this.lastActivity = "";
	}

    public Boolean getCurrentDevice()
    {
        return currentDevice;
    }

    public void setCurrentDevice(Boolean currentDevice)
    {
        this.currentDevice = currentDevice;
    }

    public String getDeviceIP()
    {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP)
    {
        this.deviceIP = deviceIP;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getDeviceOS()
    {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS)
    {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion()
    {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion)
    {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getDeviceUniqueId()
    {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId)
    {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getLastActivity()
    {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity)
    {
        this.lastActivity = lastActivity;
    }
}
