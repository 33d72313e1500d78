/*
 * Declares a Retrofit POST to token/refresh that sends a RefreshToken and emits Tokens. The path
 * is relative to the base URL and has no language segment.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;

import retrofit2.http.Body;

import rx.Observable;

/**
 * Interface for refresh token API call
 */
public interface RefreshTokenPostService {
    @retrofit2.http.POST("token/refresh")
    Observable<Tokens> getPostList(@Body RefreshToken refreshToken);
}
