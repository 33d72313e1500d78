/*
 * Retrofit POST to token/refresh that sends a refresh token body and returns a Call for the new
 * tokens.
 */
package be.garmevik.toolkit.util.network;

import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RefreshTokenSynchronousCall {
    @POST("token/refresh")
    Call<Tokens> getPostList(@Body RefreshToken refreshToken);
}
