/*
 * Contract for the presenter behind the preference screen: it loads the config, categories and
 * preference list, and sends one value update, with results reported to the attached view.
 */
package be.garmevik.toolkit.customerpreferences.view;

import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.view.base.BaseView;
import be.garmevik.toolkit.customerpreferences.view.base.MvpPresenter;

public  interface CustPrefMvpPresenter<V extends BaseView> extends MvpPresenter<V> {
    /**
     * Arguments are passed on by position, so callers must follow the implementation's parameter
     * order.
     */
    void  getPreferenceConfig(String accoundId,String appBrandCode,String appId,String username);
    public void getCategoryList(String authToken, String email,String cleId);
    public void getPreferenceList(String category, String email, String authToken,String brandCode,String appId);
    /**
     * Sends one changed value in a single request object.
     */
    public void updatePreference(String username,String authToken, PreferenceValuePutRequest preferenceValuePutRequest);

}
