/*
 * Forms the body of a preference value update: which preference (code), under which service code,
 * the new value, the client context and optionally a list of GdprContract entries. Gson turns it
 * into JSON using the annotated keys.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferenceValuePutRequest {

    /**
     * Leaves gdprContracts null; with Gson's default settings null fields are omitted, so the JSON
     * then has no gdprContracts key at all rather than an empty array.
     */
    public PreferenceValuePutRequest(ClientContext clientContext, String code, String serviceCode, String value) {
        this.clientContext = clientContext;
        this.code = code;
        this.serviceCode = serviceCode;
        this.value = value;
    }

    /**
     * Stores the contract list reference as given; passing an empty list sends an empty array,
     * while passing null gives the same result as the shorter constructor.
     */
    public PreferenceValuePutRequest(ClientContext clientContext, String code, String serviceCode, String value,
                                     List<GdprContract> gdprContracts) {
        this.clientContext = clientContext;
        this.code = code;
        this.serviceCode = serviceCode;
        this.value = value;
        this.gdprContracts = gdprContracts;
    }

    @SerializedName("clientContext")
    @Expose
    private ClientContext clientContext;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    /**
     * The new value travels as a JSON string, so a boolean or number must be converted to text
     * before it is set here.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("gdprContracts")
    @Expose
    private List<GdprContract> gdprContracts = null;

    public ClientContext getClientContext() {
        return clientContext;
    }

    public void setClientContext(ClientContext clientContext) {
        this.clientContext = clientContext;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<GdprContract> getGdprContracts() {
        return gdprContracts;
    }

    public void setGdprContracts(List<GdprContract> gdprContracts) {
        this.gdprContracts = gdprContracts;
    }

}
