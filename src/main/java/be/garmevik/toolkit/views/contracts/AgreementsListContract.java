/*
 * Pairs a view that receives a user's agreement list, a completion signal or an error, with a
 * presenter that loads the agreements for a user, country, language and portal.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.UserAgreementsList;

public interface AgreementsListContract {
    interface View {
        void showComplete();
        void showError(String error);
        void updateAgreementsList(UserAgreementsList response);
    }

    interface Presenter {
        void loadAgreements(String SSOAccessToken, String encryptedUserID, String cntryCode, String language, String portal);
    }
}
