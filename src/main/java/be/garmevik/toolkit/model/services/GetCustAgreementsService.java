/*
 * Declares two Retrofit GETs for a customer's agreement list under a language and service path.
 * Both return a UserAgreementsList; they differ only in the name of their last query parameter.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.UserAgreementsList;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit API methods for loading customer agreements
 */
public interface GetCustAgreementsService {
    @GET("{language}/customers/current/gdpr/customerservice/{service}?")
    Observable<UserAgreementsList> getUserAgreements(@Path("language") String language, @Path("service") String service, @Query("client") String client,
                                                     @Query("serviceCode") String serviceCode, @Query("datatypesNotUsed") String datatypesNotUsed);

    /**
     * Sends its fifth argument as the datatype query parameter, where getUserAgreements sends it
     * as datatypesNotUsed.
     */
    @GET("{language}/customers/current/gdpr/customerservice/{service}?")
    Observable<UserAgreementsList> getUserAgreementsData(@Path("language") String language, @Path("service") String service, @Query("client") String client,
                                                         @Query("serviceCode") String serviceCode, @Query("datatype") String datatypesNotUsed);
}
