/*
 * Pairs a presenter that registers a list of GDPR contracts for a user, country and language with
 * a view that saves the returned agreement list or shows an error.
 */
package be.garmevik.toolkit.views.contracts;

import android.content.Context;

import be.garmevik.toolkit.model.beans.GdprContracts;
import be.garmevik.toolkit.model.beans.UserAgreementsList;

import java.util.List;

public interface AgreementsRegisterContract {
    interface View {
        void showComplete();
        void showError(String error);
        void saveAgreementsList(UserAgreementsList response);
    }

    interface Presenter {
        void registerAgreements(String SSOAccessToken, String encryptedUserID, List<GdprContracts> gdprContracts, String cntryCode, String language, Context context);
    }
}
