/*
 * Gson request body for a name change: the client context, a CustomerNameChange under customer,
 * and a fields string.
 */
package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.CustomerNameChange;

import com.google.gson.annotations.SerializedName;

public class ProfileNameUpdatePostClass {


    @SerializedName("clientContext")
    private Client clientContext;

    @SerializedName("customer")
    private CustomerNameChange customer;

    @SerializedName("fields")
    private String fields;

    /**
     * Sets all three values; the one-argument constructor below sets only the client.
     */
    public ProfileNameUpdatePostClass(Client client, CustomerNameChange customer, String fields) {
        this.clientContext = client;
        this.customer = customer;
        this.fields = fields;

    }

    public Client getClient() {
        return clientContext;
    }

    public void setClient(Client client) {
        this.clientContext = client;
    }

    /**
     * Leaves customer and fields null; Gson omits them by default when serializing, so only
     * clientContext is sent.
     */
    public ProfileNameUpdatePostClass(Client clientContext) {
        this.clientContext = clientContext;
    }

    public CustomerNameChange getCustomer() {
        return customer;
    }

    public String getFields() {
        return fields;
    }
}
