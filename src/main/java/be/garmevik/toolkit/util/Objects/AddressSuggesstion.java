/*
 * Read-only pair that Gson fills from addressRefkey and addressRefvalue, each null when absent.
 * Nothing here sets them after parsing.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * An address the server proposes: its reference key and the text shown.
 */
public class AddressSuggesstion {
    @SerializedName("addressRefkey")
    private String addressRefkey;
    @SerializedName("addressRefvalue")
    private String addressRefvalue;

    public String getAddressRefkey() {
        return addressRefkey;
    }

    public String getAddressRefvalue() {
        return addressRefvalue;
    }
}
