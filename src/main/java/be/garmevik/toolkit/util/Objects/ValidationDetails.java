/*
 * Read-only entry that Gson builds inside UserProfile.val; field and errorMsg describe the
 * rejection.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One rejected field of an update: the field path, its message and, for addresses, a corrected address or suggestions.
 */
public class ValidationDetails {
    @SerializedName("field")
    private String field;
    @SerializedName("errorMsg")
    private String errorMsg;
    /**
     * The address and the suggestion list are separate keys, so either, both or neither may
     * arrive, and each getter returns null for a missing one.
     */
    @SerializedName("address")
    private Address address;
    @SerializedName("addressSuggestionList")
    private List<AddressSuggesstion> addressSuggestionList;

    public String getField() {
        return field;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Address getAddress() {
        return address;
    }

    public List<AddressSuggesstion> getAddressSuggestionList() {
        return addressSuggestionList;
    }
}
