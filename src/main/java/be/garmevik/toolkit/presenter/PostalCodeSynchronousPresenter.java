/*
 * Runs the postal code search as a blocking Retrofit call and returns the details list directly
 * instead of going through a view. The constructor creates the service for a given base URL
 * through ServiceGenerator. getPostalCodes stores the Call it executes, so cancelPostCodesCall can
 * abort it from another thread.
 */
package be.garmevik.toolkit.presenter;

import android.util.Log;

import be.garmevik.toolkit.model.beans.PostCodeDetails;
import be.garmevik.toolkit.model.beans.PostCodes;
import be.garmevik.toolkit.model.services.PostalCodeSynchrounousService;
import be.garmevik.toolkit.model.services.ServiceGenerator;
import be.garmevik.toolkit.util.IntegrationUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class PostalCodeSynchronousPresenter {

    private PostalCodeSynchrounousService postCodesService;
    private Call<PostCodes> postCodesCall;

    public PostalCodeSynchronousPresenter(String baseUrl) {
        postCodesService = ServiceGenerator.createService(PostalCodeSynchrounousService.class, baseUrl);
    }

    /**
     * Blocks the calling thread until the reply arrives, so it has to run off the Android main
     * thread. Any failure, such as a network error, a cancelled call or a null body, is logged and
     * yields an empty list.
     */
    public ArrayList<PostCodeDetails> getPostalCodes(String accessToken, String valueToSearch, String subscriptionId) {

        Map<String, String> options = new HashMap<>();
        options.put("client", subscriptionId);
        options.put("countryCode", "BE");
        options.put("search", valueToSearch);

        ArrayList<PostCodeDetails> postCodeDetailsArrayList = new ArrayList<>();

        try {
            postCodesCall = postCodesService.getCountries(accessToken, options);
            PostCodes postCodes = postCodesCall.execute().body();
            postCodeDetailsArrayList = postCodes.getList();
        } catch (Exception e) {
            IntegrationUtility.Logc(Log.getStackTraceString(e));
        }
        return postCodeDetailsArrayList;
    }

    /**
     * Cancelling makes a pending execute throw, which getPostalCodes catches and turns into an
     * empty list. Does nothing before the first search.
     */
    public void cancelPostCodesCall() {
        if (postCodesCall != null) {
            postCodesCall.cancel();
        }
    }
}
