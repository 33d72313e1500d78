/*
 * Base class for the Retrofit request services. Each constructor picks a base URL, builds a Gson
 * converter and an OkHttp client, and keeps the resulting Retrofit instance in a public field;
 * subclasses such as UserProfileService and UserOptionsService use that field to create their API
 * proxies. The three constructors differ in the base URL they choose and in whether they keep a
 * result listener. The listener is set before getOkHttp runs because the HTTP interceptor receives
 * it when the client is built. If construction fails, error code 10 goes to the listener where one
 * is set.
 */
package be.garmevik.toolkit.util.network;

import android.content.Context;

import be.garmevik.toolkit.model.module.HttpInterceptor;
import be.garmevik.toolkit.util.IntegrationUtility;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IZILoginRequesterService {
    public Retrofit retrofit;
    public Context context;
    public IntegrationUtility.ResultListener resultListener;

    /**
     * When fromSSO is true the base URL is kept; when it is false the token URL is used. No
     * listener is kept, so the interceptor is built with null.
     */
    public IZILoginRequesterService(Context context, boolean fromSSO) {
        this.context = context;
        IntegrationUtility.Log("UserProfileService constructor ", context);
        resultListener = null;
        String baseUrl = IntegrationUtility.getInstance().getBaseUrl(context);
        if (!fromSSO) {
            baseUrl = IntegrationUtility.getInstance().getTokenUrl(context);
        }
        Gson gson = getGson();
        OkHttpClient okHttpClientHeader = getOkHttp();
        if (gson != null && okHttpClientHeader != null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClientHeader)
                    .build();
        } else {
            IntegrationUtility.Log("OkHttp or Gson is null ", context);
            if (resultListener != null) {
                resultListener.onError(10);
            }
        }
    }

    /**
     * A null or empty baseUrl falls back to the configured base URL. For example, passing "" gives
     * length 0 and takes the fallback.
     */
    public IZILoginRequesterService(Context context, String baseUrl) {
        this.context = context;
        IntegrationUtility.Log("UserProfileService constructor ", context);
        resultListener = null;
        if(baseUrl==null || baseUrl.length()<=0){
            baseUrl = IntegrationUtility.getInstance().getBaseUrl(context);
        }
        Gson gson = getGson();
        OkHttpClient okHttpClientHeader = getOkHttp();
        if (gson != null && okHttpClientHeader != null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClientHeader)
                    .build();
        } else {
            IntegrationUtility.Log("OkHttp or Gson is null ", context);
            if (resultListener != null) {
                resultListener.onError(10);
            }
        }
    }

    /**
     * This is the only constructor that keeps a listener, so the interceptor built in getOkHttp
     * can report through it. It always uses the base URL.
     */
    public IZILoginRequesterService(IntegrationUtility.ResultListener listener, Context context) {
        this.context = context;
        IntegrationUtility.Log("UserProfileService constructor ", context);
        // Must be assigned before getOkHttp, which passes resultListener to HttpInterceptor.
        resultListener = listener;
        Gson gson = getGson();
        OkHttpClient okHttpClientHeader = getOkHttp();
        if (gson != null && okHttpClientHeader != null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(IntegrationUtility.getInstance().getBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClientHeader)
                    .build();
        } else {
            IntegrationUtility.Log("OkHttp or Gson is null ", context);
            resultListener.onError(10);
        }
    }

    /**
     * Connect and write time out after 10 s, and reads after 30 s. Application interceptors run in
     * the order they are added, so HttpInterceptor acts first and the BASIC logger records the
     * request as HttpInterceptor passed it on, with the method, URL, status and timing.
     */
    public OkHttpClient getOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // The interceptor gets the builder itself and the token URL, which is read from
        // IntegrationUtility each time a client is built.
        builder.addInterceptor(new HttpInterceptor(context, builder, IntegrationUtility.getInstance().getTokenUrl(context), resultListener));
        //Log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    /**
     * A cache of 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache directory. context must
     * already be set.
     */
    public Cache getCache() {
        Cache cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024); // 10 MiB
        return cache;
    }

    public Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps Java camelCase fields to snake_case JSON keys; for example, a field accessToken
        // reads and writes the key access_token.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

}
