/*
 * Holds one phone entry as two strings that Gson maps to the "country" and "number" keys; both
 * stay null when absent, and the setters let a caller build an entry to send.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * One phone number of the customer: country calling code and number.
 */
public class Phones {
    @SerializedName("country")
    private String country;
    @SerializedName("number")
    private String number;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
