/*
 * Gson fills this bean from the "postcode" and "name" keys. The postcode is kept as text, so a
 * leading zero keeps its place.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A postal code and the name of its town.
 */
public class PostCodeDetails {
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("name")
    private String name;

    public String getPostcode() {
        return postcode;
    }

    public String getName() {
        return name;
    }
}
