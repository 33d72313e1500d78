/*
 * Holds the app's language and version as the "appLanguage" and "appVersion" JSON keys;
 * DeviceRegistration nests it under "appInfo", and both fields stay null until a setter fills
 * them.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo
{
	@SerializedName("appLanguage")
    @Expose
    private String appLanguage;
	@SerializedName("appVersion")
    @Expose
    private String appVersion;

    public String getAppLanguage()
    {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage)
    {
        this.appLanguage = appLanguage;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }
}
