/*
 * Describes the running device for enrollment requests, and is also a Gson-mapped object read back
 * from responses. The Context constructor gathers OS, model, Android id, IP and notification state
 * from the platform once, at creation. The no-argument constructor leaves values to Gson or the
 * setters. lastActivity, lastClient and lastClientDisplayName start as empty strings, so they
 * serialize as "" rather than being omitted when never set.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import be.garmevik.toolkit.util.CommonComponents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @Expose
    @SerializedName("deviceUniqueId")
    private String deviceUniqueId;

    @Expose
    @SerializedName("deviceName")
    private String deviceName;

    @Expose
    @SerializedName("deviceOS")
    private String deviceOS;

    @Expose
    @SerializedName("deviceOSVersion")
    private String deviceOSVersion;

    @Expose
    @SerializedName("deviceIP")
    private String deviceIP = "";

    @Expose
    @SerializedName("lastActivity")
    private String lastActivity = "";

    @Expose
    @SerializedName("lastClient")
    private String lastClient = "";

    @Expose
    @SerializedName("lastClientDisplayName")
    private String lastClientDisplayName = "";

    @Expose
    @SerializedName("isNotificationsEnabled")
    private boolean isNotificationsEnabled;

    public DeviceInfo(Context context) {
        // The OS name is a fixed literal; the version is Build.VERSION.RELEASE, the user-visible
        // release string.
        this.deviceOS = "Android";
        this.deviceOSVersion = Build.VERSION.RELEASE;
        // Manufacturer and model joined by one space.
        this.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        // ANDROID_ID from Settings.Secure. On recent Android releases this value is scoped to the
        // app signing key and user, so it differs across apps.
        this.deviceUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceIP = CommonComponents.getIPAddress(true);
        // Read once here; later changes to the notification setting are not reflected.
        this.isNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Gson uses this no-argument constructor when parsing, so the field initializers run and keys
     * missing from the JSON keep "" or null.
     */
    public DeviceInfo() {

    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getLastClient() {
        return lastClient;
    }

    public void setLastClient(String lastClient) {
        this.lastClient = lastClient;
    }

    public String getLastClientDisplayName() {
        return lastClientDisplayName;
    }

    public void setLastClientDisplayName(String lastClientDisplayName) {
        this.lastClientDisplayName = lastClientDisplayName;
    }
}
