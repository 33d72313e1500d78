/*
 * Fetches QR details for an identifier from a server, using the client data IntegrationUtility
 * returns for the given context, and passes them to the view. The request runs on the IO scheduler
 * and results arrive on the main thread, where onNext stores them in qrDetails and calls
 * showPosts. getQrDetails returns whatever qrDetails holds when the method exits, which is the
 * value from an earlier response until the new one is handled, so the view callback is where the
 * fetched value is delivered.
 */
package be.garmevik.toolkit.presenter;

import android.content.Context;

import be.garmevik.toolkit.model.beans.QRDetails;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.ClientContext;
import be.garmevik.toolkit.util.network.QrPostService;
import be.garmevik.toolkit.views.contracts.QrScreenContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QrScreenPresenter implements QrScreenContract.Presenter {

    Retrofit retrofit;

    QrScreenContract.View mView;

    /**
     * Last response received, written on the main thread in onNext.
     */
    QRDetails qrDetails;

    @Inject
    public QrScreenPresenter(Retrofit retrofit, QrScreenContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public QRDetails getQrDetails(String qrIdentifier, Context context) {

        // Built from what IntegrationUtility returns for this context on each call, so changes to
        // that data are picked up on the next request.
        Client client = new Client(IntegrationUtility.getInstance().getClient(context));
        try {

            retrofit.create(QrPostService.class)
                    .getPostList(new ClientContext(client), qrIdentifier)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<QRDetails>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            // Any exception thrown by the view while showing the error is caught
                            // and printed, so it does not propagate out of the Rx error callback.
                            try {
                                mView.showError(e.getMessage());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(QRDetails qrPost) {

                            qrDetails = qrPost;
                            mView.showPosts(qrPost);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrDetails;
    }
}
