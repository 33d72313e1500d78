/*
 * Unlike most contracts here, getPostList returns tokens directly from the credentials, and the
 * view also receives tokens through showPosts.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.LoginCredentials;
import be.garmevik.toolkit.util.Objects.Tokens;

public interface LoginScreenContract {
    interface View {
        void showComplete();

        void showError(String error);

        void showPosts(Tokens response);
    }

    interface Presenter {
        Tokens getPostList(String accessTokenURL, LoginCredentials loginCredentials);
    }
}
