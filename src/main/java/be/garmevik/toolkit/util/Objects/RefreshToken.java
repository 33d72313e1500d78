/*
 * Request body built once through the constructor and serialized by Gson under the keys
 * "clientContext" and "refreshToken"; it has no setters, so each refresh needs a new instance.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of token/refresh.
 */
public class RefreshToken {
    @SerializedName("clientContext")
    private Client clientContext;
    @SerializedName("refreshToken")
    private String refreshToken;

    public RefreshToken(Client clientContext, String refreshToken) {
        this.clientContext = clientContext;
        this.refreshToken = refreshToken;
    }

    public Client getClientContext() {
        return clientContext;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
