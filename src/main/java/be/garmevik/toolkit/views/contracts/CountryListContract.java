/*
 * Links a country-loading presenter to its view. The country list arrives through update, and the
 * integer list from loadCountryCodes arrives through updateContacts.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.CountriesList;

import java.util.ArrayList;

public interface CountryListContract {
    interface View {
        void showComplete();
        void showError(String error);
        void update(CountriesList response);
        void updateContacts(ArrayList<Integer> response);
    }

    interface Presenter {
        void loadCountries(String SSOAccessToken,String cntryCode);
        void loadCountryCodes(String SSOAccessToken,String cntryCode);
    }
}
