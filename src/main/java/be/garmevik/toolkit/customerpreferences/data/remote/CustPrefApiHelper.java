/*
 * Declares the remote calls for customer preferences. They fetch the categories and the
 * preferences of a preference set, read the preference configuration and write one preference
 * value. Each call returns an RxJava 1 Observable that emits the parsed response.
 */
package be.garmevik.toolkit.customerpreferences.data.remote;

import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;

import rx.Observable;

public interface CustPrefApiHelper {

    Observable<CategoryResponse> getCategories(String language, String preferenceSetCode,
            String client);

    /**
     * The parameter order here is language then version, while updatePreferenceValue takes version
     * first, so callers must keep each order straight.
     */
    Observable<ConfigResponse> getPreferenceConfig(String language, String version, String client, String profileLocation);

    Observable<PreferenceResponse> getPreferences(String language, String preferenceSetCode,
            String serviceCode, String categoryCode, String client);

    Observable<PreferenceValuePutResponse> updatePreferenceValue(String version, String language, PreferenceValuePutRequest preferenceValuePutRequest);
}
