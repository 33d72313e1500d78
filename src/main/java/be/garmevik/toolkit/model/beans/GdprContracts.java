/*
 * Gson writes this as an object with contractCode, contractType and activeVersion. The constructor
 * sets all three, and without getters the values are only read through serialization.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A contract the customer accepts, in an agreements registration.
 */
public class GdprContracts {
    @SerializedName("contractCode")
    private String contractCode;
    @SerializedName("contractType")
    private String contractType;
    @SerializedName("activeVersion")
    private String activeVersion;

    public GdprContracts(String contractCode, String contractType, String activeVersion) {
        this.contractCode = contractCode;
        this.contractType = contractType;
        this.activeVersion = activeVersion;
    }
}
