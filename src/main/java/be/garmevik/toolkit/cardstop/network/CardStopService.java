/*
 * Retrofit interface whose two GET calls hit the same status endpoint. Example: language "en",
 * client "c", code "m" gives "en/customers/current/campaign/status?client=c&code=m" relative to
 * the base URL. requestGameStatus adds targetGroup.
 */
package be.garmevik.toolkit.cardstop.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CardStopService {
    @GET("{language}/customers/current/campaign/status") Observable<CardStopStatus> requestCardStopStatus(@Path("language") String language, @Query("client") String clientId, @Query("code") String mobileNumber);
    @GET("{language}/customers/current/campaign/status") Observable<CardStopStatus> requestGameStatus(@Path("language") String language, @Query("client") String clientId, @Query("code") String mobileNumber, @Query("targetGroup") String targetGroup);

}
