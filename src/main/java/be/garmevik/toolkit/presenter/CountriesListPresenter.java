/*
 * Fetches a country list and a list of integer codes for the view. Each load method builds its
 * Retrofit service and runs the request on the io scheduler. It switches to the Android main
 * thread for the callbacks and keeps its own subscription so that unsubscribe can cancel both
 * requests. The two requests share the view's showComplete and showError calls, so those calls
 * alone do not tell the view which request finished or failed.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.CountriesList;
import be.garmevik.toolkit.model.services.GetCountriesService;
import be.garmevik.toolkit.model.services.GetCountryCodes;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.contracts.CountryListContract;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter class for Country List.
 */

public class CountriesListPresenter implements CountryListContract.Presenter {

    private Retrofit retrofit;
    private CountryListContract.View mView;

    private Subscription countryListSubscription;
    /**
     * Separate fields let both requests be in flight at once. Calling the same load method again
     * overwrites its field.
     */
    private Subscription countryCodeSubcription;

    @Inject
    public CountriesListPresenter(Retrofit retrofit, CountryListContract.View view) {
        this.retrofit = retrofit;
        this.mView = view;
    }

    @Override
    public void loadCountries(String language, String client) {
        // The language argument fills the @Url parameter, so it is used as the full request URL,
        // not as a path segment.
        countryListSubscription = retrofit.create(GetCountriesService.class)
                .getCountries(language, client)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<CountriesList>() {
                    @Override
                    public void onCompleted() {
                        mView.showComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches the view; the full stack trace is logged.
                        if (e != null) {
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(CountriesList countriesList) {
                        mView.update(countriesList);
                    }
                });
    }

    @Override
    public void loadCountryCodes(String language, String client) {
        // As in loadCountries, language becomes the full request URL. Here the response decodes to
        // a list of Integers.
        countryCodeSubcription = retrofit.create(GetCountryCodes.class)
                .getCountries(language,client)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayList<Integer>>() {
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
                    public void onNext(ArrayList<Integer> list) {
                        // Each emitted code list is handed to updateContacts.
                        mView.updateContacts(list);
                    }
                });
    }

    /**
     * Cancels whichever requests were started; fields that were never set stay null and are
     * skipped.
     */
    public void unsubscribe() {
        if (countryListSubscription != null)
            countryListSubscription.unsubscribe();
        if (countryCodeSubcription != null)
            countryCodeSubcription.unsubscribe();
    }
}
