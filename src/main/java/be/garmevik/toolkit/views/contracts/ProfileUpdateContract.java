/*
 * Gathers every profile-changing request in one presenter: full profile updates, name updates,
 * address posts and French address validation. Results reach the view as an updated user profile
 * or as an error.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.Addressupdate;
import be.garmevik.toolkit.model.beans.ProfileNameUpdatePostClass;
import be.garmevik.toolkit.model.beans.ProfileUpdatePostClass;
import be.garmevik.toolkit.util.Objects.UserProfile;

public interface ProfileUpdateContract {

    interface View {
        void showComplete();
        void showError(String error);
        void updateUser(UserProfile response);
    }

    interface Presenter {
        /**
         * Two overloads of updateProfile take different post types, one for the whole profile and
         * one for name changes.
         */
        void updateProfile(String SSOAccessToken, ProfileUpdatePostClass profileUpdatePostClass);
        void updateProfileUrl(String SSOAccessToken, ProfileUpdatePostClass profileUpdatePostClass);
        void updateProfile(String SSOAccessToken, ProfileNameUpdatePostClass profileNameUpdatePostClass);
        void loadPost(String SSOAccessTokenURL, Addressupdate addressupdate);
        void validateFrAddress(String SSOAccessToken,Addressupdate addressupdate);
    }
}
