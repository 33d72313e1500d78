/*
 * Fetches street names with a blocking Retrofit call and returns them as a list of strings, for
 * callers that do not use the Rx pipeline. The service is built once in the constructor for the
 * given base URL, and getStreets executes on the calling thread, so it must not run on the Android
 * main thread. cancelCall aborts the call made by the most recent getStreets.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.StreetsDetails;
import be.garmevik.toolkit.model.services.ServiceGenerator;
import be.garmevik.toolkit.model.services.StreetNamesSynchrounousService;
import be.garmevik.toolkit.util.IntegrationUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class StreetSynchronousPresenter {

    private Call<StreetsDetails> streetsDetailsCall;
    /**
     * One map is reused across calls, but every call puts the same five keys, so each value is
     * replaced rather than accumulated.
     */
    private Map<String, String> params = new HashMap<>();
    private StreetNamesSynchrounousService streetNamesSynchrounousService;

    public StreetSynchronousPresenter(String baseURL) {

        streetNamesSynchrounousService = ServiceGenerator.createService(StreetNamesSynchrounousService.class, baseURL);
    }

    public ArrayList<String> getStreets(String token, String postalCode, String town, String streetName, String clientName) {

        ArrayList<String> streetArrayList = new ArrayList<String>();

        params.put("client", clientName);
        params.put("countryCode", "BE");
        params.put("postcode", postalCode);
        params.put("town", town);
        params.put("search", streetName);

        // Any failure, including a null response body, is logged and leaves the empty list in
        // place, so callers get an empty list instead of an exception.
        try {
            streetsDetailsCall = streetNamesSynchrounousService
                    .getStreets(token, params);
            StreetsDetails streetsDetails = streetsDetailsCall
                    .execute().body();
            streetArrayList = streetsDetails.getList();
        } catch (Exception e) {
            IntegrationUtility.Logc(Log.getStackTraceString(e));
        }

        return streetArrayList;

    }

    /**
     * Can be called from another thread to abort a blocked execute, which then fails into the
     * catch in getStreets and returns the empty list.
     */
    public void cancelCall() {

        if (streetsDetailsCall != null) {
            streetsDetailsCall.cancel();
        }
    }
}
