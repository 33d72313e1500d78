/*
 * Holds one address suggestion from the service as a key and value pair plus a weight, mapped from
 * JSON by Gson; it describes a single entry, not a list.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressSuggestionList {

    @SerializedName("addressRefkey")
    @Expose
    private String addressRefkey;
    @SerializedName("addressRefvalue")
    @Expose
    private String addressRefvalue;
    /**
     * The weight is a string, so comparing two weights as text orders them lexically, for example
     * "10" before "9"; numeric order needs parsing first.
     */
    @SerializedName("weight")
    @Expose
    private String weight;

    public String getAddressRefkey() {
        return addressRefkey;
    }

    public void setAddressRefkey(String addressRefkey) {
        this.addressRefkey = addressRefkey;
    }

    public String getAddressRefvalue() {
        return addressRefvalue;
    }

    public void setAddressRefvalue(String addressRefvalue) {
        this.addressRefvalue = addressRefvalue;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
