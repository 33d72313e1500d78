/*
 * Posts login credentials to a URL chosen by the caller and passes the Tokens reply to the login
 * view. getPostList starts the request on the IO scheduler and delivers results on the Android
 * main thread. onNext stores the tokens in qrDetails before showing them, and onError logs the
 * error and forwards its message. That field is the only state shared between the callback and the
 * method's return value.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.LoginCredentials;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.network.LoginPostService;
import be.garmevik.toolkit.views.contracts.LoginScreenContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginScreenPresenter implements LoginScreenContract.Presenter {
    Retrofit retrofit;
    LoginScreenContract.View mView;
    /**
     * Tokens from the last reply that reached onNext. Null until the first reply arrives, and
     * written on the main thread by the callback.
     */
    Tokens qrDetails;

    @Inject
    public LoginScreenPresenter(Retrofit retrofit, LoginScreenContract.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public Tokens getPostList(String url, LoginCredentials credentials) {
        retrofit.create(LoginPostService.class)
                .getPostList(url, credentials)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Tokens>() {
                    @Override
                    public void onCompleted() {
                        mView.showComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Anything thrown while logging or by the view is caught and printed, so
                        // it stays inside the error callback.
                        try {
                            Log.d("Error","Is "+ e);
                            mView.showError(e.getMessage());
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Tokens qrDetails) {
                        LoginScreenPresenter.this.qrDetails = qrDetails;
                        mView.showPosts(qrDetails);
                    }
                });
        // The reply comes later through the main-thread callback. So this normally returns tokens
        // from an earlier reply, or null before any reply; the fresh tokens reach the caller
        // through mView.showPosts.
        return qrDetails;
    }
}
