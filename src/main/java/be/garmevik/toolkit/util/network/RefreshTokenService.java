/*
 * Requests new tokens with a refresh token. The constructor builds a Retrofit client on the token
 * URL with a disk cache and the listener-aware interceptor, and requestTokens posts the refresh
 * token asynchronously. A reply is handed to TokenHelper with the listener cast to
 * RefreshResultListener, while a network failure or a missing Retrofit or call reports error code
 * 20. The listener field has the general ResultListener type, but this class only sets it from a
 * RefreshResultListener, which keeps the cast in onResponse valid.
 */
package be.garmevik.toolkit.util.network;

import android.content.Context;

import be.garmevik.toolkit.model.module.HttpInterceptor;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.TokenHelper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RefreshTokenService {
    Retrofit retrofit;
    Context context;
    IntegrationUtility.ResultListener resultListener;
    Call<Tokens> call;

    public RefreshTokenService(IntegrationUtility.RefreshResultListener listener, Context context) {
        // context is set before getOkHttp because getCache reads its cache directory.
        this.context = context;
        IntegrationUtility.Log("UserProfileService constructor ", context);
        // Assigned before getOkHttp so HttpInterceptor is built with this listener.
        this.resultListener = listener;
        Gson gson = getGson();
        OkHttpClient okHttpClientHeader = getOkHttp();
        if (gson != null && okHttpClientHeader != null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(IntegrationUtility.getInstance().getTokenUrl(context))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClientHeader)
                    .build();
        } else {
            IntegrationUtility.Log("OkHttp or Gson is null ", context);
            // A construction failure reports code 10, while request failures use 20.
            resultListener.onError(10);
        }
        this.context = context;
    }

    public void requestTokens(RefreshToken refreshToken) {
        if (retrofit != null) {
            // Uses the RefreshTokenAPI interface from the apis package. A new Call is created for
            // each request, since a Retrofit Call can be executed only once.
            call = retrofit.create(be.garmevik.toolkit.util.apis.RefreshTokenAPI.class).getPostList(refreshToken);
        } else {
            IntegrationUtility.Log("Retrofit could not be created it is null", context);
            resultListener.onError(20);
        }

        IntegrationUtility.Log("requestToken method ", context);
        if (call != null) {
            // enqueue runs the request on OkHttp's dispatcher, and on Android Retrofit delivers
            // the callbacks on the main thread by default.
            call.enqueue(new Callback<Tokens>() {
                @Override
                public void onResponse(Call<Tokens> call, Response<Tokens> response) {
                    IntegrationUtility.Log("requestUserData onResponse method ", context);
                    // The body is passed on as is, and Retrofit leaves it null for a non-2xx
                    // status.
                    TokenHelper.getInstance().parseRefreshTokenJsonData(context, response.body(), (IntegrationUtility.RefreshResultListener) resultListener);
                }

                @Override
                public void onFailure(Call<Tokens> call, Throwable t) {
                    IntegrationUtility.Log("requestRefreshToken onFailure method response failed " + t.getLocalizedMessage(), context);
                    resultListener.onError(20);
                }
            });
        } else {
            IntegrationUtility.Log("Call API is null requestRefreshToken", context);
            resultListener.onError(20);
        }
    }

    public OkHttpClient getOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Unlike the base request service, this client sets a 10 MiB response cache and keeps
        // OkHttp's default timeouts.
        builder.cache(getCache());
        builder.addInterceptor(new HttpInterceptor(context, builder, IntegrationUtility.getInstance().getTokenUrl(context), resultListener));

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    public Cache getCache() {
        Cache cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024); // 10 MiB
        return cache;
    }


    public Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }
}
