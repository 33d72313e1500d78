/*
 * Forms the request body of ValidateDeviceEnrollmentService: client context, the device's
 * DeviceInfo, an enrollKey and an enrollType. The caller builds a DeviceInfo from a Context first,
 * since that is where the device id, name and address are gathered, then passes it with the other
 * values to the constructor; Retrofit serializes the object when the Call runs.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateDeviceEnrollment
{
	@SerializedName("clientContext")
	@Expose
	private ClientContext clientContext;
	@SerializedName("deviceInfo")
	@Expose
	private DeviceInfo deviceInfo;
	/**
	 * Sent as an opaque string, with no format check here.
	 */
	@SerializedName("enrollKey")
	@Expose
	private String enrollKey;
	/**
	 * Same JSON key as DeviceEnrollmentList.enrollType, so a type string read from an Overview can
	 * be reused here.
	 */
	@SerializedName("enrollType")
	@Expose
	private String enrollType;

    /**
     * Keeps the given DeviceInfo by reference, so later setter calls on that DeviceInfo change
     * what this request sends.
     */
    public ValidateDeviceEnrollment(ClientContext clientContext, DeviceInfo deviceInfo, String enrollKey, String enrollType)
    {
        this.clientContext = clientContext;
        this.deviceInfo = deviceInfo;
        this.enrollKey = enrollKey;
        this.enrollType = enrollType;
    }

    public ClientContext getClientContext()
    {
        return clientContext;
    }

    public void setClientContext(ClientContext clientContext)
    {
        this.clientContext = clientContext;
    }

    public DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public String getEnrollKey()
    {
        return enrollKey;
    }

    public void setEnrollKey(String enrollKey)
    {
        this.enrollKey = enrollKey;
    }

    public String getEnrollType()
    {
        return enrollType;
    }

    public void setEnrollType(String enrollType)
    {
        this.enrollType = enrollType;
    }
}
