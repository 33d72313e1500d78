/*
 * Builds request bodies for the enrollment calls, with each constructor filling the subset of
 * fields for one step. Every constructor creates a fresh Client from the enrolled date and
 * Context, plus a DeviceInfo read from the current device. Any field a constructor does not set
 * stays null. Gson omits null fields unless serializeNulls is set, so each body sends only the
 * keys its constructor set.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import android.content.Context;

import be.garmevik.toolkit.util.Objects.Client;

import com.google.gson.annotations.SerializedName;

public class DeviceEnrollRegisterBody {
    @SerializedName("clientContext")
    private Client clientContext;

    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    @SerializedName("resendCode")
    private Boolean resendCode;
    @SerializedName("oneTimeCode")
    private String oneTimeCode;


    @SerializedName("enrollId")
    private String enrollId;

    /**
     * A String, not a boolean, so its JSON value is whatever text the caller passes.
     */
    @SerializedName("includeNonSecure")
    private String includeNonSecure;

    @SerializedName("deviceUniqueId")
    private String deviceUniqueId;

    //For secure

    @SerializedName("devicePublicKey")
    private String devicePublicKey;

    @SerializedName("encryptedDeviceUniqueId")
    private String encryptedDeviceUniqueId;


    /**
     * Sets only resendCode beside the client and device data. The third parameter is Boolean here
     * and String in the next constructor, so a literal null there is ambiguous and needs a cast.
     */
    public DeviceEnrollRegisterBody(String secureEnrolledDate, Context context, Boolean resendCode) {
        this.clientContext = new Client(secureEnrolledDate, context);
        this.deviceInfo = new DeviceInfo(context);
        this.resendCode = resendCode;
    }

    public DeviceEnrollRegisterBody(String secureEnrolledDate, Context context, String oneTimeCode) {
        this.clientContext = new Client(secureEnrolledDate, context);
        this.deviceInfo = new DeviceInfo(context);
        this.oneTimeCode = oneTimeCode;
    }

    /**
     * Same as the one-time-code body, plus the device public key and the encrypted device id, both
     * passed through as the caller's strings.
     */
    public DeviceEnrollRegisterBody(String secureEnrolledDate, Context context, String oneTimeCode, String devicePublicKey, String encryptedDeviceUniqueId) {
        this.clientContext = new Client(secureEnrolledDate, context);
        this.deviceInfo = new DeviceInfo(context);
        this.oneTimeCode = oneTimeCode;
        this.devicePublicKey = devicePublicKey;
        this.encryptedDeviceUniqueId = encryptedDeviceUniqueId;
    }

    /**
     * The trailing boolean is not stored. It keeps this signature apart from the five-String
     * constructor above, which otherwise has the same parameter types.
     */
    public DeviceEnrollRegisterBody(String secureEnrolledDate, Context context, String enrollId, String includeNonSecure, String deviceUniqueId, boolean test) {
        this.clientContext = new Client(secureEnrolledDate, context);
        this.deviceInfo = new DeviceInfo(context);
        this.enrollId = enrollId;
        this.includeNonSecure = includeNonSecure;
        this.deviceUniqueId = deviceUniqueId;
    }

    public Client getClientContext() {
        return clientContext;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Boolean getResendCode() {
        return resendCode;
    }

    public void setResendCode(Boolean resendCode) {
        this.resendCode = resendCode;
    }

    public void setClientContext(Client clientContext) {
        this.clientContext = clientContext;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public String getIncludeNonSecure() {
        return includeNonSecure;
    }

    public void setIncludeNonSecure(String includeNonSecure) {
        this.includeNonSecure = includeNonSecure;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getOneTimeCode() {
        return oneTimeCode;
    }

    public void setOneTimeCode(String oneTimeCode) {
        this.oneTimeCode = oneTimeCode;
    }

    public String getDevicePublicKey() {
        return devicePublicKey;
    }

    public void setDevicePublicKey(String devicePublicKey) {
        this.devicePublicKey = devicePublicKey;
    }

    public String getEncryptedDeviceUniqueId() {
        return encryptedDeviceUniqueId;
    }

    public void setEncryptedDeviceUniqueId(String encryptedDeviceUniqueId) {
        this.encryptedDeviceUniqueId = encryptedDeviceUniqueId;
    }
}
