/*
 * Read-only result that Gson fills from the "accessToken" and "refreshToken" keys; a key missing
 * from the answer leaves its getter returning null.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Access and refresh token pair returned by the login page and by token/refresh.
 */
public class Tokens {
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
