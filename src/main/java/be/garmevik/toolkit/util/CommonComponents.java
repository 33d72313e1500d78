/*
 * Holds the toolkit's shared keys, paths, result codes and field lists, plus static helpers used
 * by its screens. The helpers convert dp to pixels, swap edit-text borders between normal and
 * error styles, read the app version and label, and build a checkbox label with one clickable
 * link. They also return a device identifier and the first non-loopback IP address. None of them
 * keeps state except CARPAY_DEVICE_UNIQUE_ID, which is a mutable static fallback.
 */
package be.garmevik.toolkit.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;

import be.garmevik.xtra.android.integration.toolkit.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class CommonComponents {
	public static final String SALUTATION_X = "X";
	public static final String SALUTATION_BOY = "M";
	public static final String SALUTATION_GIRL = "F";
    public static final String CLIENT_SEPERATOR = "client=";
    public static final String USERPROFILE = "UserProfileUtil";
    public static final String PRIVATE_DEVICE_KEY = "enrollprivatekey";
    public static final String client = "xtraapp";
    public static final String SERVER_VERSION = "rest/v1/";
    public static final String SERVER_VERSION_V2 = "rest/v2/";
    public static final String SERVER_VERSION_V3 = "rest/v3/";
    public static final String VERSION = "v1/";
    public static final String VERSION_V2 = "v2/";
    public static final String VERSION_V3 = "v3/";
    public static final boolean shownotification = true;
    public static final String CUSTID = "custid";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String X_CG_API_KEY = "X-CG-APIKey";
    public static final String LANGUAGE_KEY = "languagekey";
    public static final String ONBOARDING_PATH = "/onboarding?client=";
    public static final String LOGIN_PATH = "/logon?client=";
    public static final String LOGIN_PATH_CUST = "/customer/logon?client=";
    public static final String LANGUAGENL = "nl";
    public static final String LANGUAGEFR = "fr";
    public static final String CARDSTOP_RECIVER_ACTION = "be.garmevik.xtra.card.web.action";
    public static final String CARD_STOPED_TIME = "card_stopped_time";
    public static final String CARD_STOP_SHOWN_TIME = "card_stop_showntime";
    public static final String QR_RECIVER_ACTION = "be.garmevik.xtra.qr.reciver";
    public static final String QR_BLOCKED_LOGOUT_ACTION = "be.garmevik.xtra.qr.blocked.logout";
    public static final String QR_ERROR_ACTION = "be.garmevik.xtra.qr.error";
    public static final String QR_ERROR_ACTION_CREDENTIALS = "be.garmevik.xtra.qr.error.invalid.credentials";
    public static final String QR_ERROR_ACTION_NO_NETWORK = "be.garmevik.xtra.qr.error.nonetwork";
    public static final String QR_ERROR_LOGOUT_ACTION = "be.garmevik.xtra.qr.error.logout";
    public static final String FILENAME = "qr.jpg";
    public static final String QRNUM = "qrNum";
    public static final String QRTEMP = "qrTempStat";
    public static final String QRURL = "qrUrl";
    public static final String QRTOKEN = "qrToken";
    public static final int QR_IMAGE_DIMENSSION=171;
    /**
     * HTTP status 401 (Unauthorized), kept as a string.
     */
    public static final String ERRORCODE = "401";
    /**
     * Comma-separated field paths; each constant names the customer fields one kind of profile
     * update touches.
     */
    public static final String PROFILE_NAME_FIELDS_UPDATE = "customer.firstName,customer.lastName,customer.title,customer.minorNameChangeAgreed";
    public static final String PROFILE_LOGIN_EMAIL_UPDATE = "customer.email";
    public static final String PROFILE_SALUTATION_FIELDS_UPDATE = "customer.firstName,customer.lastName,customer.language,customer.title,customer.dateOfBirth";
    public static final String PROFILE_PHONE_NUMBER_UPDATE = "customer.phones";
    public static final String PROFILE_PHONE_LOGIN_EMAIL_UPDATE = "customer.phones,customer.email";
    public static final String ERRORMSG = "no address associated with hostname";
    public static final String ERRORMSG1 = "failed to connect";
    public static final String IOERRORMSG = "i/o error during system call";
    public static final String CLIENT_KEY = "clientkey";
    public static final String BASE_URL_KEY = "baseurlkey";
    public static final String TOKEN_URL_KEY = "tokenurlkey";
    public static final String LOGGING_KEY = "loggingkey";
    public static final String TYPE_KEY = "typekey";
    public static final String SERVICE_CODE_KEY = "servicecodekey";
    public static final String SERVICE_NOT_USED_KEY = "servicenotusedkey";
    /**
     * Not final, so any code can replace this fallback id at runtime; getDeviceId returns whatever
     * value it holds at that moment.
     */
    public static String CARPAY_DEVICE_UNIQUE_ID = "aDeviceUniqueId";
    public static final String CONTRACT_TYPE_CONSENTS = "Consents";
    public static final String CONTRACT_TYPE_TERMS = "TermCond";
    public static final String ACCESS_TOKEN = "AccessToken";
    public static final String REFRESH_TOKEN = "RefreshToken";
    public static final String SERVICE_USAGE_USE = "USE";
    public static final String SERVICE_USAGE_ACTIVATE = "SUB";
    /**
     * Result codes set by the consent pop-ups through setResult. They must stay distinct from each
     * other and from 36 so callers can tell the outcomes apart.
     */
    public static final int CUSTOMER_AGREEMENTS_RESULT_SUCCESS = 31;
    public static final int CUSTOMER_AGREEMENTS_RESULT_FAILURE = 32;
    public static final int CUSTOMER_NO_AGREEMENTS_RESULT = 33;
    public static final int KIDS_ADAPTER_CUSTOMER_AGREEMENTS_RESULT_SUCCESS = 36;
    public static final int CONNECT_TIMEOUT_MILLIS = 10;
    public static final int READ_TIMEOUT_MILLIS = 30;
    public static final int WRITE_TIMEOUT_MILLIS = 10;

    //Return Action Types
    public static final int RETURN_TYPE_CANCEL = 0;
    /**
     * Return action codes 0 to 2: cancel, proceed, logout.
     */
    public static final int RETURN_TYPE_PROCEED = 1;
    public static final int RETURN_TYPE_LOGOUT = 2;
    public static final String SALUTATION_NO = "";

    public static final String SALUTATION_MR = "Mr";
    public static final String SALUTATION_MS = "Ms";

    public static final String SALUTATION_RELATION_GODFATHER = "godParent";
    public static final String SALUTATION_RELATION_GRAND_PARENT = "grandParent";
    public static final String SALUTATION_RELATION_PARENT = "parent";
    public static final String SALUTATION_RELATION_OTHER = "other";

    public static final String countryCode = "BE";
    public static final String countryCodeFR = "FR";


    /**
     * Multiplies by the screen density and rounds to the nearest pixel; for example 16 dp at
     * density 2.625 gives 42.0, which rounds to 42 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    public static void modifyEditTextBackground(View v) {
        modifyEditTextBackground(v, false);
    }


    /**
     * A null view is skipped. A null isError throws while unboxing, and the catch absorbs it,
     * leaving the background unchanged.
     */
    public static void modifyEditTextBackground(View v, Boolean isError) {
        try {
            if (v != null) {
                if (isError) {
                    v.setBackgroundResource(R.drawable.round_border_edittext_error);
                    // Focus moves to the field marked as an error, so the user lands on it.
                    v.requestFocus();
                } else {
                    v.setBackgroundResource(R.drawable.round_border_edittext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName of this package. The NameNotFoundException branch returns a fixed fallback
     * string.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String version = pInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.1.0"; // fall back to a default version
        }
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label is a literal string rather than a resource. If that
            // literal is null, the resulting exception is caught and "UnknownApp" is returned.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception e) {
            return "UnknownApp";
        }
    }

    public static Spanned getSpannedWithUrl(String firstPart, String linkPart, String lastpart, String url) {
        // The parts are joined around an anchor with single spaces; for example "Read", "terms",
        // "now" and url u give: Read <a href="u">terms</a> now.
        String html = firstPart + " <a href=\"" + url + "\">" + linkPart + "</a> " + lastpart;
        // The two-argument fromHtml exists only from API 24 (N), so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Set custom checkbox that can have dynamic part which is a link
     */
    public static void setCheckBox(Context context, CheckBox checkBox, String firstPart, String lastPart, String linkPart, String url) {
        // The caller passes lastPart before linkPart, but getSpannedWithUrl takes linkPart before
        // lastPart; the arguments are reordered here.
        checkBox.setText(getSpannedWithUrl(firstPart, linkPart, lastPart, url));
        checkBox.setClickable(true);
        // Without LinkMovementMethod the anchor would render but taps would not open the link.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setCheckBox(Context context, CheckBox checkBox, String firstPart, String lastPart, String linkPart) {
        // The link target comes from IntegrationUtility's current URL for this context.
        setCheckBox(context, checkBox, firstPart, lastPart, linkPart, IntegrationUtility.getInstance().getActualUrl(context));
    }


    public static String getDeviceId(Context context) {
        String id = null;
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the static CARPAY_DEVICE_UNIQUE_ID value.
        if (id == null || id.length() <= 0) {
            return CARPAY_DEVICE_UNIQUE_ID;
        }
        return id;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * address of the requested family. It returns "" when none matches or when any exception is
     * thrown, including the one caused by a null interface enumeration.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Only IPv6 text contains ':', so the absence of a colon marks IPv4.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // An IPv6 address is returned uppercased without its zone, e.g.
                                // fe80::1%wlan0 becomes FE80::1.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

}
