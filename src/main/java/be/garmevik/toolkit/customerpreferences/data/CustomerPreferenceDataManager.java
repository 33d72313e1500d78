/*
 * Exposes the customer preference service to the rest of the app through the DataManager
 * interface, forwarding every request unchanged to one injected CustPrefApiHelper. Each method
 * returns the helper's rx Observable as is, so subscribing, threading and error handling are left
 * to the caller; nothing is cached or transformed here.
 */
package be.garmevik.toolkit.customerpreferences.data;

import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;
import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Marked as a singleton so the injector hands out one instance per component, and all callers
 * share the same helper.
 */
@Singleton
public class CustomerPreferenceDataManager implements DataManager{

    private static final String TAG = "AppDataManager";

    private final CustPrefApiHelper apiHelper;

    @Inject
    public CustomerPreferenceDataManager(CustPrefApiHelper apiHelper) {
        this.apiHelper = apiHelper;
    }


    @Override
    public Observable<CategoryResponse> getCategories(String apiKey, String createdOnOrAfterInDays, String grandParentCategory) {
        return apiHelper.getCategories(apiKey,createdOnOrAfterInDays,grandParentCategory);
    }

    @Override
    public Observable<PreferenceResponse> getPreferences(String category, String codes, String floor,
                                                    String ceiling, String showTypeVersion) {
        // The arguments go through in the same order they arrive, so the helper's signature
        // defines what each string means.
        return apiHelper.getPreferences( category,  codes,  floor,
         ceiling,  showTypeVersion);
    }

    @Override
    public  Observable<PreferenceValuePutResponse> updatePreferenceValue(String pApiKey, String pPreferenceCOde, PreferenceValuePutRequest pPreferenceValuePutRequest){
        // The request body is passed through exactly as the caller built it; no field is filled in
        // or checked here.
        return apiHelper.updatePreferenceValue(pApiKey, pPreferenceCOde,  pPreferenceValuePutRequest);
    }

    @Override
    public Observable<ConfigResponse> getPreferenceConfig(String codes, String preferenceGroup, String floor, String ceiling){
        return apiHelper.getPreferenceConfig( codes,  preferenceGroup,  floor,  ceiling);
    }


}
