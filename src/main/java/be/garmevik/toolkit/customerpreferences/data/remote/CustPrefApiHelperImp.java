/*
 * Implements the preference calls by passing each one, with its arguments unchanged, to the
 * matching method of the Retrofit-built CustomerPreferenceService. Dependency injection fills the
 * Retrofit field after construction, and every method relies on that field being set.
 */
package be.garmevik.toolkit.customerpreferences.data.remote;

import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;

public class CustPrefApiHelperImp implements CustPrefApiHelper {

    /**
     * Set by field injection through CustPrefApiHelperImp_MembersInjector. It stays null until
     * then, so calling any method on an instance made only with the bare constructor throws
     * NullPointerException.
     */
    @Inject
    Retrofit retrofit;

    /**
     * Takes no arguments; the Retrofit dependency arrives through the field instead.
     */
    @Inject
    public CustPrefApiHelperImp() {
    }

    @Override
    public Observable<CategoryResponse> getCategories(String language, String preferenceSetCode, String client) {
        // Each call asks Retrofit for a new service implementation and returns the Observable that
        // it builds for the categories request.
        return retrofit.create(CustomerPreferenceService.class).getCategoryList(language, preferenceSetCode, client);
    }

    @Override
    public Observable<PreferenceResponse> getPreferences(String language, String preferenceSetCode, String serviceCode, String categoryCode, String client) {
        return retrofit.create(CustomerPreferenceService.class)
                .getPreferences(language, preferenceSetCode, serviceCode, categoryCode, client);
    }

    @Override
    public Observable<PreferenceValuePutResponse> updatePreferenceValue(String version, String language, PreferenceValuePutRequest preferenceValuePutRequest) {
        return retrofit.create(CustomerPreferenceService.class).updatePreference(version, language, preferenceValuePutRequest);
    }

    @Override
    public Observable<ConfigResponse> getPreferenceConfig(String language, String version, String client, String profileLocation) {
        return retrofit.create(CustomerPreferenceService.class).getPreferenceConfig(language, version, client, profileLocation);
    }


}
