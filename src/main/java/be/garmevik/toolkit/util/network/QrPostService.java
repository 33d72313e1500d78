/*
 * Retrofit POST that sends a client context as the body to the language-specific QR identifier
 * path and emits the parsed QR details as an RxJava Observable.
 */
package be.garmevik.toolkit.util.network;

import be.garmevik.toolkit.model.beans.QRDetails;
import be.garmevik.toolkit.util.Objects.ClientContext;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface QrPostService {
    @POST("{language}/customers/current/custidentifiers/qr")
    Observable<QRDetails> getPostList(@Body ClientContext clCtx, @Path("language") String lang);

}
