/*
 * Stores the signed-in user's profile and options as Gson JSON in preferences and reads them back.
 * The request methods start the network services, and the parse methods save a received object and
 * then report success or an error code to the listener. The logon id is kept under "userName"
 * without the encryption flag, apart from the encrypted JSON, and isUserLoggedIn checks only that
 * value. getUserDetailsAsync reads the stored profile on an AsyncTask and hands it to a listener,
 * keeping one task at a time in a shared field.
 */
package be.garmevik.toolkit.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import be.garmevik.toolkit.util.Objects.UserOptions;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.network.UserOptionsService;
import be.garmevik.toolkit.util.network.UserProfileService;

import com.google.gson.Gson;

public class UserDetailsHelper {
    static UserDetailsHelper userDetailsHelper;
    /**
     * Holds only the latest task; starting another cancels this one, so a caller whose task is
     * replaced gets no callback.
     */
    GetUserDetailsTask getuser;
    static final boolean ENCRYPTION = true;
    IntegrationUtility integrationUtility = IntegrationUtility.getInstance();

    public static UserDetailsHelper getInstance() {
        if (userDetailsHelper== null) {
            userDetailsHelper = new UserDetailsHelper();
        }
        return userDetailsHelper;
    }

    private UserDetailsHelper() {

    }

    public void parseUserDetailsJsonResponce(Context context, UserProfile userProfile , IntegrationUtility.UserDetailsResultListener userDetailsResultListener) {
        try {
            // A false result from saving gives onError(12); an exception from saving or from the
            // listener call gives onError(11).
            if(saveUserDetails(context, userProfile)) {
                userDetailsResultListener.onUserDetails();
                IntegrationUtility.Log("requestUserData onResponse method onUserDetails sent to caller", context);
            } else {
                IntegrationUtility.Log("Failed saving user details",context);
                userDetailsResultListener.onError(12);
            }

        } catch (Exception exp) {
            IntegrationUtility.Logc(Log.getStackTraceString(exp));
            userDetailsResultListener.onError(11);
        }
    }

    public boolean saveUserDetails(Context context, UserProfile userProfile) {
        // Serialized before the null check; a null profile still returns false because the block
        // below is skipped.
        String json = convertUserProfileToString(userProfile);
        if(userProfile != null) {
            if(userProfile.getCustomer() != null) {
                // Written only when a customer exists, so a profile without one is saved while any
                // earlier userName stays in place.
                integrationUtility.putStringToPrefrerence(context, "userName", userProfile.getCustomer().getLogonId(), !ENCRYPTION);
            }
            if (json != null && json.length() > 0) {
                integrationUtility.putStringToPrefrerence(context,"userDetails",json,ENCRYPTION);
                return true ;
            }
        }
        return false ;
    }

    public String getUsername(Context context) {
        return  integrationUtility.getStringFromPrefrerence(context,"userName", !ENCRYPTION);
    }

    public boolean isUserLoggedIn(Context context) {
        // Only the plain userName decides this; after flush sets it to "", this returns false.
        return integrationUtility.getStringFromPrefrerence(context,"userName", !ENCRYPTION).length()>0;
    }

    String convertUserProfileToString(UserProfile userProfile) {
        Gson gson = new  Gson() ;
        String json = gson.toJson(userProfile);
        return json ;
    }

    public UserProfile convertStringToUserProfile(String json) {
        Gson gson = new  Gson() ;
        return  gson.fromJson(json,UserProfile.class);

    }

    void flush(Context context) {
        // Values are overwritten with empty strings, which getUserDetails and getUserOptions treat
        // as absent, answering null.
        integrationUtility.putStringToPrefrerence(context,"userDetails","",true);
        integrationUtility.putStringToPrefrerence(context,"userOptions","",true);
        integrationUtility.putStringToPrefrerence(context,"userName","",!ENCRYPTION);
    }

    public void requestForUserData(Context context, IntegrationUtility.UserDetailsResultListener userDetailsResultListener , String userDetailsUrl) {
        IntegrationUtility.Log("requestForUserData", context);
        UserProfileService requestData = new UserProfileService(userDetailsResultListener, context);
        requestData.requestUserData(userDetailsUrl, IntegrationUtility.getInstance().getClient(context));
    }


    public UserProfile getUserDetails(Context context) {
        // A null context, an empty stored value or a parse exception all end in the log line below
        // and a null result.
        if(context != null) {
            try {
                String userProfile = integrationUtility.getStringFromPrefrerence(context,"userDetails",ENCRYPTION);
                if(userProfile != null && userProfile.length()>0) {
                    UserProfile profile = convertStringToUserProfile(userProfile);
                    if(profile != null) {
                        return profile ;
                    }
                }
            } catch (Exception exction) {
                IntegrationUtility.Logc(Log.getStackTraceString(exction));
            }
        }
        IntegrationUtility.Log("Object not available you may have to request UserDetails again returning NULL",context);
            return null ;
    }

