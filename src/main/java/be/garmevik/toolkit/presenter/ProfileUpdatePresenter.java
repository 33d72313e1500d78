/*
 * Sends profile and address updates to a server through Retrofit service interfaces and relays
 * each outcome to the injected view. Each public method builds a service proxy from the shared
 * Retrofit instance, runs the request on the IO scheduler and delivers results on the Android main
 * thread, so every view callback happens on the UI thread. A successful response reaches
 * updateUser and then showComplete, and a failure reaches showError instead, because an Rx stream
 * ends with either onCompleted or onError, never both. Address requests are tracked in one
 * subscription field and profile requests in another, and unsubcribeProfileSubcriptions cancels
 * whatever those two fields hold.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.Addressupdate;
import be.garmevik.toolkit.model.beans.ProfileNameUpdatePostClass;
import be.garmevik.toolkit.model.beans.ProfileUpdatePostClass;
import be.garmevik.toolkit.model.services.PostService;
import be.garmevik.toolkit.model.services.UserProfilePostService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileUpdatePresenter implements ProfileUpdateContract.Presenter{

    /**
     * Shared client from which the PostService and UserProfilePostService proxies are created on
     * each call.
     */
    Retrofit retrofit;

    /**
     * Receives every result, error and completion, and all calls to it arrive on the main thread.
     */
    ProfileUpdateContract.View mView;

    /**
     * Holds only the latest subscription from updateProfileUrl or either updateProfile overload;
     * each new call overwrites the reference, so only that latest request can be cancelled through
     * unsubcribeProfileSubcriptions.
     */
    private Subscription profileUpdateSubcription;
    /**
     * Shared by validateFrAddress and loadPost, so starting one replaces the reference kept for
     * the other.
     */
    private Subscription addressUpdateSubcription;

    @Inject
    public ProfileUpdatePresenter(Retrofit retrofit, ProfileUpdateContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }


    @Override
    public void validateFrAddress(String token, Addressupdate frAddress) {

        // Retrofit.create builds a proxy on every call and nothing is cached here; unsubscribeOn
        // moves the unsubscribe work off the main thread onto the IO scheduler.
        addressUpdateSubcription = retrofit.create(PostService.class)
                .validateFrAddress(token, frAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<UserProfile>() {
                    @Override
                    public void onCompleted() {

                        mView.showComplete();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Besides showing the message, the full stack trace is logged through
                        // IntegrationUtility; getMessage() can return null, and that null is
                        // passed to showError as is.
                        if (e != null) {
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {

                        mView.updateUser(userProfile);
                    }
                });

    }

    @Override
    public void loadPost(String token, Addressupdate nlAddressUpdate) {

        // Same pipeline as validateFrAddress but calls updateUserProfile, and results go to the
        // same view callbacks, so the view cannot tell which of the two requests produced them.
        addressUpdateSubcription = retrofit.create(PostService.class)
                .updateUserProfile(token, nlAddressUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<UserProfile>() {
                    @Override
                    public void onCompleted() {

                        mView.showComplete();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e != null) {
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {

                        mView.updateUser(userProfile);
                    }
                });

    }

    @Override
    public void updateProfileUrl(String token, ProfileUpdatePostClass profileUpdatePostClass) {

        // retry(2) resubscribes up to twice after an error, so the request is sent at most three
        // times before onError fires; because it sits after subscribeOn, each retry also runs on
        // the IO scheduler.
        profileUpdateSubcription = retrofit.create(UserProfilePostService.class)
                .profileUpdateUrl(token, profileUpdatePostClass)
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

                        // Only the message goes to the view here; unlike the address methods, the
                        // stack trace is not logged.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {

                        mView.updateUser(userProfile);
                    }

                });

    }

    @Override
    public void updateProfile(String token, ProfileUpdatePostClass profileUpdatePostClass) {

        // Same retrying pipeline as updateProfileUrl, but calls profileUpdate with the full
        // profile body.
        profileUpdateSubcription = retrofit.create(UserProfilePostService.class)
                .profileUpdate(token, profileUpdatePostClass)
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

                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {

                        mView.updateUser(userProfile);
                    }
                });

    }

    @Override
    public void updateProfile(String token, ProfileNameUpdatePostClass profileNameBody) {

        // Overload that sends only a ProfileNameUpdatePostClass body through profileUpdate,
        // sharing the same subscription field and view callbacks as the other profile updates.
        profileUpdateSubcription = retrofit.create(UserProfilePostService.class)
                .profileUpdate(token, profileNameBody)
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

                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {

                        mView.updateUser(userProfile);
                    }
                });

    }

    /**
     * The null checks cover the case where no request of that kind was ever started, and
     * unsubscribing a subscription that has already finished has no effect.
     */
    public void unsubcribeProfileSubcriptions() {

        if (profileUpdateSubcription != null)
            profileUpdateSubcription.unsubscribe();
        if (addressUpdateSubcription != null)
            addressUpdateSubcription.unsubscribe();
    }
}
