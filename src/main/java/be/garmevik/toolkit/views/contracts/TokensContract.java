/*
 * loadPost takes no arguments, and the view receives the new tokens through refresh or gets an
 * error.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.util.Objects.Tokens;

public interface TokensContract {
    interface View {
        void showComplete();
        void showError(String error);
        void refresh(Tokens response);
    }

    interface Presenter {
        void loadPost();
    }
}