    public UserOptions getUserOptions(Context context) {
        // There is no try here, unlike getUserDetails, so a Gson parse exception reaches the
        // caller.
        String userOptions = integrationUtility.getStringFromPrefrerence(context,"userOptions",ENCRYPTION);
        if (userOptions != null && userOptions.length()>0) {
            UserOptions options = convertStringToUserOptions(userOptions);
            if (options != null) {
                return options;
            }
        }
        IntegrationUtility.Log("Object not available you may have to request UserOptions again returning NULL",context);
        return null ;
    }

    public void parseUserOptionsJsonResponce(Context context, UserOptions userProfile , IntegrationUtility.UserDetailsResultListener userDetailsResultListener) {
        try {
            if (saveUserOptions(context,userProfile)) {
                // Options success is reported through the same onUserDetails callback, with the
                // same 12 and 11 error codes used for the profile.
                userDetailsResultListener.onUserDetails();
                IntegrationUtility.Log("requestUserData onResponse method onUserOptions sent to caller", context);
            } else {
                IntegrationUtility.Log("Failed saving user details", context);
                userDetailsResultListener.onError(12);
            }
        } catch (Exception exp) {
            IntegrationUtility.Logc(Log.getStackTraceString(exp));
            userDetailsResultListener.onError(11);
        }
    }

    boolean saveUserOptions(Context context, UserOptions options) {
        String json = convertUserOptionsToString(options);
            // Gson turns a null options object into the text null, which passes this length check,
            // so it is stored and true is returned.
            if (json != null && json.length() > 0) {
                integrationUtility.putStringToPrefrerence(context, "userOptions", json, ENCRYPTION);
                return true ;
            }
        return false ;
    }

    String convertUserOptionsToString(UserOptions options) {
        Gson gson = new Gson();
        String json = gson.toJson(options);
        return json ;
    }

    UserOptions convertStringToUserOptions(String json) {
        Gson gson = new Gson() ;
        UserOptions userOptions = gson.fromJson(json,UserOptions.class);
        return userOptions ;
    }

    public void requestForUserOptions(Context context, IntegrationUtility.UserDetailsResultListener userOptionsResultListener, String userDetailsUrl, String cacheKey) {
        IntegrationUtility.Log("requestForUserOptions", context);
        UserOptionsService requestData = new UserOptionsService(userOptionsResultListener, context);
        requestData.requestUserOptions(userDetailsUrl, cacheKey, IntegrationUtility.getInstance().getClient(context));
    }

    public void preserveProfile(Context context, String profile, UserProfile userProfile) {
        try {
            // Saves only userProfile; the boolean result is dropped and exceptions are only
            // logged.
            UserDetailsHelper.getInstance().saveUserDetails(context, userProfile);
        } catch (Exception exp) {
            IntegrationUtility.Logc("Exception" + exp);
        }
    }

    // get the user details asynchronously on the background thread

    public void getUserDetailsAsync(Context context, IntegrationUtility.GetUserDetailsListener getUserDetailsListener) {
        // Cancelling first means one task is in flight at a time, shared by every caller of this
        // singleton.
        cancelUserDetailsAsync();
        getuser = new GetUserDetailsTask(getUserDetailsListener);
        getuser.execute(context);
    }


    // cancels the userdetails if any is running
    public boolean cancelUserDetailsAsync() {
        if(getuser != null && !getuser.isCancelled()) {
            getuser.cancel(true);
            // Calling cancel on a task that has already finished leaves isCancelled false, so this
            // returns false. No task, or an already cancelled one, returns true.
            return getuser.isCancelled() ;
        } else {
            return true ;
        }
    }

    // userdetails task to get the user details in background

    private class GetUserDetailsTask extends AsyncTask<Context, Integer, UserProfile> {

        IntegrationUtility.GetUserDetailsListener listener;

        GetUserDetailsTask(IntegrationUtility.GetUserDetailsListener l) {
            listener = l ;
        }

        @Override
        protected UserProfile doInBackground(Context... context) {
            // Runs off the main thread, so the preference read and JSON parse do not block the UI;
            // only the first context passed to execute is used.
            return getUserDetails(context[0]);
        }

        @Override
        protected void onPostExecute(UserProfile result) {
            // onPostExecute runs on the main thread and is skipped after a cancel; a null profile
            // becomes onError(14).
            if (result != null) {
                listener.onUserDetails(result);
            } else {
                listener.onError(14);
            }
        }

        }
    }
