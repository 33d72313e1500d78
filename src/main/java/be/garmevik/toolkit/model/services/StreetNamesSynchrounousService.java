/*
 * Makes the same streets request as the Observable variant but returns a Retrofit Call, which does
 * nothing until it is executed or enqueued.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.StreetsDetails;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface StreetNamesSynchrounousService {
    @GET("{language}/get/streets?")
    Call<StreetsDetails> getStreets(@Path("language") String language, @QueryMap Map<String, String> options);
}
