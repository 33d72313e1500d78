/*
 * Makes the same token refresh POST but returns a Retrofit Call, which the caller must execute or
 * enqueue to get the Tokens.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;

import retrofit2.Call;
import retrofit2.http.Body;

public interface RefreshTokenSynchronousCall {
    @retrofit2.http.POST("token/refresh")
    Call<Tokens> getPostList(@Body RefreshToken refreshToken);
}
