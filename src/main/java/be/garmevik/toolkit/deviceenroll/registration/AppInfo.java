/*
 * Holds the app's language and version as a Gson-serializable object, with fields mapped to the
 * JSON keys appLanguage and appVersion. DeviceAutoEnrollBody fills it from IntegrationUtility's
 * language and CommonComponents' version.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import com.google.gson.annotations.SerializedName;

public class AppInfo {


    @SerializedName("appLanguage")
    private String appLanguage;
    @SerializedName("appVersion")
    private String appVersion;

    public AppInfo(String appLanguage, String appVersion) {
        this.appLanguage = appLanguage;
        this.appVersion = appVersion;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
