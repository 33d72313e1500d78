/*
 * Describes the customer preference REST endpoints for Retrofit, which builds the implementation
 * at runtime. Path parameters fill the braces in each URL and Query parameters are appended to the
 * query string. Every request carries the same fixed X-CG-APIKey header.
 */
package be.garmevik.toolkit.customerpreferences.data.remote;

import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CustomerPreferenceService {

    /**
     * For example, language "en", preferenceSetCode "S1" and client "web" give GET
     * rest/v1/en/custprefset/S1/categories?client=web, relative to the Retrofit base URL.
     */
    @Headers("X-CG-APIKey:YOUR_API_KEY")
    @GET("rest/v1/{language}/custprefset/{preferenceSetCode}/categories")
    Observable<CategoryResponse> getCategoryList(
            @Path("language") String language,
            @Path("preferenceSetCode") String preferenceSetCode,
            @Query("client") String client);

    /**
     * serviceCode and categoryCode are query parameters, and Retrofit leaves out of the URL any
     * query argument passed as null.
     */
    @Headers("X-CG-APIKey:YOUR_API_KEY")
    @GET("rest/v1/{language}/custprefset/{preferenceSetCode}/preferences")
    Observable<PreferenceResponse> getPreferences(
            @Path("language") String language,
            @Path("preferenceSetCode") String preferenceSetCode,
            @Query("serviceCode") String serviceCode,
            @Query("categoryCode") String categoryCode,
            @Query("client") String client
    );

    /**
     * Unlike the GET calls for categories and preferences, the version segment comes from the
     * caller instead of a fixed v1. Retrofit's converter serializes the request object into the
     * body.
     */
    @Headers("X-CG-APIKey:YOUR_API_KEY")
    @PUT("rest/{version}/{language}/custpref")
    Observable<PreferenceValuePutResponse> updatePreference(@Path("version")String version,@Path("language") String language,
            @Body PreferenceValuePutRequest preferenceValuePutRequest);

    /**
     * Path values bind by name, so listing language before version here still fills
     * rest/{version}/{language}/custpref/configs correctly.
     */
    @Headers("X-CG-APIKey:YOUR_API_KEY")
    @GET("rest/{version}/{language}/custpref/configs")
    Observable<ConfigResponse> getPreferenceConfig(
            @Path("language") String language,
            @Path("version") String version,
            @Query("client") String client,
            @Query("profileLocation") String profileLocation);
}
