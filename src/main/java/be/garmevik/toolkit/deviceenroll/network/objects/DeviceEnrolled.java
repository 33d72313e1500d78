/*
 * Result of an enrollment request as parsed by Gson: three flags and an error message.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceEnrolled {
    @Expose
    @SerializedName("securityCodeSend")
    private boolean securityCodeSend;

    @Expose
    @SerializedName("securelyEnrolled")
    private boolean securelyEnrolled;

    /**
     * All three flags are primitive booleans, so any key missing from the response reads as false.
     * A body without ok therefore looks like a failure.
     */
    @Expose
    @SerializedName("ok")
    private boolean ok;

    /**
     * Stays null when the response has no errorMsg key.
     */
    @Expose
    @SerializedName("errorMsg")
    private String errorMsg;

    public boolean isSecurityCodeSend() {
        return securityCodeSend;
    }

    public void setSecurityCodeSend(boolean securityCodeSend) {
        this.securityCodeSend = securityCodeSend;
    }

    public boolean isSecurelyEnrolled() {
        return securelyEnrolled;
    }

    public void setSecurelyEnrolled(boolean securelyEnrolled) {
        this.securelyEnrolled = securelyEnrolled;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
