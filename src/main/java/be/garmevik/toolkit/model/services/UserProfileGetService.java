/*
 * Declares a Retrofit GET of the current customer's profile under a language path segment with a
 * client query parameter, and emits a UserProfile.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.util.Objects.UserProfile;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

//user profile service class for api call

public interface UserProfileGetService {
    @GET("{language}/customers/current?")
    Observable<UserProfile> getUserProfileDetails(@Path("language") String language, @Query("client") String client);
}
