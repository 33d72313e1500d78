/*
 * Gson request body pairing the client context, a Customeupdate that holds the address, and a
 * fields string, under the keys clientContext, customer and fields.
 */
package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Client;

import com.google.gson.annotations.SerializedName;

public class Addressupdate {


    @SerializedName("clientContext")
    private Client client;

    @SerializedName("customer")
    private Customeupdate customer;

    @SerializedName("fields")
    private String fields;

    /**
     * All three values are set only here; there are no setters, so a new instance is needed to
     * change them.
     */
    public Addressupdate(Client client, Customeupdate customer, String fields) {
        this.client = client;
        this.customer = customer;
        this.fields = fields;

    }

    public Client getClient() {
        return client;
    }

    public Customeupdate getCustomer() {
        return customer;
    }

    public String getFields() {
        return fields;
    }
}
