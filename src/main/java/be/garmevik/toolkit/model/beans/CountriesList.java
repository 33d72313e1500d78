package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This is the class which populates the json in to list objects
 */
public class CountriesList {

    /**
     * The JSON key is "list", while the accessors call it countries; this is null if the key is
     * missing.
     */
    @SerializedName("list")
    ArrayList<CountryDetails> list;

    public ArrayList<CountryDetails> getCountries() {
        return list;
    }

    public void setCountries(ArrayList<CountryDetails> list) {
        this.list = list;
    }

}
