/*
 * Sends the user's GDPR contract choices to the server and reports the outcome to the view.
 * registerAgreements wraps the username and context in a Client. It packs that Client with the
 * contracts, profile topic and service code into an AgreementsRegisterData body and posts it
 * through PostAgreementsService. The request runs on the io scheduler and the callbacks run on the
 * Android main thread. The subscription is stored so that unsubscribeAgreementsSubcription can
 * cancel it.
 */
package be.garmevik.toolkit.presenter;

import android.content.Context;
import android.util.Log;

import be.garmevik.toolkit.model.beans.AgreementsRegisterData;
import be.garmevik.toolkit.model.beans.GdprContracts;
import be.garmevik.toolkit.model.beans.UserAgreementsList;
import be.garmevik.toolkit.model.services.PostAgreementsService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgreementsRegisterPresenter implements AgreementsRegisterContract.Presenter {

    Retrofit retrofit;
    AgreementsRegisterContract.View mView;
    /**
     * Each registerAgreements call overwrites this field, so cancelling affects only the latest
     * post.
     */
    private Subscription agreementsSubscription;

    @Inject
    public AgreementsRegisterPresenter(Retrofit retrofit, AgreementsRegisterContract.View view) {
        this.retrofit = retrofit;
        this.mView = view;
    }

    /**
     * Does nothing before the first post because the field is still null.
     */
    public void unsubscribeAgreementsSubcription() {
        if (agreementsSubscription != null)
            agreementsSubscription.unsubscribe();
    }

    @Override
    public void registerAgreements(String language, String username,
                                   List<GdprContracts> gdprContracts, String profileTopic, String serviceCode,
                                   Context context) {

        Client client = new Client(username, context);
        agreementsSubscription = retrofit.create(PostAgreementsService.class)
                .saveAgreements(language, new AgreementsRegisterData(client, gdprContracts, profileTopic, serviceCode))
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
                        // The view gets only the message text, which may be null, and the stack
                        // trace goes to the log. showComplete is not called after an error.
                        if (e != null) {
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(UserAgreementsList userAgreementsList) {
                        // The response list is passed to saveAgreementsList rather than
                        // updateAgreementsList.
                        mView.saveAgreementsList(userAgreementsList);
                    }
                });
    }
}
