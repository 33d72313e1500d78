/*
 * Retrofit POST that sends login credentials as the JSON body to a URL given on each call, and
 * emits the returned tokens through an RxJava Observable.
 */
package be.garmevik.toolkit.util.network;

import be.garmevik.toolkit.model.beans.LoginCredentials;
import be.garmevik.toolkit.util.Objects.Tokens;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface LoginPostService {
    @POST
    Observable<Tokens> getPostList(@Url String url, @Body LoginCredentials loginCredentials);
}
