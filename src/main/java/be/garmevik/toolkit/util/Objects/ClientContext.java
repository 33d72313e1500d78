/*
 * Wraps a Client under "clientContext", so the JSON nests it as {"clientContext": {"client": ...,
 * "language": ...}}, with language left out while null.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Body that only carries the client context.
 */
public class ClientContext {
    @SerializedName("clientContext")
    private Client clientContext;

    public ClientContext(Client clientContext) {
        this.clientContext = clientContext;
    }

    public Client getClientContext() {
        return clientContext;
    }
}
