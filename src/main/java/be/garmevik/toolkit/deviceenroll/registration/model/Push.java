/*
 * Holds the push settings of a registration: an enabled flag and the token, under the "enabled"
 * and "pushToken" JSON keys.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Push
{
	/**
	 * Boolean wrapper, so an unset flag is null and not false.
	 */
	@SerializedName("enabled")
    @Expose
    private Boolean enabled;
	@SerializedName("pushToken")
    @Expose
    private String pushToken;

    public Boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getPushToken()
    {
        return pushToken;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }
}
