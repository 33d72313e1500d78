/*
 * Carries three configuration strings for a preference, a profile location, a service code and a
 * set code, mapped by Gson from JSON keys of the same names.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrefConfig {

    @SerializedName("profileLocation")
    @Expose
    private String profileLocation;
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    /**
     * The field name setCode makes its accessors read setSetCode and getSetCode; a rename must
     * keep the "setCode" annotation so the JSON key still matches.
     */
    @SerializedName("setCode")
    @Expose
    private String setCode;

    public String getProfileLocation() {
        return profileLocation;
    }

    public void setProfileLocation(String profileLocation) {
        this.profileLocation = profileLocation;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getSetCode() {
        return setCode;
    }

    public void setSetCode(String setCode) {
        this.setCode = setCode;
    }
}
