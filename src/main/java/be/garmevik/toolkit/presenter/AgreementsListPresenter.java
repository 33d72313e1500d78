/*
 * Loads a customer's agreement list for a service and hands it to the view. loadAgreements picks
 * one of two GetCustAgreementsService endpoints based on the service slug. It runs the request on
 * the io scheduler and delivers the results on the Android main thread, to updateAgreementsList,
 * showComplete or showError. The subscription is kept in one field so that
 * unsubscribeAgreementsSubcription can cancel it.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.UserAgreementsList;
import be.garmevik.toolkit.model.services.GetCustAgreementsService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.CustAgreementsView;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter class for User Agreements List.
 */

public class AgreementsListPresenter implements AgreementsListContract.Presenter {

    Retrofit retrofit;
    AgreementsListContract.View mView;
    /**
     * Each loadAgreements call overwrites this field, so only the latest request can be cancelled
     * through it.
     */
    private Subscription agreementsSubscription;

    @Inject
    public AgreementsListPresenter(Retrofit retrofit, AgreementsListContract.View view) {
        this.retrofit = retrofit;
        this.mView = view;
    }

    /**
     * Does nothing before the first load because the field is still null. After it unsubscribes,
     * pending results no longer reach the view.
     */
    public void unsubscribeAgreementsSubcription() {
        if (agreementsSubscription != null)
            agreementsSubscription.unsubscribe();
    }

    /**
     * serviceSlug must not be null because it is compared with equals. Every argument is passed
     * through unchanged; only the query name of the last argument depends on the branch.
     */
    @Override
    public void loadAgreements(String language, String serviceSlug, String client, String serviceCode,
                               String serviceCodesNotUsed) {
        // A slug equal to SERVICE_MANAGE_DATA_TYPE sends the last argument as datatype; any other
        // slug sends it as datatypesNotUsed.
        if (serviceSlug.equals(CustAgreementsView.SERVICE_MANAGE_DATA_TYPE)) {
            // subscribeOn(io) keeps the HTTP call off the main thread. observeOn(mainThread) moves
            // the callbacks onto the main thread so they can touch the view. unsubscribeOn(io)
            // keeps the cancellation work off the main thread.
            agreementsSubscription = retrofit.create(GetCustAgreementsService.class)
                    .getUserAgreementsData(language, serviceSlug, client, serviceCode, serviceCodesNotUsed)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<UserAgreementsList>() {
                        @Override
                        public void onCompleted() {
                            mView.showComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view receives only the message, which may be null, and the stack
                            // trace is logged. showComplete does not follow an error.
                            if (e != null) {
                                mView.showError(e.getMessage());
                                IntegrationUtility.Logc(Log.getStackTraceString(e));
                            }
                        }

                        @Override
                        public void onNext(UserAgreementsList userAgreementsList) {
                            mView.updateAgreementsList(userAgreementsList);
                        }
                    });
        } else {
            // Uses the same pipeline and callbacks as the branch above; only the endpoint method
            // differs.
            agreementsSubscription = retrofit.create(GetCustAgreementsService.class)
                    .getUserAgreements(language, serviceSlug, client, serviceCode, serviceCodesNotUsed)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<UserAgreementsList>() {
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
                        public void onNext(UserAgreementsList userAgreementsList) {
                            mView.updateAgreementsList(userAgreementsList);
                        }
                    });
        }
    }
}
