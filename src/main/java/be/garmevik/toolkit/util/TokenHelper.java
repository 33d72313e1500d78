/*
 * Keeps the access and refresh tokens in preferences through IntegrationUtility, with the
 * encryption flag set on every read and write. It also drives a refresh: requestForRefreshTokens
 * sends the stored refresh token together with the client, and parseRefreshTokenJsonData stores
 * the returned pair and then notifies the listener. One shared instance is created lazily by
 * getInstance.
 */
package be.garmevik.toolkit.util;

import android.content.Context;
import android.util.Log;

import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.RefreshToken;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.network.RefreshTokenService;

// only updated access and refresh token only here

public class TokenHelper {

    static TokenHelper tokenHelper;
    static final boolean ENCRYPTION  = true ;
    IntegrationUtility integrationUtility = IntegrationUtility.getInstance();

    public static TokenHelper getInstance() {
        if (tokenHelper == null) {
            tokenHelper = new TokenHelper();
        }
        return tokenHelper;
    }

    private TokenHelper() {
    }

    /**
     * The access token is written before the refresh token, as two separate preference writes.
     */
    public void saveTokens(Context context, String accessToken, String refreshToken) {
        saveAccessToken(context, accessToken);
        saveRefreshToken(context, refreshToken);
    }

    public void saveAccessToken(Context context, String accessToken) {

        integrationUtility.putStringToPrefrerence(context,"accessToken",accessToken, ENCRYPTION);
    }

    public void saveRefreshToken(Context context, String refreshToken) {
        integrationUtility.putStringToPrefrerence(context,"refreshToken",refreshToken,ENCRYPTION);
    }

    public String getToken(Context context, String name) {
        String token = integrationUtility.getStringFromPrefrerence(context,name,ENCRYPTION);
        // A null or empty stored value is logged and returned as "", so callers always get a
        // string. flush relies on this, since it writes empty strings instead of removing the
        // keys.
        if (token != null && token.length()>0) {
            return token;
        } else {
            IntegrationUtility.Log("Value for "+ name +" not found in shared preference", context);
            return "";
        }
    }

    public void requestForRefreshTokens(Context context, IntegrationUtility.RefreshResultListener referesResultListener) {
        IntegrationUtility.Log("requestForRefreshTokens", context);
        Client client = new Client(IntegrationUtility.getInstance().getClient(context));
        // With no stored refresh token this sends an empty one rather than skipping the request.
        RefreshToken refreshToken = new RefreshToken(client, getRefreshToken(context));
        RefreshTokenService requestData = new RefreshTokenService(referesResultListener, context);
        requestData.requestTokens(refreshToken);
    }

    public void parseRefreshTokenJsonData(Context context, Tokens tokens, IntegrationUtility.RefreshResultListener referesResultListener) {
        // Saving and the success callback share one try, so an exception from either, including
        // one thrown inside onRefreshComplete, ends in onError(21).
        try {
            TokenHelper.getInstance().saveTokens(context, tokens.getAccessToken(), tokens.getRefreshToken());
            referesResultListener.onRefreshComplete();
            IntegrationUtility.Log("requestRefreshToken onResponse method onRefreshComplete sent to caller", context);
        } catch (Exception exp) {
            IntegrationUtility.Logc(Log.getStackTraceString(exp));
            referesResultListener.onError(21);
        }
    }

    public String getAccessToken(Context context) {
        return getToken(context, "accessToken");
    }

    public String getRefreshToken(Context context) {
        return getToken(context, "refreshToken");
    }
    public void flush(Context context) {
        saveAccessToken(context, "");
        saveRefreshToken(context, "");
    }
}
