package be.garmevik.toolkit.util.apis;

import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *API interface to refresh token from the server
 */

public interface RefreshTokenAPI {
    /**
     * Posts the refresh token as the JSON body to "token/refresh", resolved against the Retrofit
     * base URL; returns a Call the caller must enqueue or execute.
     */
    @POST("token/refresh")
    Call<Tokens> getPostList(@Body RefreshToken refreshToken);
}
