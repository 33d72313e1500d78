/*
 * Adds a JSON content type and a bearer access token to each outgoing OkHttp request, and on a 401
 * response tries to renew the tokens and resend. Renewal runs under a lock on the shared
 * OkHttpClient.Builder. It contacts the refresh endpoint only when the stored access token is
 * still the one that just failed. refreshToken posts the client data and stored refresh token
 * through a separate Retrofit instance, saves both returned tokens, and via retryInitiate repeats
 * the call at most once more on failure. A 4xx refresh result is reported to the ResultListener as
 * error 24.
 */
package be.garmevik.toolkit.model.module;

import android.content.Context;

import be.garmevik.toolkit.model.services.RefreshTokenSynchronousCall;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.TokenHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpInterceptor implements Interceptor {

    private Context hContext;
    /**
     * Used in this class only as the lock for 401 handling, so interceptors sharing this builder
     * refresh one at a time.
     */
    private OkHttpClient.Builder hclient;
    /**
     * Base URL for the Retrofit instance that refreshToken builds.
     */
    private String refreshUrl ="";
    IntegrationUtility.ResultListener resultListener;
    /**
     * Counts extra refresh attempts. It is reset to 0 before each refresh cycle, so retryInitiate
     * allows one repeat per cycle.
     */
    int retry_count =0;



    public HttpInterceptor(Context uContext, OkHttpClient.Builder client, String url, IntegrationUtility.ResultListener resultListener) {
        hContext = uContext;
        hclient = client;
        refreshUrl = url;
        this.resultListener = resultListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        IntegrationUtility.Logc("Trying to get token");

        // The token sent with the first attempt is kept so that, after a 401, it can be compared
        // with the stored one.
        String token = TokenHelper.getInstance().getAccessToken(hContext);

        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.addHeader("Content-Type", "application/json");
        setAuthHeader(requestBuilder, token);

        Response response = chain.proceed(requestBuilder.build());

        if (response.code() == 401) {

            synchronized (hclient) {
                IntegrationUtility.Logc("Refresh failed with 401 unauthorized" );
                String newToken = TokenHelper.getInstance().getAccessToken(hContext);

                IntegrationUtility.Logc("old  token" );
                // Only refresh when no other thread has replaced the access token meanwhile.
                if (newToken != null && newToken.equals(token)) {
                    IntegrationUtility.Logc("Same  tokens" );
                    retry_count=0;
                    // Integer division keeps only the status class: 200 gives 2, 401 gives 4 and
                    // 500 gives 5. An exception before any response leaves 0, which falls to
                    // default, and the original 401 response is returned.
                    int code = refreshToken()/100;
                    IntegrationUtility.Logc("refresh code  tokens"+code );

                    switch (code) {
                        case 2:
                        newToken = TokenHelper.getInstance().getAccessToken(hContext);
                        IntegrationUtility.Logc("new  token" );
                        // Case 2 can also be reached by a 200 whose tokens were empty on both
                        // attempts. The store then still holds the old token, and the request is
                        // resent with it.
                        if(newToken != null) {
                            setAuthHeader(requestBuilder, newToken);
                            //retry logic
                            response.close();
                            response = chain.proceed(requestBuilder.build());
                        }
                        break;
                        case 4:
                        //send update for relogin
                        IntegrationUtility.Logc("Refresh failed second time with 401 unauthorized Trowing error" );
                        // With no listener, a 4xx refresh goes unreported and the 401 response is
                        // returned to the caller.
                        if(resultListener != null){
                            resultListener.onError(24);
                        }
                        break;
                        default:
                            break;
                    }

                } else if (newToken != null) {
                    // Another thread has already replaced the token; resend with the stored one.
                    response.close();
                    setAuthHeader(requestBuilder, newToken);
                    response = chain.proceed(requestBuilder.build());
                }

            }

        }

        return response;
    }

    /**
     * A null or empty token leaves the request without an Authorization header. header() replaces
     * any existing value, so a later call on the same builder swaps the token instead of adding a
     * second header.
     */
    private void setAuthHeader(Request.Builder builder, String token) {
        if (token != null && token.length() > 0)
            builder.header("Authorization", String.format("Bearer %s", token));
    }

    /**
     * Returns the HTTP status of the refresh call, or 0 if execute threw before a response. The
     * Retrofit instance uses a fresh OkHttpClient without this interceptor, so the refresh request
     * does not pass back through intercept.
     */
    private int refreshToken() {

        Client c = new Client(IntegrationUtility.getInstance().getClient(hContext));


        String _refresh_token = TokenHelper.getInstance().getRefreshToken(hContext);

        //refresh the token
        Retrofit retrofitLogin = new Retrofit.Builder()
                .baseUrl(refreshUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();

        RefreshTokenSynchronousCall tokenRefreshService = retrofitLogin.create(RefreshTokenSynchronousCall.class);
        Call<Tokens> refreshCall = tokenRefreshService.getPostList(new RefreshToken(c, _refresh_token));
        int code= 0;
        try {
            retrofit2.Response<Tokens> response = refreshCall.execute();
            code = response.code();
            if (code == 200) {
                Tokens tokens = response.body();
                // Both tokens must be non-empty to be saved. A 200 with either token missing is
                // treated as a failure and goes to the retry.
                if (tokens.getAccessToken()!= null && tokens.getAccessToken().length()>0 && tokens.getRefreshToken()!= null && tokens.getRefreshToken().length()>0) {
                    TokenHelper.getInstance().saveTokens(hContext, tokens.getAccessToken(), tokens.getRefreshToken());
                    return code;
                } else {
                    IntegrationUtility.Log(" Acces Error Token seems to be empty refresh ", hContext);
                    return retryInitiate(code);
                }
            } else {
                return retryInitiate(code);
            }
        } catch (Exception e) {
            IntegrationUtility.Log("Error " + e.getMessage(), hContext);
            return retryInitiate(code);
        }
    }

    /**
     * Retries are bounded by retry_count: the first failure sets it to 1 and calls refreshToken
     * again, and a second failure sees 1 and returns its own code. For example, 500 followed by
     * 400 returns 400, which intercept maps to case 4.
     */
    private int retryInitiate(int code) {
        if (retry_count < 1) {
            retry_count++;
            code = refreshToken();
        }
        return code;
    }


}
