/*
 * Holds the login component's constants: preference and storage key names, enrolment modes,
 * broadcast actions, user status values, environment types, numeric error and logout-reason codes,
 * and web error strings. Nearly all of them are final. isDebug and type are mutable statics, so
 * any code can change them at runtime and every reader sees the new value. Some names also exist
 * in CommonComponents with different values, so which class is imported decides the string used.
 */
package be.garmevik.toolkit.util;

public class Constants {
    public static final String DEVICE_REGISTRATION_LAST_SENT = "deviceAutoLastSent";
    public static final String ENROLL_AUTOMATIC = "automatic";
    public static final String ENROLL_PUSH = "push";
    public static final String ENROLL_TWOFACTORSECURE = "twoFactorSecure";
    public static final String ENROLL_TWOFACTORNONSECURE = "twoFactorNonSecure";
    public static final String LOGOUT_ACTION = "be.garmevik.xtra.toolkit.logout";
    public static final String LEGACY_SENT_KEY = "legacysentkey";
    public static final String LOGIN_KEY = "loginkey";
    /**
     * Mutable and true by default; any caller can switch it at runtime.
     */
    public static boolean isDebug = true;

    public static final String LEGACY_ALERT_SHOWED_KEY = "LegacyAlertShowed";

    /**
     * Status values are odd numbers, 1, 3 and 5, not consecutive ones.
     */
    public static class USER_STATUS {
        public static final int LEGACY = 1;
        public static final int CONFIRMED = 3;
        public static final int UNCONFIRMED = 5;
    }

    public static class TYPE {
        public static final int TYPE_TEST = 0;
        public static final int TYPE_SYST = 1;
        public static final int TYPE_PROD = 2;
    }

    /**
     * The selected environment, defaulting to TYPE_SYST (1); not final, so it can be changed to
     * TEST (0) or PROD (2) at runtime.
     */
    public static int type = TYPE.TYPE_SYST;

    /**
     * The codes are grouped by range: login 0 to 8, user details 10 to 17, refresh-token 20 to 24,
     * no network 30 and logout reasons 40 to 44. New codes should stay inside their group's range
     * and must not reuse an existing number.
     */
    public static class ERROR {
        public static final int ERROR_LOGIN_TYPE_URL = 0;
        public static final int ERROR_LOGIN_TYPE_WEBVIEW = 1;
        public static final int ERROR_LOGIN_TYPE_PARSING = 2;
        public static final int ERROR_LOGIN_TYPE_TOKEN = 3;
        public static final int ERROR_LOGIN_TYPE_UNKNOWN = 4;
        public static final int ERROR_LOGIN_TYPE_HTTP_ERROR = 5;
        public static final int INFO_INVALID_RESPONSE = 6;
        public static final int INFO_INTERNAL_WEB_ERROR = 7;
        public static final int ERROR_PROXY_SETTINGS = 8;
        public static final int ERROR_USER_TYPE_URL = 10;
        public static final int ERROR_USER_TYPE_PARSING = 11;
        public static final int ERROR_USER_TYPE_UNKNOWN = 12;
        public static final int ERROR_USER_TYPE_RETROFIT_ERROR = 13;
        public static final int ERROR_USER_DETAILS_NULL = 14;
        public static final int ERROR_USER_OPTIONS_NULL = 17;
        public static final int ERROR_NETWORK_NOT_CONNECTED = 30;

        //Refresh Token Errors; Starting from 20;
        public static final int ERROR_REFRESH_TYPE_TOKEN = 20;
        public static final int ERROR_REFRESH_TYPE_TOKEN_PARSING = 21;
        public static final int ERROR_REFRESH_UNAUTHENTICATED = 22;
        public static final int ERROR_REFRESH_UNAUTHER_LOGOUT = 23;
        public static final int ERROR_REFRESH_UNAUTHER_TRIGGER_DUMMY = 24;

        //Logout Reasons;
        public static final int LOGOUT_REASON_REQUESTED = 40;
        public static final int LOGOUT_REASON_TOKEN_EXPIRED = 41;
        public static final int LOGOUT_REASON_QRFAILED = 42;
        public static final int LOGOUT_REASON_GENERAL = 43;
        public static final int LOGOUT_REASON_LEGACY_CANCELED = 44;

    }

    public static final String TAG = "LoginComponent";

    /**
     * Error names matched as plain strings, in the form used for web page load errors.
     */
    public static final String ERR_CONNECTION_REFUSED = "ERR_CONNECTION_REFUSED";
    public static final String ERR_ADDRESS_UNREACHABLE = "ERR_ADDRESS_UNREACHABLE";
    public static final String ERR_CONNECTION_TIMED_OUT = "ERR_CONNECTION_TIMED_OUT";
    public static final String ERR_CONNECTION_RESET = "ERR_CONNECTION_RESET";
    public static final String ERR_NAME_NOT_RESOLVED = "ERR_NAME_NOT_RESOLVED";
    public static final String ERR_TIMED_OUT = "ERR_TIMED_OUT";
    public static final String ERR_PROXY_CONNECTION_FAILED = "ERR_PROXY_CONNECTION_FAILED";
    public static final String ERR_INTERNET_DISCONNECTED = "ERR_INTERNET_DISCONNECTED";
    public static final String ERR_INTERNET_UNREACHABLE = "ERR_INTERNET_DISCONNECTED";
    public static final String COULD_NOT_FIND_URL = "Couldn't find the URL";


    /**
     * Allows a single retry.
     */
    public static final int MAX_RETRYS = 1;

    public static final String USER_DETAILS = "userDetails";
    public static final String USER_OPTIONS = "userOptions";
    public static final String USER_USERNAME = "userName";

    public static final String LOGOUT_RESON_KEY = "logoutReason";
    public static final String LOGOUT_REASON_USER_ACTION = "UserChooseToLogout";
    public static final String LOGOUT_REASON_REFRESH_EXPIRED = "RefreshTokenExpired";

    public static final String PASSWORD_KEY = "passwordkey";

    /**
     * Two preference file names are defined here, so values written under one name are not visible
     * under the other.
     */
    public static final String sharedPreferenceName = "LoginComponent";
    public static final String sharedPreference = "IZIAPP";
    /**
     * Same value as CommonComponents.client.
     */
    public static final String client = "xtraapp";
    public static final String iziKeyStoreAlias = "iziKeyStoreAlias";

    /**
     * These differ in case from CommonComponents' "AccessToken" and "RefreshToken" keys, so a
     * value stored under one key is not found under the other.
     */
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String keyExtenssion = "keyStr";
}
