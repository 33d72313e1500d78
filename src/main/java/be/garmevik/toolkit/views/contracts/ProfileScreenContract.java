/*
 * A presenter loads a user's profile details with a token and an encrypted user ID, and the view
 * receives them through showPosts.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.util.Objects.UserProfile;

public interface ProfileScreenContract {

    interface View {
        void showComplete();
        void showError(String error);
        void showPosts(UserProfile response);
    }

    interface Presenter {
        void loadUserProfileDetails(String SSOAccessToken,String encryptedUserID);
    }
}
