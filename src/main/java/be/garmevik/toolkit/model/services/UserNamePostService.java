/*
 * Declares a Retrofit POST to a full URL given by the caller, sends a ProfileNamePostClass body,
 * and emits the updated UserProfile.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.ProfileNamePostClass;
import be.garmevik.toolkit.util.Objects.UserProfile;

import retrofit2.http.Body;
import retrofit2.http.Url;

import rx.Observable;

/**
 * username api update call
 */
public interface UserNamePostService {
    @retrofit2.http.POST
    Observable<UserProfile> profileUpdate(@Url String requestUrl, @Body ProfileNamePostClass body);
}
