/*
 * Holds the three values of the secure two-factor registration variant: the device public key, the
 * encrypted device unique id and a one-time code.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoFactorSecure
{
	@SerializedName("devicePublicKey")
    @Expose
    private String devicePublicKey;
	@SerializedName("encryptedDeviceUniqueId")
    @Expose
    private String encryptedDeviceUniqueId;
	/**
	 * The code is kept as a String, so leading zeros such as "012345" survive, which would be lost
	 * with a numeric type.
	 */
	@SerializedName("oneTimeCode")
	@Expose
    private String oneTimeCode;

    /**
     * Takes all three values at once and assigns them unchecked; none is validated or transformed
     * here.
     */
    public TwoFactorSecure(String devicePublicKey, String encryptedDeviceUniqueId, String oneTimeCode)
    {
        this.devicePublicKey = devicePublicKey;
        this.encryptedDeviceUniqueId = encryptedDeviceUniqueId;
        this.oneTimeCode = oneTimeCode;
    }

    public String getDevicePublicKey()
    {
        return devicePublicKey;
    }

    public void setDevicePublicKey(String devicePublicKey)
    {
        this.devicePublicKey = devicePublicKey;
    }

    /**
     * Returns the value exactly as supplied; no encryption or decryption happens in this class.
     */
    public String getEncryptedDeviceUniqueId()
    {
        return encryptedDeviceUniqueId;
    }

    public void setEncryptedDeviceUniqueId(String encryptedDeviceUniqueId)
    {
        this.encryptedDeviceUniqueId = encryptedDeviceUniqueId;
    }

    public String getOneTimeCode()
    {
        return oneTimeCode;
    }

    public void setOneTimeCode(String oneTimeCode)
    {
        this.oneTimeCode = oneTimeCode;
    }
}
