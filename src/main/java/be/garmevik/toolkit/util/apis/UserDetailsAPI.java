/*
 * Retrofit GET for the current customer's profile, taking the language as a path segment and
 * client as a query parameter.
 */
package be.garmevik.toolkit.util.apis;

import be.garmevik.toolkit.util.Objects.UserProfile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserDetailsAPI {
    @GET("{language}/customers/current?")
    Call<UserProfile> getPostList(@Path("language") String language, @Query("client") String client);

}
