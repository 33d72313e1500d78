package be.garmevik.toolkit.util.network;

import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API interface to refresh token from the server
 */

public interface RefreshTokenAPI {
    @POST("token/refresh")
    Call<Tokens> getPostList(@Body RefreshToken refreshToken);
}
