/*
 * Declares a Retrofit GET for the language-specific streets path. Each options map entry becomes a
 * query parameter, and the StreetsDetails result is emitted as an Observable.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.StreetsDetails;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit Interface for get street names.
 */
public interface StreetNamesGetService {
    @GET("{language}/get/streets?")
    Observable<StreetsDetails> getStreets(@Path("language") String language, @QueryMap Map<String, String> options);
}
