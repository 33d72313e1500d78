/*
 * Declares two Retrofit POSTs that each send an Addressupdate body under a language path segment
 * and emit a UserProfile. One targets customers/current and the other targets val/block/address.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.Addressupdate;
import be.garmevik.toolkit.util.Objects.UserProfile;

import retrofit2.http.Body;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Updating user profile
 */

public interface PostService {
    @retrofit2.http.POST("{language}/customers/current")
    Observable<UserProfile> updateUserProfile(@Path("language") String language, @Body Addressupdate userProfile);

    @retrofit2.http.POST("{language}/val/block/address")
    Observable<UserProfile> validateFrAddress(@Path("language") String language, @Body Addressupdate userProfile);
}
