/*
 * Holds SDK configuration and session helpers behind one lazily created shared instance. initSdk
 * stores the client, language, build type and logging flag in the "LoginComponent" preferences
 * file, then derives the base and token URLs from the stored build type. Most URL getters re-read
 * the build type on each call and map 0, 1 and 2 to fixed hosts, using the host the code labels
 * syst for any other value, then pass the result through ServiceGenerator.withOverride. String
 * preferences can go through SecureSharedPreferences, and an in-memory map caches those values so
 * repeated reads skip decryption. Requests go to TokenHelper and UserDetailsHelper after a
 * connectivity check, and logoutUser clears stored state, flushes both helpers, drops the cache
 * and broadcasts the reason.
 */
package be.garmevik.toolkit.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import be.garmevik.toolkit.PopUpConsentsActivity;
import be.garmevik.toolkit.PopUpUseConsentsActivity;
import be.garmevik.toolkit.PopUpUseConsentsXtraHome;
import be.garmevik.toolkit.cardstop.OfflineSupport;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollStatus;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;
import be.garmevik.toolkit.deviceenroll.network.objects.DevicesList;
import be.garmevik.toolkit.deviceenroll.registration.AutoRegisterJob;
import be.garmevik.toolkit.deviceenroll.registration.EnrollmentUtility;
import be.garmevik.toolkit.model.services.RefreshTokenSynchronousCall;
import be.garmevik.toolkit.model.services.ServiceGenerator;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.QRHandling.QRUtility;
import be.garmevik.xtra.android.integration.toolkit.ToolkitLogging;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class IntegrationUtility {

    /**
     * Compile-time switch that, when true, sends every string preference through the encrypted
     * path; while false, only calls passing encrypted = true use SecureSharedPreferences.
     */
    public static final boolean ENCRYPTION = false;
    /**
     * In-memory cache of string preferences written or read through the encrypted path; it is
     * created on first put and set to null on logout, so cached values do not carry over to the
     * next session.
     */
    Map<String , String> keyVals;
    static IntegrationUtility integrationUtility;

    /**
     * Returns the single shared instance, creating it on the first call; the keyVals cache lives
     * on this instance.
     */
    public static IntegrationUtility getInstance() {
        if (integrationUtility == null) {
            integrationUtility = new IntegrationUtility();
        }
        return integrationUtility;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private IntegrationUtility() {

    }

    /**
     * Each setting is stored only when it is usable: client and language must be non-empty and
     * buildType must be zero or more. Otherwise the previously stored value, or the getter's
     * default, stays in effect. The logging flag is stored on every call.
     */
    public void initSdk(Context context,String client , String language , int buildType, boolean logging) {
        if(client != null && client.length() > 0){
            getInstance().putClient(context, client);
        } else {
            Logc("Client not Received will be using default client");
        }
        if(language != null && language.length() > 0){
            getInstance().putLanguage(context, language);
        } else {
            Logc("language not Received will be using default language");
        }
        // A negative build type is skipped, so getBuildType keeps returning the earlier value, or
        // 1 if none was ever saved. A value above 2 is stored and later falls into each URL
        // getter's fallback branch.
        if(buildType >= 0){
            getInstance().putBuildType(context, buildType);
        } else {
            Logc("Build Type not Received will be using default build type syst");
        }
        getInstance().putLogging(context, logging);
        // Must run after putBuildType so the URLs it saves match the new build type; apply()
        // updates the in-memory preferences at once, so the read inside configureUrls sees the
        // value just written.
        configureUrls(context);
    }

    //parses the tokens from the JSON part of the login url and saves them
    public void parseLoginJsonData(Context mContext, String url, View mProgressBar, final LoginResultListener listener) {
        //getting JSON part from URL
        url = url.substring(url.indexOf('{'));
        try {
            // getString throws when either key is missing, which lands in the catch and reports
            // error 2. The else branch is reached only when a key is present but empty, and
            // reports error 3. For example, text ending in {"accessToken":"a","refreshToken":"r"}
            // yields tokens a and r.
            JSONObject jsonObj = new JSONObject(url);
            String accessToken = jsonObj.getString("accessToken");
            String refreshToken = jsonObj.getString("refreshToken");
            if ((accessToken != null && accessToken.length() > 0) && (refreshToken != null && refreshToken.length() > 0)) {

                Log("ACESSS TOKEN received", mContext);
                Log("REFRESH TOKEN received", mContext);

                // Tokens are saved before the listener is notified, so the save has already been
                // requested by the time onLoginComplete runs.
                TokenHelper.getInstance().saveTokens(mContext, accessToken, refreshToken);
                Log("ACESS & REFRESH tokens saved to shared preferences", mContext);
                listener.onLoginComplete();
                mProgressBar.setVisibility(View.INVISIBLE);
                Bundle bundle = new Bundle();
                // Only on the success path, an empty bundle is handed to QRUtility.sendAlarm after
                // the progress bar is hidden.
                new QRUtility(mContext).sendAlarm(bundle);
            } else {
                Logc("Got Exception accessToken / refreshToken null while parsing");
                listener.onError(new XtraError(3, "Tokens Null"));
            }
        } catch (Exception e) {
            // Any failure inside the try, including malformed JSON, logs the stack trace at error
            // level and reports error code 2 with the exception message.
            Logc(Log.getStackTraceString(e));
            Logc("Got Exception while parsing ::" + e.getMessage());
            listener.onError(new XtraError(2, "parsing exception " + e.getMessage()));
        }
    }

    /*Clears the cookies of the web session*/
    public void clearCookies(Context mContext) {
        // removeAllCookies runs only when the SDK level is above 21; on 21 and below this method
        // does nothing. Passing null means no completion callback.
        if (Build.VERSION.SDK_INT > 21)
            CookieManager.getInstance().removeAllCookies(null);
    }
    public void loadExternalLinks(Context mContext , String url) {
        if (url.contains("exiturl:")) {
            String[] path = url.split(":");
            openInBrowser( mContext , "https:" + path[path.length -1]);
        }
    }

    //for opening the links in external browser
    public void openInBrowser(Context mContext ,String url){
        // Starts the viewer with the given context as it is, without FLAG_ACTIVITY_NEW_TASK, so
        // the caller should pass an Activity; from any other context use openInBrowserNewTask.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openInBrowserNewTask(Context mContext ,String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void putClient(Context mContext , String client) {
        // Stored unencrypted under "clientkey" and read back by getClient.
        putStringToPrefrerence(mContext ,"clientkey" , client , false );
    }

    public String getClient(Context mContext) {
        String client = getStringFromPrefrerence(mContext, "clientkey",false);
        // A missing or empty stored value falls back to the default client string, so a client
        // that initSdk skipped still yields a usable value.
        if (client != null && client.length() > 0) {
            return client;
        } else {
            return "xtraapp";
        }
    }

    public void putLanguage(Context mContext , String language) {
        putStringToPrefrerence(mContext ,"languagekey" , language , false );
    }

    public String getLanguage(Context mContext) {
        String language = getStringFromPrefrerence(mContext, "languagekey",false);
        // Same fallback rule as getClient: a missing or empty value gives "nl".
        if (language != null && language.length() > 0) {
            return language;
        } else {
            return "nl";
        }
    }

    public void putLogging(Context mContext , boolean logging) {
        putBooleanToPrefrerence(mContext ,"loggingkey" , logging );
    }

    /**
     * Static and null-safe so the static Log helper can call it without an instance; a null
     * context means logging is off.
     */
    public static boolean getLogging(Context mContext) {
        boolean logging = false;
        if (mContext != null) {
            logging = getBooleanFromPrefrerence(mContext, "loggingkey");
        }
        return logging;
    }

    public void putBuildType(Context mContext , int value) {
        putIntToPrefrerence( mContext ,"typekey" , value );
    }

    /**
     * Builds the v2 login base from the stored build type: 1 and unknown values go to the syst
     * host, 0 to test and 2 to prod. Because getIntFromPrefrerence defaults to 1, a build type
     * that was never saved also resolves to syst.
     */
    public String getBaseUrlLogin(Context mContext) {
        int buildType = getBuildType(mContext);
        String burl = "";
        if(buildType == 1){//syst
            burl = "https://ecustomermw.syst.retailer.example/ecustomermw/v2/";
        } else if (buildType == 0){//test
            burl = "https://ecustomermw.test.retailer.example/ecustomermw/v2/";
        } else if (buildType == 2){//prod
            burl = "https://ecustomermw.retailer.example/ecustomermw/v2/";
        } else {
            Logc("Wring Build type received configuring to SYST");
            burl = "https://ecustomermw.syst.retailer.example/ecustomermw/v2/";
        }
        return ServiceGenerator.withOverride(burl);
    }

    //use this method to configure base urls
    public void configureUrls(Context mContext) {
        // Resolves both the data base URL (burl) and the token URL (turl) for the build type and
        // saves them. getBaseUrl and getTokenUrl later read these saved strings instead of
        // recomputing them, so after a change of build type this must run again for those two to
        // follow.
        int buildType = getBuildType(mContext);
        String burl = "" , turl = "" ;
        if(buildType == 1){//syst
            burl = "https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/rest/v1/";
            turl = "https://ecustomermw.syst.retailer.example/ecustomermw/rest/v1/";
        } else if (buildType == 0){//test
            burl = "https://ecustomerdatamw.test.retailer.example/ecustomerdatamw/rest/v1/";
            turl = "https://ecustomermw.test.retailer.example/ecustomermw/rest/v1/";
        } else if (buildType == 2){//prod
            burl = "https://ecustomerdatamw.retailer.example/ecustomerdatamw/rest/v1/";
            turl = "https://ecustomermw.retailer.example/ecustomermw/rest/v1/";
        } else {
            Logc("Wring Build type received configuring to SYST Environment");
            burl = "https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/rest/v1/";
            turl = "https://ecustomermw.syst.retailer.example/ecustomermw/rest/v1/";
        }
        Log("base is " + burl, mContext);
        Log("Token is " + turl, mContext);
        // Both values are saved unencrypted, so reads of them go straight to SharedPreferences.
        putStringToPrefrerence(mContext ,"baseurlkey" , burl , false );
        putStringToPrefrerence(mContext ,"tokenurlkey" , turl , false );
    }

    //V2 SERVER URL
    public String getServerUrlTwoVersion(Context mContext) {
        // Uses the same mapping as configureUrls but for the v2 data path, and computes the URL on
        // each call instead of storing it.
        int buildType = getBuildType(mContext);
        String url  = "";
        if(buildType == 1){//syst
            url = "https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/rest/v2/";
        } else if (buildType == 0){//test
            url = "https://ecustomerdatamw.test.retailer.example/ecustomerdatamw/rest/v2/";
        } else if (buildType == 2){//prod
            url = "https://ecustomerdatamw.retailer.example/ecustomerdatamw/rest/v2/";
        } else {
            Logc("Wring Build type received configuring to SYST Environment");
            url = "https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/rest/v2/";
        }
        return ServiceGenerator.withOverride(url);
    }

    /**
     * The version string is appended as it is after the service path, so it must supply any
     * trailing slash itself. For example, "rest/v3/" with build type 2 yields the prod host
     * followed by "ecustomerdatamw/rest/v3/".
     */
    public String getServerUrlXVersion(Context mContext , String version) {
        int buildType = getBuildType(mContext);
        String url  = "";
        if(buildType == 1){//syst
            url = "https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/" + version;
        } else if (buildType == 0){//test
            url = "https://ecustomerdatamw.test.retailer.example/ecustomerdatamw/" + version;
        } else if (buildType == 2){//prod
            url = "https://ecustomerdatamw.retailer.example/ecustomerdatamw/" + version;
        } else {
            Logc("Wring Build type received configuring to SYST Environment");
            url = "https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/" + version;
        }
        return ServiceGenerator.withOverride(url);
    }

    public String getBaseUrl(Context mContext) {
        // Reads the URL saved by configureUrls. If nothing was saved yet, it returns the syst data
        // root, which ends at the service name and has no rest/v1/ segment.
        String burl = getStringFromPrefrerence(mContext, "baseurlkey",false);
        if (burl != null && burl.length() > 0) {
            return ServiceGenerator.withOverride(burl);
        } else {
            Logc("Wrong Base url type received configuring to SYST Environment");
            return ServiceGenerator.withOverride("https://ecustomerdatamw.syst.retailer.example/ecustomerdatamw/");
        }
    }

    public String getActualUrl(Context mContext) {
        // Returns the portal root for the build type, without a trailing slash; unknown values use
        // the syst portal.
        String aurl  = "";
        int buildType = getBuildType(mContext);
        if(buildType == 1){//syst
            aurl = "https://portal.syst.retailer.example";
        } else if (buildType == 0){//test
            aurl = "https://portal.test.retailer.example";
        } else if (buildType == 2){//prod
            aurl = "https://portal.retailer.example";
        } else {
            aurl = "https://portal.syst.retailer.example";
        }
        return ServiceGenerator.withOverride(aurl);
    }

    public String getCardStopUrl(Context mContext) {
        String aurl  = "";
        int buildType = getBuildType(mContext);
        // Build types 0 and 1 both map to the same syst campaign host here; only 2 selects prod.
        if(buildType == 1){//syst
            aurl = "https://ecustcampaignmw.syst.retailer.example/ecustcampaignmw/rest/v1/";
        } else if (buildType == 0){//test
            aurl = "https://ecustcampaignmw.syst.retailer.example/ecustcampaignmw/rest/v1/";
        } else if (buildType == 2){//prod
            aurl = "https://ecustcampaignmw.retailer.example/ecustcampaignmw/rest/v1/";
        } else {
            aurl = "https://ecustcampaignmw.syst.retailer.example/ecustcampaignmw/rest/v1/";
        }
        return ServiceGenerator.withOverride(aurl);
    }

    public String getTokenUrl(Context mContext) {
        // Counterpart of getBaseUrl for the token URL, with the same fallback to the syst root
        // when the saved value is empty.
        String turl = getStringFromPrefrerence(mContext, "tokenurlkey",false);
        if (turl != null && turl.length() > 0) {
            return ServiceGenerator.withOverride(turl);
        } else {
            Logc("Wrong Token url type received configuring to SYST Environment");
            return ServiceGenerator.withOverride("https://ecustomermw.syst.retailer.example/ecustomermw/");
        }
    }

    /**
     * Returns 1 when nothing was stored or the context is null, so every URL getter treats an
     * uninitialised SDK as build type 1.
     */
    public int getBuildType(Context mContext) {
        return getIntFromPrefrerence(mContext, "typekey");
    }


    public String getGetDeviceEnrollUrl(Context mContext) {
        // Only build type 2 selects the prod gateway; every other value, including 0, uses the
        // syst gateway. The chosen URL is logged under the tag "testing" whatever the logging flag
        // says.
        int buildType = getBuildType(mContext);
        Log.d("testing" , "Envi "+buildType);
        if(buildType == 2){//prod
            Log.d("testing" , "Url https://apix.retailer.example/corsgateway/ictmgmt.emarkecom.cgdeviceappsvc/v1/");
            return ServiceGenerator.withOverride("https://apix.retailer.example/corsgateway/ictmgmt.emarkecom.cgdeviceappsvc/v1/");
        }else {
            Log.d("testing" , "Url https://apix.syst.retailer.example/corsgateway/ictmgmt.emarkecom.cgdeviceappsvc/v1/");
            return ServiceGenerator.withOverride("https://apix.syst.retailer.example/corsgateway/ictmgmt.emarkecom.cgdeviceappsvc/v1/");
        }
    }

    public String getCustPreferUrl(Context mContext) {
        String aurl  = "";
        int buildType = getBuildType(mContext);
        // Uses the same mapping as getCardStopUrl, with 0 and 1 sharing the syst gateway.
        if(buildType == 1){//syst
            aurl = "https://apix.syst.retailer.example/corsgateway/markprom.emarkecom.custprefsvc/v1/";
        } else if (buildType == 0){//test
            aurl = "https://apix.syst.retailer.example/corsgateway/markprom.emarkecom.custprefsvc/v1/";
        } else if (buildType == 2){//prod
            aurl = "https://apix.retailer.example/corsgateway/markprom.emarkecom.custprefsvc/v1/";
        } else {
            aurl = "https://apix.syst.retailer.example/corsgateway/markprom.emarkecom.custprefsvc/v1/";
        }
        return ServiceGenerator.withOverride(aurl);
    }

    public void putToKeyVals(String key, String val ){
        // The map is created on the first write; removing an existing key before put gives the
        // same result a plain put would.
        if(keyVals == null){
            keyVals = new HashMap<>();
        }
        if(keyVals.containsKey(key)){
            keyVals.remove(key);
        }
        keyVals.put(key, val);
    }

    public String  getFromKeyVals(String key){
        // Returns "" when the map is absent or lacks the key, which getStringFromPrefrerence
        // treats as a cache miss.
        String value = "";
        if(keyVals != null && keyVals.containsKey(key)){
            value = keyVals.get(key);
        }
        return value;
    }

    public void putStringToPrefrerence(Context mContext , String key , String value , boolean encrypted){
        if(mContext != null){
            // The encrypted branch writes the cache first and then the SecureSharedPreferences
            // store. The plain branch writes with apply(), which updates memory at once and writes
            // the file in the background. A null context turns the call into a no-op.
            if (ENCRYPTION || encrypted) {
                //keep an in-memory copy so later reads can skip decryption
                putToKeyVals(key , value);
                new SecureSharedPreferences(mContext , "LoginComponent", encrypted).put(key, value);
            } else {
                mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).edit().putString(key , value).apply();
            }
        }
    }

    public void putLongToPrefrerence(Context mContext , String key , long value){
        if(mContext != null){
            mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).edit().putLong(key , value).apply();
        }
    }

    public long getLongFromPrefrerence(Context mContext ,String key){
        // The default of 1 is returned both for a null context and for a missing key.
        long value = 1;
        if(mContext != null){
            value =  mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).getLong(key ,1);
        }
        return value;
    }

    public String getStringFromPrefrerence(Context mContext , String key , boolean encripted){
        String value = "";
        // The else below belongs to the inner if, so a null context skips both branches and the
        // method returns "".
        if(mContext != null)
            if (ENCRYPTION || encripted) {
            // A non-empty cached value counts as a hit. An empty cached string counts as a miss
            // and triggers a decrypting read.
            value = getFromKeyVals(key);
            if(value != null && !value.equals("")){
                Log("decryption Skipped", mContext);

            } else {
                // Reads with the encryption flag set to true, then caches the result so later
                // reads skip decryption until logout clears keyVals.
                SecureSharedPreferences prefs = new SecureSharedPreferences(mContext, "LoginComponent", true);
                Log("decryption getting done", mContext);
                value = prefs.getString(key);
                putToKeyVals(key , value);
            }

        } else {
            Log("No decryption: Done", mContext);
            // Plain read; a missing key yields "".
            value =  mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).getString(key ,"");
        }

        return value;
    }

    void putIntToPrefrerence(Context mContext , String key , int value){
        if(mContext != null){
            mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).edit().putInt(key , value).apply();
        }

    }

    int getIntFromPrefrerence(Context mContext , String key){
        // The default of 1 covers both a null context and a missing key; getBuildType relies on
        // it.
        int value = 1;
        if(mContext != null){
            value = mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).getInt(key ,1);
        }
        return value;
    }

    void putBooleanToPrefrerence(Context mContext ,String key ,  boolean value){
        if(mContext != null){
            mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).edit().putBoolean(key , value).apply();
        }
    }

    public static boolean getBooleanFromPrefrerence(Context mContext , String key){
        // Defaults to false both for a null context and for a missing key.
        boolean value = false;
        if(mContext != null){
            value = mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE).getBoolean(key ,false);
        }

        return value;
    }

    //method to check network connectivity
    public boolean isConnectedToNetwork(Context mContext) {
        // A network that is still connecting counts as connected; with no active network the
        // result is false.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnectedOrConnecting();
        }
        return false;
    }

    public static void Log(String string, Context mContext ) {
        // Writes under the tag "LoginComponent" only when the stored logging flag is true; the
        // preference is read again on every call.
        if(getLogging(mContext))
            Log.d("LoginComponent", string);
    }

    public static void Log(String tag , String string, Context mContext ) {
        // Gated by ToolkitLogging.enabled rather than the stored flag; the context argument is not
        // used.
        if(ToolkitLogging.enabled)
            Log.d(tag, string);
    }

    public static void Logc(String string) {
            // Always logs at error level, whatever either flag says, so these messages appear even
            // with logging off.
            Log.e("LoginComponent", string);
    }
    /*call method to request for user details*/
    public void requestForUserDetails(Context mContext, final UserDetailsResultListener listener, String fid) {
        // Without a network the listener gets onError(30) synchronously and no request is made;
        // otherwise UserDetailsHelper carries out the request and the callback.
        Log("Started getting user details", mContext);
        if (isConnectedToNetwork(mContext)) {
            UserDetailsHelper.getInstance().requestForUserData(mContext, listener, fid);
        } else {
            Log("Not connected to network", mContext);
            listener.onError(30);
        }
    }


    /*call this method to request for tokens refresh*/
    public void requestRefreshTokens(Context mContext, final RefreshResultListener listener) {
        Log("Started refreshing Tokens", mContext);
        if (isConnectedToNetwork(mContext)) {
            // Same connectivity gate as requestForUserDetails, with error 30 when offline.
            TokenHelper.getInstance().requestForRefreshTokens(mContext, listener);
        } else {
            Log("Not connected to network", mContext);
            listener.onError(30);
        }
    }

    public boolean refreshTokenSynchronous(Context mContext) {

        // Sends the stored refresh token with the current client to the token URL and blocks in
        // call.execute(), so this must not run on the main thread, where Android rejects network
        // calls.
        Client client = new Client(IntegrationUtility.getInstance().getClient(mContext));
        String rToken = TokenHelper.getInstance().getRefreshToken(mContext);

        RefreshToken refreshToken = new RefreshToken(client, rToken);
        RefreshTokenSynchronousCall apiService =
                ServiceGenerator.createService(RefreshTokenSynchronousCall.class, IntegrationUtility.getInstance().getTokenUrl(mContext));

        Call<Tokens> call = apiService.getPostList(refreshToken);
        try {
            Response<Tokens> response = call.execute();
            response.code();

            // A null body, as on an error response, throws when it is dereferenced; the catch
            // below handles it and the method returns false.
            Tokens tokens = response.body();
            if (tokens.getAccessToken() != null && tokens.getAccessToken().length() > 0 &&
                    tokens.getRefreshToken() != null && tokens.getRefreshToken().length() > 0) {
                // The new tokens are saved only when both are non-empty, and only then does the
                // method return true.
                TokenHelper.getInstance().saveTokens(mContext, tokens.getAccessToken(), tokens.getRefreshToken());
                return true;
            } else {
                Logc("Error Token seems to be empty");
            }

        } catch (Exception e) {
            Logc("Error " + e.getMessage());
        }

        return false;
    }

    public void logoutUser(Context mContext) {
        // Uses 43 as the default reason sent in the logout broadcast.
        logoutUser(mContext , 43);
    }
    /*call this method to logout user */
    public void logoutUser(Context mContext ,int reason) {
        clearCookies(mContext);

        try {
            // Resets the alert and card-stop values in both preference files; any exception here
            // is printed and logout continues.
            SharedPreferences sh = mContext.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putLong("LegacyAlertShowed", 0L);
            editor.putBoolean("legacysentkey", false);
            editor.putLong("card_stop_showntime", 0L);
            editor.apply();

            SharedPreferences sh2 = mContext.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE);
            sh2.edit().putLong("card_stopped_time", 0L).apply();
            editor.apply();

            // OfflineSupport.clearOffline receives the "LoginComponent" preferences.
            OfflineSupport.clearOffline(sh);
        } catch (Exception e){
            e.printStackTrace();
        }

        // The helpers are flushed and the decryption cache dropped before the broadcast goes out.
        TokenHelper.getInstance().flush(mContext);
        UserDetailsHelper.getInstance().flush(mContext);
        keyVals = null;
        // Receivers registered for this action read the reason from the "logoutReason" int extra.
        notifyCaller("be.garmevik.xtra.toolkit.logout", mContext, reason);
    }

