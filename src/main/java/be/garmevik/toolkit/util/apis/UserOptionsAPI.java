/*
 * Retrofit GET for the current customer's options: the language fills the path, and every entry of
 * the map becomes a query parameter, as UserOptionsService builds it.
 */
package be.garmevik.toolkit.util.apis;

import be.garmevik.toolkit.util.Objects.UserOptions;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface UserOptionsAPI {
    @GET("{language}/customers/current/options?")
    Call<UserOptions> getPostList(@Path("language") String language, @QueryMap Map<String, String> options);
}
