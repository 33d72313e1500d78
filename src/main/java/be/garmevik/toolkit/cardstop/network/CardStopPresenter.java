/*
 * Fetches campaign status through a Retrofit-made CardStopService and hands the outcome to the
 * injected view. Each call builds its own observer. A non-null CardStopStatus goes to
 * view.getCardStopStatus, and a failure goes to view.showError with the exception message. The
 * request runs on the io scheduler and the callbacks run on the Android main thread, so the view
 * may touch the UI directly. getGameStatus differs only by also sending targetGroup "all".
 */
package be.garmevik.toolkit.cardstop.network;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardStopPresenter implements CardStopContract.Presenter {

    Retrofit retrofit;
    CardStopContract.View mDetailsView;

    @Inject
    public CardStopPresenter(Retrofit retrofit, CardStopContract.View view){
        this.retrofit = retrofit;
        this.mDetailsView = view;
    }

    @Override
    public void getCardStopStatus(String lang, String clientId, String mobileNumber) {
        // onCompleted does nothing. Everything the view needs comes through onNext or onError.
        Observer<CardStopStatus> observer = new Observer<CardStopStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A throw from the view is printed instead of being rethrown, which keeps a broken
                // view from crashing the Rx chain.
                try{
                    mDetailsView.showError(e.getMessage());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onNext(CardStopStatus cardStopStatus) {
                // A null body is dropped silently, so the view gets neither a status nor an error.
                if (cardStopStatus != null){
                    try {
                        mDetailsView.getCardStopStatus(cardStopStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The service is created on every call. subscribeOn puts the HTTP work on io, and
        // observeOn moves delivery to the main thread.
        retrofit.create(CardStopService.class).requestCardStopStatus(lang,clientId,mobileNumber).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public void getGameStatus(String lang, String clientId, String mobileNumber) {
        Observer<CardStopStatus> observer = new Observer<CardStopStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                try{
                    mDetailsView.showError(e.getMessage());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onNext(CardStopStatus cardStopStatus) {
                if (cardStopStatus != null){
                    try {
                        mDetailsView.getCardStopStatus(cardStopStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The extra "all" becomes the targetGroup query parameter. Apart from that, the request
        // matches getCardStopStatus.
        retrofit.create(CardStopService.class).requestGameStatus(lang,clientId,mobileNumber,"all").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
