/*
 * Read-only answer that Gson fills from three keys, with no setters.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of validateDeviceEnrollment: whether the device may go on to secure enrollment, or why
 * not.
 */
public class Validation {
    /**
     * Missing booleans default to false, so an answer without "ok" or "securelyEnrolled" reads as
     * not allowed and not enrolled. A missing errorMsg stays null.
     */
    @SerializedName("ok")
    @Expose
    private boolean ok;
    @SerializedName("securelyEnrolled")
    @Expose
    private boolean securelyEnrolled;
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;

    public boolean isOk() {
        return ok;
    }

    public boolean getSecurelyEnrolled() {
        return securelyEnrolled;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
