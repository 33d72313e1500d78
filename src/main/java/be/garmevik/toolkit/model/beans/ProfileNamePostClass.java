/*
 * Request body assembled in steps. The constructor fixes the client context, the setters fill the
 * name, customer and comment, and Gson then writes each field under its @SerializedName key.
 */
package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.Customer;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the major name change (updatePersonalia): the new name, the customer and a comment.
 */
public class ProfileNamePostClass {
    @SerializedName("clientContext")
    private Client clientContext;
    @SerializedName("title")
    private String title;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("comment")
    private String comment;

    /**
     * Every field except clientContext stays null until its setter runs. A Gson without
     * serializeNulls leaves null fields out of the JSON, so an unset comment is not sent at all.
     */
    public ProfileNamePostClass(Client clientContext) {
        this.clientContext = clientContext;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Holds the Customer by reference, so changes made to that object before serialization end up
     * in the body.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