/*call method to request for user Options*/
    public void requestForUserOptions(Context mContext, final UserDetailsResultListener listener, String fid, String options) {
        // Same offline handling as requestForUserDetails; options are passed unchanged to
        // UserDetailsHelper.
        Log("Started getting user Options", mContext);
        if (isConnectedToNetwork(mContext)) {
            UserDetailsHelper.getInstance().requestForUserOptions(mContext, listener, fid, options);
        } else {
            Log("Not connected to network", mContext);
            listener.onError(30);

        }
    }

    /*implement this interface to receive the callBack whenever your tokens have been refreshed
    use this interface when calling requestRefreshTokens() method*/
    public interface RefreshResultListener extends ResultListener{
        /*this method will be called when the refresh tokens request is completed*/
        void onRefreshComplete();
    }

    /*Implement this interface to receive callback whenever user detail changes , use it while calling requestForUserDetails*/
    public interface UserDetailsResultListener extends ResultListener {
       /**
        * Declared to throw InvalidKeyException and NoSuchAlgorithmException, so code that invokes
        * it must handle those checked exceptions.
        */
       void onUserDetails() throws InvalidKeyException, NoSuchAlgorithmException ;
    }

    // Broadcasts the given action with the logout reason as extra.
    public void notifyCaller(String action,Context mContext , int reason ) {
        // The intent carries only an action and no target component, so it is delivered to the
        // receivers registered for that action.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("logoutReason",reason);

        mContext.sendBroadcast(intent);
    }

    public void showConcentsPopUp(Context mContext , String serviceCode){
        // Passes the service code under "servicecodekey". It is started without
        // FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
        Intent i = new Intent(mContext, PopUpConsentsActivity.class);
        Bundle serviceBundle = new Bundle();
        serviceBundle.putString("servicecodekey", serviceCode);
        i.putExtras(serviceBundle);
        mContext.startActivity(i);
    }

    public void replaceFragment(Fragment fragment , Fragment currentFragment , int id) {
        // Works on the parent fragment's child manager, so currentFragment must be nested in a
        // parent fragment. The replacement is added to the back stack, and closeCurrentFragment
        // can later pop it.
        currentFragment.getParentFragment().getChildFragmentManager().beginTransaction().replace(id, fragment).addToBackStack(null).
                commit();
    }

    public boolean closeCurrentFragment(Fragment currentFragment) {
        try {
            // Returns true only when a back stack entry existed to pop; a missing parent or any
            // other exception is printed and gives false. popBackStack runs asynchronously.
            if (currentFragment.getParentFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
                currentFragment.getParentFragment().getChildFragmentManager().popBackStack();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void startCanUsePopup(Context mContext) throws Exception {
        // The intent from getCanUsePopupIntent has no FLAG_ACTIVITY_NEW_TASK, so this needs an
        // Activity context; getCanUsePopupIntentForXtra adds the flag.
        Intent mIntent = getCanUsePopupIntent( mContext);
        mContext.startActivity(mIntent);
    }


    public Intent getCanUsePopupIntent(Context mContext) throws Exception {
        Intent mIntent = new Intent(mContext, PopUpUseConsentsActivity.class);
        Bundle serviceBundle = new Bundle();
        // Uses the fixed service code "S_XTRA" and an empty "servicenotusedkey" value.
        serviceBundle.putString("servicecodekey", "S_XTRA");
        serviceBundle.putString("servicenotusedkey", "");
        mIntent.putExtras(serviceBundle);
        return mIntent;
    }

    public Intent getCanUsePopupIntentForXtra(Context mContext) throws Exception {
        Intent mIntent = new Intent(mContext, PopUpUseConsentsXtraHome.class);
        Bundle serviceBundle = new Bundle();
        serviceBundle.putString("servicecodekey", "S_XTRA");
        serviceBundle.putString("servicenotusedkey", "");
        mIntent.putExtras(serviceBundle);
        // FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a context that is not an
        // Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mIntent;
    }

    public String getKeyForUser(UserProfile userProfile , String serviceCode) {
        String prefKey = "enrollprivatekey";
        if (userProfile != null && userProfile.getCustomer() != null) {
            prefKey = "enrollprivatekey_"+serviceCode+"_"+ userProfile.getCustomer().getKlantId() + "_"+userProfile.getCustomer().getEmail();
        }
        Logc("key is "+prefKey);
        return prefKey;
    }

    public String getKeyAutomatic(String keyForUser) {
        // Appends "_automatic" to a key from getKeyForUser, giving a separate preference key for
        // the automatic variant; it is logged at error level.
        String prefKey = keyForUser+"_automatic";
        Logc("key is "+prefKey);
        return prefKey;
    }

    public void startAutoRegistrationJob(Context mContext , String tokenString) {
        // Online, registration starts at once. Offline on Lollipop and later, a job is scheduled
        // instead; offline below Lollipop nothing happens.
        if (ConnectivityReceiver.isConnected(mContext)) {
            startAutoRegistration(mContext, tokenString);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobscheduler =
                        (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);

                ComponentName componentName =
                        new ComponentName(mContext.getPackageName(), AutoRegisterJob.class.getName());

                PersistableBundle bundle = new PersistableBundle();
                bundle.putString("token", tokenString);
                // Job id 12 identifies this job, and scheduling again with the same id replaces a
                // pending one. NETWORK_TYPE_ANY makes the job wait until some network is
                // available, and the token travels in the extras under "token".
                JobInfo jobInfo = new JobInfo.Builder(12, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setExtras(bundle)
                        .build();

                jobscheduler.schedule(jobInfo);
            }
        }
    }

    public void startAutoRegistration(Context mContext , String tokenString) {
        // Hands the stored language, "nl" by default, to EnrollmentUtility together with the
        // token.
        String lang = IntegrationUtility.getInstance().getLanguage(mContext);
        Log.d("testing" , "startAutoRegistration Language is "+lang);
        EnrollmentUtility.getInstance().startAutoRegistration(mContext , tokenString , lang);
    }

    /*implement this interface to receive the result of parsing the login data*/
    public interface LoginResultListener {
        /*this method will be called when the login tokens have been saved*/
        void onLoginComplete();
        /**
         * parseLoginJsonData calls this with code 2 for parse failures and code 3 for empty
         * tokens.
         */
        void onError(XtraError info);
    }

    /*implement this interface to receive the callBack whenever a request failed*/
    public interface ResultListener {
        /*this method will be called with the error code of the failed request*/
        void onError(int errorCode);
    }

    /**
     * Delivers a UserProfile directly, with integer errors inherited from ResultListener.
     */
    public interface GetUserDetailsListener extends ResultListener {
        void onUserDetails(UserProfile userProfile);
    }

    /**
     * Adds onErrorMsg for text errors alongside the integer onError inherited from ResultListener.
     */
    public interface DeviceEnrolledResultListener extends ResultListener {
        void onDeviceEnrolled(DeviceEnrolled deviceEnrolled);
        void onErrorMsg(String errorMsg);
    }

    public interface DeviceEnrollResultListener extends ResultListener {
        void onDeviceStatus(DeviceEnrollStatus enrollStatus);
    }

    public interface DeviceRevokeResultListener extends ResultListener {
        void onDeviceRevoked(DevicesList devicesList);
    }

    /**
     * Stands alone rather than extending ResultListener, so it has no error-code callback;
     * onNoAgreements is reported apart from onFailure.
     */
    public interface AgreementsResultListener {
        void onSuccess();
        void onFailure();
        void onNoAgreements();
    }

    /**
     * Adds onAgreementsLoaded on top of the three outcomes of AgreementsResultListener.
     */
    public interface AgreementsResultListenerLoaded extends AgreementsResultListener {
        void onAgreementsLoaded();
    }

    /**
     * The logout reason here is a String, unlike the int reason that logoutUser broadcasts.
     */
    public interface VisibilityChange {
        void logout(String reason);
        void visibilityChange(boolean status, String msg);
    }
}
