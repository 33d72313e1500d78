/*
 * Looks up street names for a Belgian postcode, town and search text and hands the resulting
 * StreetsDetails to the view. loadStreets builds the parameter map, runs the request on the IO
 * scheduler and delivers callbacks on the main thread: updateStreetLis on success followed by
 * showComplete, or showError on failure. The subscription is kept so unsubscribeStreetSubcription
 * can cancel the latest lookup.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.StreetsDetails;
import be.garmevik.toolkit.model.services.StreetNamesGetService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.contracts.StreetListContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StreetListPresenter implements StreetListContract.Presenter {

    Retrofit retrofit;

    StreetListContract.View mView;

    private Subscription streetListSubscription;

    @Inject
    public StreetListPresenter(Retrofit retrofit, StreetListContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void loadStreets(String token, String postalCode, String town, String streetName, String clientName) {

        // A new map per call, so values from an earlier lookup never carry over into this one; the
        // map is passed to getStreets together with the token.
        Map<String, String> params = new HashMap<String, String>();

        params.put("client", clientName);
        // The country is fixed to BE; only the other four values come from the caller.
        params.put("countryCode", "BE");
        params.put("postcode", postalCode);
        params.put("town", town);
        params.put("search", streetName);

        // Each call overwrites streetListSubscription without cancelling the previous one, so an
        // earlier lookup can still deliver its result to the view.
        streetListSubscription = retrofit.create(StreetNamesGetService.class)
                .getStreets(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<StreetsDetails>() {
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
                    public void onNext(StreetsDetails streetsDetails) {

                        mView.updateStreetLis(streetsDetails);
                    }
                });

    }

    public void unsubscribeStreetSubcription() {

        if (streetListSubscription != null) {
            streetListSubscription.unsubscribe();
        }
    }
}
