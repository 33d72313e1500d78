/*
 * Gson model that names the calling app by its package name and version name, filled from the
 * Context when constructed.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Identifies the calling app in a preference update: its package and version.
 */
public class Signature {

    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    public Signature(Context context) {
        appId = context.getPackageName();
        try {
            // Flags 0 asks PackageManager for no extra data; only versionName is kept. If the
            // package is not found, the version falls back to an empty string.
            appVersion = context.getPackageManager().getPackageInfo(appId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }
}
