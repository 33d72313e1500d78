/*
 * Builds the body for RevokeDeviceEnrollmentService, naming the enrollment to revoke by its id and
 * the device's unique id, together with client context, an includeAllEnrollments value and a
 * klantId. The only constructor takes all five values, and the setters can change them afterwards
 * before the Call is made.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RevokeDeviceEnrollmentRequest
{
	@SerializedName("clientContext")
	@Expose
    private ClientContext clientContext;
	/**
	 * Integer, so null can be passed when no single enrollment id applies; the value comes through
	 * as given.
	 */
	@SerializedName("deviceEnrollId")
	@Expose
    private Integer deviceEnrollId;
	/**
	 * Matches DeviceInfo.deviceUniqueId in JSON key and type, so the value from a DeviceInfo built
	 * on this device can be reused here.
	 */
	@SerializedName("deviceUniqueId")
	@Expose
    private String deviceUniqueId;
	/**
	 * Typed as String, not Boolean, so whatever text the caller passes is sent as a JSON string,
	 * e.g. "true" with quotes.
	 */
	@SerializedName("includeAllEnrollments")
	@Expose
    private String includeAllEnrollments;
	@SerializedName("klantId")
	@Expose
    private String klantId;

    /**
     * Stores the arguments in the given order with no checks; null arguments become null fields.
     */
    public RevokeDeviceEnrollmentRequest(ClientContext clientContext, Integer deviceEnrollId, String deviceUniqueId, String includeAllEnrollments, String klantId)
    {
        this.clientContext = clientContext;
        this.deviceEnrollId = deviceEnrollId;
        this.deviceUniqueId = deviceUniqueId;
        this.includeAllEnrollments = includeAllEnrollments;
        this.klantId = klantId;
    }

    public ClientContext getClientContext()
    {
        return clientContext;
    }

    public void setClientContext(ClientContext clientContext)
    {
        this.clientContext = clientContext;
    }

    public Integer getDeviceEnrollId()
    {
        return deviceEnrollId;
    }

    public void setDeviceEnrollId(Integer deviceEnrollId)
    {
        this.deviceEnrollId = deviceEnrollId;
    }

    public String getDeviceUniqueId()
    {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId)
    {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getIncludeAllEnrollments()
    {
        return includeAllEnrollments;
    }

    public void setIncludeAllEnrollments(String includeAllEnrollments)
    {
        this.includeAllEnrollments = includeAllEnrollments;
    }

    public String getKlantId()
    {
        return klantId;
    }

    public void setKlantId(String klantId)
    {
        this.klantId = klantId;
    }
}
