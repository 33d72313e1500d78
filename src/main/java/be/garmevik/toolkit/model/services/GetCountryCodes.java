/*
 * Declares a Retrofit GET that returns a list of integer codes from a full URL given by the
 * caller, plus a client query parameter.
 */
package be.garmevik.toolkit.model.services;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface GetCountryCodes {

    @GET
    Observable<ArrayList<Integer>> getCountries(@Url String url, @Query("client") String client);

}
