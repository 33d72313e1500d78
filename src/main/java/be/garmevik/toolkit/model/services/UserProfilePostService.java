/*
 * Declares Retrofit POSTs that update the current customer's profile and emit the resulting
 * UserProfile.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.ProfileNameUpdatePostClass;
import be.garmevik.toolkit.model.beans.ProfileUpdatePostClass;
import be.garmevik.toolkit.util.Objects.UserProfile;

import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Interface class for user profile API call
 */
public interface UserProfilePostService {

    /**
     * The two profileUpdate overloads share one endpoint. Java chooses between them at compile
     * time by the static type of the body argument.
     */
    @retrofit2.http.POST("{language}/customers/current")
    Observable<UserProfile> profileUpdate(@Path("language") String language, @Body ProfileNameUpdatePostClass body);

    @retrofit2.http.POST("{language}/customers/current")
    Observable<UserProfile> profileUpdate(@Path("language") String language, @Body ProfileUpdatePostClass body);

    /**
     * Posts a ProfileUpdatePostClass body to a full URL given by the caller instead of the
     * language path.
     */
    @retrofit2.http.POST
    Observable<UserProfile> profileUpdateUrl(@Url String requestUrl, @Body ProfileUpdatePostClass body);

}
