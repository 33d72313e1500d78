/*
 * Gson request body for a login call, carrying the client context, login name and password under
 * the annotated keys.
 */
package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Client;

import com.google.gson.annotations.SerializedName;

/**
 * This is the POJO class for login details Json object
 */
@SuppressWarnings("ALL")
public class LoginCredentials {

    @SerializedName("clientContext")
    Client clientContext;

    @SerializedName("password")
    String password;

    @SerializedName("loginName")
    String loginName;

    /**
     * The argument order puts loginName before password.
     */
    public LoginCredentials(Client clientContext, String loginName, String password) {
        this.clientContext = clientContext;
        this.loginName = loginName;
        this.password = password;
    }

    /**
     * Leaves loginName and password null; with Gson's default settings, null fields are left out
     * of the JSON, so the body carries only clientContext until the setters fill them.
     */
    public LoginCredentials(Client clientContext) {
        this.clientContext = clientContext;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Client getClient() {
        return clientContext;
    }

    public void setClient(Client client) {
        this.clientContext = client;
    }

}
