/*
 * Loads a user's profile details and hands them to the profile screen view. loadUserProfileDetails
 * issues the GET with the access token and user id on the IO scheduler. It delivers the
 * UserProfile, completion or an error message on the Android main thread. The Subscription is
 * stored, so unsubscribeProfile can stop the request and keep later results away from the view.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.services.UserProfileGetService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.views.contracts.ProfileScreenContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileScreenPresenter implements ProfileScreenContract.Presenter {


    Retrofit retrofit;
    ProfileScreenContract.View mView;
    /**
     * Subscription from the latest loadUserProfileDetails. Each call overwrites it, so only the
     * most recent request can be stopped.
     */
    private Subscription profileSubscription;

    @Inject
    public ProfileScreenPresenter(Retrofit retrofit, ProfileScreenContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void loadUserProfileDetails(String accessToken,String userId) {

        // observeOn puts every view callback on the main thread, while the request and its
        // teardown run on IO.
        profileSubscription = retrofit.create(UserProfileGetService.class)
                .getUserProfileDetails(accessToken,userId)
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
                        // On error the message goes to the view and the stack trace to
                        // IntegrationUtility.Logc; a null throwable is ignored.
                        if(e != null) {
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {
                        mView.showPosts(userProfile);
                    }
                });

    }

    /**
     * Does nothing before any load. Otherwise it stops the latest request, so the view receives no
     * more callbacks from it.
     */
    public void unsubscribeProfile() {
        if (profileSubscription != null) {
            profileSubscription.unsubscribe();
        }
    }


}
