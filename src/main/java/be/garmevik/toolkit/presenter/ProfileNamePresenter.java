/*
 * Sends a profile name update and passes the updated UserProfile back to the profile name view.
 * updateName posts the request on the IO scheduler and retries on failure. It delivers the
 * profile, completion or the error message on the Android main thread. The Subscription is kept in
 * a field so that unsubcribeProfileSubcriptions can stop the update and any further view
 * callbacks.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.model.beans.ProfileNamePostClass;
import be.garmevik.toolkit.model.services.UserNamePostService;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.views.contracts.ProfileNameUpdateContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileNamePresenter implements ProfileNameUpdateContract.Presenter {

    Retrofit retrofit;
    ProfileNameUpdateContract.View mView;
    /**
     * Subscription from the latest updateName. A new call replaces it, so only the most recent
     * update can be stopped.
     */
    private Subscription nameUpdateSubcription;

    @Inject
    public ProfileNamePresenter(Retrofit retrofit, ProfileNameUpdateContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }


    /**
     * Does nothing when no update has started. Otherwise it stops the latest one.
     */
    public void unsubcribeProfileSubcriptions() {
        if (nameUpdateSubcription != null) {
            nameUpdateSubcription.unsubscribe();
        }
    }

    @Override
    public void updateName(String accessToken, ProfileNamePostClass profileNamePostClass) {

        // retry(2) resubscribes after a failure up to two times, so the update is tried at most
        // three times before onError. Because retry comes after subscribeOn, the retries also run
        // on IO.
        nameUpdateSubcription = retrofit.create(UserNamePostService.class)
                .profileUpdate(accessToken, profileNamePostClass)
                .subscribeOn(Schedulers.io())
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<UserProfile>() {
                    @Override
                    public void onCompleted() {
                        mView.showComplete();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only once all retries have failed.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {
                        mView.updateUser(userProfile);
                    }
                });

    }


}
