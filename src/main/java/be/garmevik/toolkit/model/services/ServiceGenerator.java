/*
 * Two static helpers. createService builds a fresh Retrofit and OkHttp client on every call and
 * returns the requested interface. withOverride moves an absolute URL onto the override server.
 * The override is a mutable static shared by all callers, and it is read at each withOverride
 * call.
 */
package be.garmevik.toolkit.model.services;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Plain Retrofit services (Gson, no token interceptor) for the blocking calls, and the one setting
 * that points every toolkit URL at another server.
 */
public class ServiceGenerator {

    /**
     * Scheme, host and port (e.g. "http://127.0.0.1:8080") that replace those of every toolkit URL,
     * keeping the path; null keeps the hosts of the build type.
     */
    public static String baseUrlOverride = null;

    /**
     * Sets no cache, interceptor or call adapter, so only Retrofit's built-in return types work.
     * Each call builds a new client and Retrofit. The baseUrl must follow Retrofit's
     * trailing-slash rule.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(serviceClass);
    }

    /**
     * The given URL on the server of baseUrlOverride, or unchanged when no override is set.
     */
    public static String withOverride(String url) {
        if (baseUrlOverride == null) {
            return url;
        }
        // Both the override and url must be absolute http or https URLs; HttpUrl.get throws
        // IllegalArgumentException otherwise.
        HttpUrl target = HttpUrl.get(baseUrlOverride);
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
