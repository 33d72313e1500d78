/*
 * Read-only bean that Gson fills from the code, name and phone keys. Fields absent from the JSON
 * stay null, and nothing sets them after parsing.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A country: code, name and calling code.
 */
public class CountryDetails {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
