/*
 * Gson model of a device's push settings. The constructor stores the token and takes a snapshot of
 * whether the app's notifications are enabled; that value changes later only through setEnabled.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Push {
    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("pushToken")
    private  String pushToken;

    public Push(String pushToken, Context context) {
        this.pushToken = pushToken;
        this.enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }


}
