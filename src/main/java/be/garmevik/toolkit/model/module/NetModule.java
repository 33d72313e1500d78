/*
 * Holds one server's settings and provides the four network singletons: the cache from the
 * Application, Gson alone, OkHttp from the cache, and Retrofit from Gson and OkHttp. The component
 * wires these in that order.
 */
package be.garmevik.toolkit.model.module;

import android.app.Application;
import android.content.Context;

import be.garmevik.toolkit.util.IntegrationUtility;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for one toolkit server: Gson, a 10 MiB HTTP cache and OkHttp with the token
 * interceptor, which reports a refused refresh (24) to the listener.
 */
@Module
public class NetModule {
    String mBaseUrl;
    /**
     * Context given to the interceptor and used to look up the token URL. It is separate from the
     * Application that supplies the cache directory.
     */
    Context context;
    /**
     * Null when the two-argument constructor is used, and then passed to the interceptor as null.
     */
    IntegrationUtility.ResultListener resultListener;

    public NetModule(String baseUrl, Context context) {
        this(baseUrl, context, null);
    }

    public NetModule(String baseUrl, Context context, IntegrationUtility.ResultListener resultListener) {
        this.mBaseUrl = baseUrl;
        this.context = context;
        this.resultListener = resultListener;
    }

    @Provides
    @Singleton
    Cache provideHttpCache(Application application) {
        // Uses the app's cache directory with a cap of 10 * 1024 * 1024 = 10,485,760 bytes; OkHttp
        // evicts older entries beyond that.
        return new Cache(application.getCacheDir(), 10 * 1024 * 1024);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // The naming policy maps a field such as pendingNameChange to pending_name_change. It
        // applies only to fields without @SerializedName, and the beans shown all name their keys.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkhttpClient(Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(cache);
        // The interceptor receives the builder before build() runs. The token URL is read once,
        // when this singleton is first provided.
        builder.addInterceptor(new HttpInterceptor(context, builder, IntegrationUtility.getInstance().getTokenUrl(context), resultListener));
        return builder.build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // Retrofit throws if a base URL with a path does not end in "/". Relative endpoint paths
        // such as "{language}/customers/..." resolve against it, and the RxJava adapter lets
        // services return Observables besides Call.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(mBaseUrl)
                .client(okHttpClient)
                .build();
    }
}
