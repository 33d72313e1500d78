/*
 * Fetches the current customer's profile. requestUserData creates the UserDetailsAPI call with the
 * language and client, enqueues it, and passes the reply body to UserDetailsHelper together with
 * the listener. Errors reach the listener as codes: 10 when no Retrofit or call exists, and 13 on
 * a network failure.
 */
package be.garmevik.toolkit.util.network;

import android.content.Context;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.util.apis.UserDetailsAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileService extends IZILoginRequesterService {
    Call<UserProfile> call;

    /**
     * Uses the listener-keeping parent constructor, so resultListener is a
     * UserDetailsResultListener and the cast in onResponse holds.
     */
    public UserProfileService(IntegrationUtility.UserDetailsResultListener listener, Context context) {
        super(listener, context);
    }

    public void requestUserData(String lang, String cleint) {
        if (retrofit != null) {
            UserDetailsAPI userDetailsAPI = retrofit.create(UserDetailsAPI.class);
            // A new Call is made each time, since a Retrofit Call can run only once.
            call = userDetailsAPI.getPostList(lang, cleint);
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }

        if (call != null) {
            call.enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    IntegrationUtility.Logc("requestUserData onResponse method ");
                    // The body is passed on without a null check. Retrofit gives null for a
                    // non-2xx status, so in that case the helper receives null.
                    UserDetailsHelper.getInstance().parseUserDetailsJsonResponce(context, response.body(), (IntegrationUtility.UserDetailsResultListener) resultListener);
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    IntegrationUtility.Logc("requestUserData onFailure method response failed " + t.getLocalizedMessage());
                    resultListener.onError(13);
                }
            });
        } else {
            IntegrationUtility.Logc("Call API is null ");
            resultListener.onError(10);
        }
    }
}
