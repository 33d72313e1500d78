/*
 * A presenter loads postal codes for a country and language, and the view receives them in
 * updatePostalCodeLis or gets an error.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.PostCodes;

public interface PostalCodeContract {
    interface View {
        void showComplete();
        void showError(String error);
        void updatePostalCodeLis(PostCodes response);
    }

    interface Presenter {
        void loadPost(String SSOAccessToken, String cntryCode, String language);
    }
}
