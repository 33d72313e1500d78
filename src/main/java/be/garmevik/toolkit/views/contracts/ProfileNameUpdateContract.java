/*
 * A presenter posts a name change with a token, and the view receives the updated user profile, a
 * completion signal or an error.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.ProfileNamePostClass;
import be.garmevik.toolkit.util.Objects.UserProfile;

public interface ProfileNameUpdateContract {

    interface View {
        void showComplete();
        void showError(String error);
        void updateUser(UserProfile response);
    }

    interface Presenter {
        void updateName(String SSOAccessToken, ProfileNamePostClass profileNamePostClass);
    }
}
