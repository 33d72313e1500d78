/*
 * Requests new tokens from a server using the stored client data and refresh token, and passes
 * them to the view. loadPost reads both values from the context at the time of the call and sends
 * them as a RefreshToken body. Callbacks arrive on the main thread: refresh with the new Tokens
 * followed by showComplete, or showError with the stack trace logged on failure.
 * unsubcribeTokensSubcription cancels the latest request.
 */
package be.garmevik.toolkit.presenter;

import android.content.Context;
import android.util.Log;

import be.garmevik.toolkit.model.services.RefreshTokenPostService;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.views.contracts.TokensContract;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokensPresenter implements TokensContract.Presenter {

    /**
     * Used only to read the client data and refresh token on each loadPost.
     */
    private Context context;

    private Retrofit retrofit;

    private TokensContract.View mView;

    private Subscription tokensSubcription;

    @Inject
    public TokensPresenter(Retrofit retrofit, TokensContract.View mView, Context context) {

        this.retrofit = retrofit;
        this.mView = mView;
        this.context = context;
    }


    @Override
    public void loadPost() {

        Client client = new Client(IntegrationUtility.getInstance().getClient(context));
        // Read on every call, so a refresh token stored after an earlier refresh is the one sent
        // next.
        String refreshToken = TokenHelper.getInstance().getRefreshToken(context);

        tokensSubcription = retrofit.create(RefreshTokenPostService.class)
                .getPostList(new RefreshToken(client,refreshToken))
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

                        if(e != null){
                            mView.showError(e.getMessage());
                            IntegrationUtility.Logc(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onNext(Tokens tokens) {

                        mView.refresh(tokens);
                    }
                });

    }


    public void unsubcribeTokensSubcription() {

        // The null check covers calls made before loadPost has ever run.
        if (tokensSubcription != null)
            tokensSubcription.unsubscribe();
    }
}
