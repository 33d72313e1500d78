/*
 * Gson model of a preference-update answer: a message, a numeric code, and the consent contracts
 * the update still needs.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of a custpref update; gdprContracts lists the consents still needed for the value.
 */
public class PreferenceValuePutResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * An int, so a missing "code" reads as 0.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("gdprContracts")
    @Expose
    private List<GdprContract> gdprContracts;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<GdprContract> getGdprContracts() {
        return gdprContracts;
    }
}
