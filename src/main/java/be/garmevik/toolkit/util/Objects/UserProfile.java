/*
 * Gson fills only the keys present in the answer, so a caller tells a profile from a rejected
 * update by which of customer and msg is non-null; val holds one ValidationDetails per rejected
 * field and is null when absent.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Answer of {language}/customers/current: the customer, or a message (e.g. "VALIDATION_FAULTS") with the validation details of a rejected update.
 */
public class UserProfile {
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("msg")
    private String msg;
    @SerializedName("val")
    private ArrayList<ValidationDetails> val;

    public Customer getCustomer() {
        return customer;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ValidationDetails> getVal() {
        return val;
    }
}
