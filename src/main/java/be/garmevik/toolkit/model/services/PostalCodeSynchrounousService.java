/*
 * Makes the same cities request as the Observable variant but returns a Retrofit Call. The request
 * runs only when the caller executes the Call synchronously or enqueues it.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.PostCodes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface for valid post codes.
 */

public interface PostalCodeSynchrounousService {
    @GET("{language}/get/cities?")
    Call<PostCodes> getCountries(@Path("language") String language, @QueryMap Map<String, String> options);
}
