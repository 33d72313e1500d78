/*
 * Sends a form-encoded POST to a URL chosen by the caller and hands the raw response body to the
 * download view. loadPost builds a Retrofit proxy for the private service interface and runs the
 * request on the IO scheduler. It then routes each Rx callback to the matching view method on the
 * Android main thread. On success the view gets download with the body and then showComplete; on
 * failure it gets showError alone.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.DownloadContract;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadPresenter implements DownloadContract.Presenter {
    Retrofit retrofit;
    DownloadContract.View mView;

    @Inject
    public DownloadPresenter(Retrofit retrofit, DownloadContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void loadPost(String client, String information) {
        // A new service proxy is built on every call. subscribeOn moves the network work off the
        // caller's thread, and observeOn makes each view callback run on the main thread, where UI
        // may be touched.
        retrofit.create(DownloadService.class)
                .getImage(client, information)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        mView.showComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Anything the view throws while showing the error is caught and printed
                        // here, so it stays inside the error callback.
                        try {
                            mView.showError(e.getMessage());
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        mView.download(responseBody);
                    }
                });

    }

    private interface DownloadService {
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> getImage(@Url String url, @Field("t") String t);
    }
}
