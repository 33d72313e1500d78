/*
 * Gson model of the preference-list answer: a message and the preferences, each null when the key
 * is absent.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of custprefset/{code}/preferences.
 */
public class PreferenceResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("preferences")
    @Expose
    private List<Preference> preferences;

    public String getMsg() {
        return msg;
    }

    public List<Preference> getPreferences() {
        return preferences;
    }
}
