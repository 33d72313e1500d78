/*
 * Gson model for a response with a message, a numeric code, a string list val, a customer id, and
 * one QRCustidentifier nested under custIdentifier.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QRDetails {

    @SerializedName("msg")
    public String msg;
    @SerializedName("customerId")
    public long customerId;
    @SerializedName("code")
    public int code;
    @SerializedName("val")
    public ArrayList<String> val;
    /**
     * Private, unlike the other fields, so it is reached only through getCustidentifier and
     * setCustidentifier.
     */
    @SerializedName("custIdentifier")
    private QRCustidentifier custidentifier;

    /**
     * Gson does not call this constructor when parsing, because it takes arguments; Gson allocates
     * the object and sets the fields directly.
     */
    public QRDetails(QRCustidentifier custidentifier, long customerId, String msg, int code, ArrayList<String> val, String status) {
        this.custidentifier = custidentifier;
        this.customerId = customerId;
        this.msg = msg;
        this.code = code;
        this.val = val;

    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public QRCustidentifier getCustidentifier() {
        return custidentifier;
    }

    public void setCustidentifier(QRCustidentifier custidentifier) {
        this.custidentifier = custidentifier;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<String> getVal() {
        return val;
    }

    public void setVal(ArrayList<String> val) {
        this.val = val;
    }
}
