/*
 * Decides, once the stored profile is loaded, whether to show a legacy-customer dialog and which
 * one. Construction starts a background profile read unless the "legacysentkey" flag in the
 * "LoginComponent" preferences is already true. The callback then checks for customer status 1 and
 * skips the alert if "LegacyAlertShowed" holds a time from today. Otherwise it picks the dual
 * dialog before the end date and the single one after it. Any other status sets the flag, so later
 * instances skip the read.
 */
package be.garmevik.toolkit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.views.UserAlerts;

import java.util.Calendar;

public class LegacyAlertHelper {
    /**
     * Captured at construction, so the cutoff test uses that moment, not the moment the profile
     * arrives.
     */
    Calendar today;
    Calendar end;
    Context context;
    /**
     * The callback reads this field when it fires, so a listener set after construction but before
     * then is the one passed to the dialogs.
     */
    LegacyResultListener legacyResultListener = null;
    SharedPreferences sharedpreferences;
    static int END_YEAR = 2018;
    static int END_MONTH = 1;
    static int END_DATE = 15;


    public LegacyResultListener getLegacyResultListener() {
        return legacyResultListener;
    }

    public void setLegacyResultListener(LegacyResultListener legacyResultListener) {
        this.legacyResultListener = legacyResultListener;
    }

    public interface LegacyResultListener {
        public void createlegacyUserOnboarding();

        public void onUserCancel();
    }


    public LegacyAlertHelper(Context context) {
        legacyResultListener = null;
        initiateLegacyAlert(context);
    }

    public LegacyAlertHelper(Context context, LegacyResultListener legacyResultListener) {
        this.legacyResultListener = legacyResultListener;
        initiateLegacyAlert(context);
    }

    public void initiateLegacyAlert(Context context) {
        today = Calendar.getInstance();
        end = Calendar.getInstance();
        end.set(END_YEAR, END_MONTH, END_DATE, 0, 0);
        this.context = context;
        // the user details are only loaded while the legacy check has not been settled yet
        try {
            sharedpreferences = context.getSharedPreferences("LoginComponent", context.MODE_PRIVATE);
            boolean showAlertLegacy = sharedpreferences.getBoolean("legacysentkey", false);
            // The try covers only this synchronous setup; the callback runs later, outside it.
            if(!showAlertLegacy)
            UserDetailsHelper.getInstance().getUserDetailsAsync(context, new IntegrationUtility.GetUserDetailsListener() {
                @Override
                public void onUserDetails(UserProfile userProfile) {
                    checkAndProceedAlert(today, end, userProfile, legacyResultListener);
                }

                @Override
                public void onError(int errorType) {
                    IntegrationUtility.Logc("UserDetails not available" + " " + errorType);
                }
            });
        } catch (Exception e) {
            IntegrationUtility.Logc("Error in legeacy " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void checkAndProceedAlert(Calendar today, Calendar end, UserProfile profile, LegacyResultListener legacyResultListener) {
        if (checkIsUserLegacy(profile)) {
            // A missing timestamp reads as 0, which is not today, so a legacy user with no
            // recorded showing reaches a dialog.
            if (!DateUtils.isToday(sharedpreferences.getLong("LegacyAlertShowed", 0))) {       // alert not yet shown today
                if (today.before(end)) {
                    UserAlerts.showDualAlertDialogLegacy(context, sharedpreferences, legacyResultListener);
                    IntegrationUtility.Logc("Is legacy and sent alert");
                } else {
                    UserAlerts.showSingleAlertDialogLegacy(context, sharedpreferences, legacyResultListener);
                    IntegrationUtility.Logc("Is legacy and sent after expiry");
                }
            }
        } else {
            IntegrationUtility.Logc("Is not legacy and no alert required");
        }

    }


    public void putSharedValue(String key, boolean sent) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, sent);
        // apply() updates the in-memory preferences at once and writes to disk later.
        editor.apply();
    }

    // used to check if this is a legacy user or not
    public boolean checkIsUserLegacy(UserProfile profile) {
        // A null profile or customer returns false without setting the flag, so the read repeats
        // on the next construction.
        if (profile != null && profile.getCustomer() != null) {
            if (profile.getCustomer().getStatus() == 1) {
                return true;
            } else {
                putSharedValue("legacysentkey", true);
            }

        }
        return false;
    }
}
