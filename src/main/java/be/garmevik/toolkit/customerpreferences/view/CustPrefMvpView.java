/*
 * Callbacks the presenter uses to deliver each response, or an error text, back to the screen.
 */
package be.garmevik.toolkit.customerpreferences.view;

import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;
import be.garmevik.toolkit.customerpreferences.view.base.BaseView;

public interface CustPrefMvpView extends BaseView {
        /**
         * Receives the loaded categories.
         */
        void updateCategoryList(CategoryResponse response);
        void updatePreferenceList(PreferenceResponse response);
        /**
         * Called after an update request succeeds.
         */
        void onPreferenceUpdateSuccessful(PreferenceValuePutResponse responseData);
        void updatePreferenceConfig(ConfigResponse response);
        /**
         * Receives a short request prefix joined to the error's text.
         */
        void onRequestError(String response);


}
