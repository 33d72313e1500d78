/*
 * A presenter loads the streets for a postal code, country, language and portal, and the view
 * receives them in updateStreetLis.
 */
package be.garmevik.toolkit.views.contracts;

import be.garmevik.toolkit.model.beans.StreetsDetails;

public interface StreetListContract {
    interface View {
        void showComplete();
        void showError(String error);
        void updateStreetLis(StreetsDetails response);
    }

    interface Presenter {
        void loadStreets(String SSOAccessToken, String cntryCode, String language, String postCode, String portal);
    }
}
