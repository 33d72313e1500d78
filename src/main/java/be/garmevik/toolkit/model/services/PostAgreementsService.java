/*
 * Declares a Retrofit POST that registers agreements by sending an AgreementsRegisterData body to
 * the language-specific gdpr contracts endpoint, and emits the resulting UserAgreementsList.
 */
package be.garmevik.toolkit.model.services;

import be.garmevik.toolkit.model.beans.AgreementsRegisterData;
import be.garmevik.toolkit.model.beans.UserAgreementsList;

import retrofit2.http.Body;
import retrofit2.http.Path;

import rx.Observable;

public interface PostAgreementsService {
    @retrofit2.http.POST("{language}/customers/current/gdpr/contracts/register")
    Observable<UserAgreementsList> saveAgreements(@Path("language") String language, @Body AgreementsRegisterData agreementsRegisterData);
}
