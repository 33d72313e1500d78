/*
 * Request body for revoking an enrollment. It holds a fresh Client built from the enrolled date
 * and Context, plus the enrollment id, device id and includeNonSecure text, all set once by the
 * constructor. Unlike the register body it carries no DeviceInfo, and its fields have no @Expose.
 */
package be.garmevik.toolkit.deviceenroll.network.objects;

import android.content.Context;

import be.garmevik.toolkit.util.Objects.Client;

import com.google.gson.annotations.SerializedName;

public class DeviceRevokeBody {
    @SerializedName("clientContext")
    private Client clientContext;

    @SerializedName("enrollId")
    private String enrollId;

    @SerializedName("includeNonSecure")
    private String includeNonSecure;

    @SerializedName("deviceUniqueId")
    private String deviceUniqueId;

    /**
     * Arguments are stored as given, without checks. A null one is left out of the JSON under
     * Gson's default of skipping nulls.
     */
    public DeviceRevokeBody(String secureEnrolledDate, Context context, String enrollId, String includeNonSecure, String deviceUniqueId) {
        this.clientContext = new Client(secureEnrolledDate, context);
        this.enrollId = enrollId;
        this.deviceUniqueId = deviceUniqueId;
        this.includeNonSecure = includeNonSecure;
    }

    public Client getClientContext() {
        return clientContext;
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
}
