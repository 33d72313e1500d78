/*
 * Describes the calling client, its origin URL and a Signature, serialized as the clientContext
 * part of a preference update request.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientContext {

    /**
     * The only constructor takes all three values; with no no-argument constructor, Gson
     * deserialization creates the object without running it, so fields missing from the JSON stay
     * null.
     */
    public ClientContext(String client, String originUrl, Signature signature) {
        this.client = client;
        this.originUrl = originUrl;
        this.signature = signature;
    }

    @SerializedName("client")
    @Expose
    private String client;
    @SerializedName("originUrl")
    @Expose
    private String originUrl;
    @SerializedName("signature")
    @Expose
    private Signature signature;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public Signature getSignature() {
        return signature;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }
}
