/*
 * Searches postal codes for a typed value and pushes the matches to the postal code view. loadPost
 * builds the query map and runs the GET on the IO scheduler. PostCodes, completion and error
 * messages are delivered on the Android main thread. The returned Subscription is kept so that
 * unsubcribePostalCode can stop delivery of the search.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.PostCodes;
import be.garmevik.toolkit.model.services.PostalCodeGetService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.contracts.PostalCodeContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter class for PostalCode Searching . it invokes the retrofit service and passes the
 * result to the view
 */

public class PostalCodePresenter implements PostalCodeContract.Presenter {
    Retrofit retrofit;
    PostalCodeContract.View mView;
    /**
     * Subscription from the latest loadPost. Each call overwrites it, so only the most recent
     * search can be stopped through this field.
     */
    private Subscription postalCodeSubscription;

    @Inject
    public PostalCodePresenter(Retrofit retrofit, PostalCodeContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void loadPost(String accessToken, String valueToSearch, String subscriptionId) {

        // client carries the subscription id, countryCode is fixed to BE for every search, and
        // search holds the text to look up.
        Map<String, String> options = new HashMap<>();
        options.put("client", subscriptionId);
        options.put("countryCode", "BE");
        options.put("search", valueToSearch);

        // Delivery on the main thread lets the view update its list directly. unsubscribeOn moves
        // teardown of the request onto the IO scheduler.
        postalCodeSubscription = retrofit.create(PostalCodeGetService.class)
                .getCountries(accessToken, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<PostCodes>() {
                    @Override
                    public void onCompleted() {
                        mView.showComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the message goes to the view and the full stack trace to
                        // IntegrationUtility.Logc; a null throwable is ignored.
                        if (e != null) {
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(PostCodes qrDetails) {
                        mView.updatePostalCodeLis(qrDetails);
                    }
                });

    }

    /**
     * Does nothing before the first search. Otherwise it stops the latest search, so no further
     * view callbacks fire for it.
     */
    public void unsubcribePostalCode() {
        if (postalCodeSubscription != null) {
            postalCodeSubscription.unsubscribe();
        }
    }


}
