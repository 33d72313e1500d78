/*
 * Carries the resendCode flag for the non-secure two-factor registration variant, set through the
 * constructor or the setter.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoFactorNonSecure
{
	@SerializedName("resendCode")
    @Expose
    private Boolean resendCode;

    /**
     * Accepts null, leaving the flag unset rather than false.
     */
    public TwoFactorNonSecure(Boolean resendCode)
    {
        this.resendCode = resendCode;
    }

    public Boolean getResendCode()
    {
        return resendCode;
    }

    public void setResendCode(Boolean resendCode)
    {
        this.resendCode = resendCode;
    }
}
