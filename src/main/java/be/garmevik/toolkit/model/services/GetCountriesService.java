/*
 * Declares a Retrofit GET that fetches a CountriesList from a full URL given by the caller, adds a
 * client query parameter, and emits the result as an RxJava Observable.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.CountriesList;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Country List Service class for api call
 */

public interface GetCountriesService {
    @GET
    Observable<CountriesList> getCountries(@Url String url, @Query("client") String client);
}
