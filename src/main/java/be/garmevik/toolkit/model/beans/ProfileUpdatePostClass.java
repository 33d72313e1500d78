/*
 * Gson request body for a profile update: the client context, a Customer under customer, and a
 * fields string.
 */
package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.Customer;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdatePostClass {


    @SerializedName("clientContext")
    private Client clientContext;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("fields")
    private String fields;

    /**
     * After construction only clientContext can change, through setClient.
     */
    public ProfileUpdatePostClass(Client client, Customer customer, String fields) {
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
     * Leaves customer and fields null; default Gson skips null fields, so the JSON then holds only
     * clientContext.
     */
    public ProfileUpdatePostClass(Client clientContext) {
        this.clientContext = clientContext;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getFields() {
        return fields;
    }
}
