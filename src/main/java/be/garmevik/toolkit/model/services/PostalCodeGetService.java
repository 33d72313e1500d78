/*
 * Declares a Retrofit GET for the language-specific cities path. Each entry of the options map
 * becomes a query parameter, and the PostCodes result is emitted as an Observable.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.PostCodes;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit interface for valid post codes.
 */
public interface PostalCodeGetService {
    @GET("{language}/get/cities?")
    Observable<PostCodes> getCountries(@Path("language") String language, @QueryMap Map<String, String> options);
}
