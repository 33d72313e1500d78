/*
 * Gson request body carrying the client context, a list of GdprContracts, and the service code and
 * usage, each under the JSON key given by its annotation.
 */
package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Client;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgreementsRegisterData {


    @SerializedName("clientContext")
    private Client clientContext;

    @SerializedName("gdprContracts")
    private List<GdprContracts> gdprContracts;

    @SerializedName("serviceCode")
    private String serviceCode;

    @SerializedName("serviceUsage")
    private String serviceUsage;


    /**
     * The list reference is stored as given, so changes made to that list before serialization
     * appear in the JSON.
     */
    public AgreementsRegisterData(Client clientContext, List<GdprContracts> gdprContracts, String serviceCode,
                                  String serviceUsage) {
        this.clientContext = clientContext;
        this.gdprContracts = gdprContracts;
        this.serviceCode = serviceCode;
        this.serviceUsage = serviceUsage;

    }

    public Client getClientContext() {
        return clientContext;
    }

    /**
     * Getter for the gdprContracts list passed to the constructor.
     */
    public List<GdprContracts> getCustomer() {
        return gdprContracts;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * Only serviceCode and serviceUsage can change after construction.
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceUsage() {
        return serviceUsage;
    }

    public void setServiceUsage(String serviceUsage) {
        this.serviceUsage = serviceUsage;
    }

}
