/*
 * Fetches the current customer's options using the parent's Retrofit setup. requestUserOptions
 * builds the query map and enqueues the call, and a non-null reply body is handed to
 * UserDetailsHelper together with the listener. Errors reach the listener as codes: 10 when no
 * Retrofit or call exists, 17 for an empty reply, and 13 for a network failure.
 */
package be.garmevik.toolkit.util.network;

import android.content.Context;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.UserOptions;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.util.apis.UserOptionsAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserOptionsService extends IZILoginRequesterService {
    /**
     * Holds the most recent call, and each request replaces it.
     */
    Call<UserOptions> call;

    /**
     * Uses the listener-keeping parent constructor, so resultListener is a
     * UserDetailsResultListener and the casts in the callback hold.
     */
    public UserOptionsService(IntegrationUtility.UserDetailsResultListener listener, Context context) {
        super(listener, context);
    }

    public void requestUserOptions(String lang, String token, String cleint) {
        if (retrofit != null) {
            UserOptionsAPI userOptionsAPI = retrofit.create(UserOptionsAPI.class);
            // Both entries become query parameters; for example, client=web and key=abc123 give
            // ?client=web&key=abc123 on the options path.
            Map<String, String> options = new HashMap<>();
            options.put("client", cleint);
            options.put("key", token);
            call = userOptionsAPI.getPostList(lang, options);
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestUserOptions method ");
        if (call != null) {
            call.enqueue(new Callback<UserOptions>() {

                @Override
                public void onResponse(Call<UserOptions> call, Response<UserOptions> response) {
                    // Retrofit gives a null body for any non-2xx status, so such replies also end
                    // here as error 17.
                    if (response != null && response.body() != null) {
                        UserDetailsHelper.getInstance().parseUserOptionsJsonResponce(context, response.body(), (IntegrationUtility.UserDetailsResultListener) resultListener);
                    } else {
                        IntegrationUtility.Logc("Response for userOptions is null");
                        resultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<UserOptions> call, Throwable t) {
                    IntegrationUtility.Logc("requestUserOptions onFailure method response failed " + t.getLocalizedMessage());
                    resultListener.onError(13);
                }
            });
        } else {
            IntegrationUtility.Logc("Call Options API is null ");
            resultListener.onError(10);
        }
    }
}
