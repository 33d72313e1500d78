/*
 * Shows messages to the user as a snackbar, a toast or modal alert dialogs, and starts the login
 * screen or a web page from dialog buttons. Two static dialog references are shared across calls:
 * one serves the one-button and two-button alerts, and the other serves the validation alert. Each
 * show method builds a new dialog only when its reference is null or not showing, so a request
 * made while that dialog is visible is dropped. The legacy variants connect the two-button dialog
 * to a result listener, the login screen, preferences or logout. The clear methods dismiss a
 * dialog and drop its reference.
 */
package be.garmevik.toolkit.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import be.garmevik.toolkit.LoginActivity;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.LegacyAlertHelper;
import be.garmevik.toolkit.util.Objects.ValidationDetails;
import be.garmevik.xtra.android.integration.toolkit.R;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;

public class UserAlerts {

    public static String TAG = "UserAlerts";
    /**
     * Holds the dialog shared by showAlertDialog and both showDualAlertDialog overloads, so at
     * most one of them is on screen at a time. Button listeners cancel whatever this field holds
     * when they are clicked.
     */
    private static AlertDialog alertDialog;
    /**
     * Kept apart from alertDialog, so a validation alert can appear while another alert is
     * showing.
     */
    private static AlertDialog validationAlertDialog;

    /**
     * Shows the message as a long white-text snackbar. If the snackbar text view cannot be found,
     * it shows a toast instead, and that toast uses the offline alert string rather than the
     * message.
     */
    public static void showSnackBar(final Context context, CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

        TextView textView = ((TextView) snackbar.getView().findViewById(R.id.snackbar_text));
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.alert_offline), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a one-button alert with the standard title and icon. It logs and shows nothing when
     * the message is null, and it does nothing while the shared dialog is already visible.
     */
    public static void showAlertDialog(final Context context, String message) {
        if (message != null) {
            if (alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = new AlertDialog.Builder(context, R.style.XtraAlertDialogCustom).create();
                alertDialog.setTitle(context.getString(R.string.toolkit_alert_message_title));
                // The dialog is not cancelable, so back presses and outside taps cannot close it;
                // only the OK button can.
                alertDialog.setCancelable(false);
                alertDialog.setMessage(message);
                alertDialog.setIcon(R.drawable.xtra_loading_icon);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        } else {
            IntegrationUtility.Logc("Error message was NULL:\n");
        }

    }

    /**
     * The positive button opens the URL and then closes the dialog. The negative button only
     * closes it. Titles and labels come from the app name, OK and cancel strings.
     */
    public static void showDualAlertDialog(final Context context, String message, final String url) {
        showDualAlertDialog(context, message, R.string.toolkit_app_name, R.string.alert_ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openWebPage(context, url);
                alertDialog.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Starts LoginActivity with the boolean extra "onboarding" set to true.
     */
    public static void invokeLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("onboarding", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the fade-out notice. Whichever button is pressed, the current time in milliseconds is
     * saved under "LegacyAlertShowed", so both choices count as the alert having been seen.
     */
    public static void showDualAlertDialogLegacy(final Context context, final SharedPreferences preferences, final LegacyAlertHelper.LegacyResultListener legacyResultListener) {
        showDualAlertDialog(context, context.getString(R.string.legacy_fadeout_alert_message), R.string.legacy_fadeout_alert_title, R.string.legacy_fadeout_alert_ok_button, R.string.legacy_fadeout_alert_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A listener takes over onboarding when one is given; without one, the user is
                // sent to the login screen.
                if (legacyResultListener != null) {
                    legacyResultListener.createlegacyUserOnboarding();
                } else {
                    invokeLogin(context);
                }
                alertDialog.cancel();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("LegacyAlertShowed", Calendar.getInstance().getTimeInMillis());
                // apply() writes the preference asynchronously and does not report failure.
                editor.apply();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                if (legacyResultListener != null) {
                    legacyResultListener.onUserCancel();
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("LegacyAlertShowed", Calendar.getInstance().getTimeInMillis());
                editor.apply();
            }

        });
    }

    /**
     * Shows the expired notice through the two-button dialog. Unlike the fade-out variant, it
     * writes no timestamp. Its negative button logs the user out after notifying the listener.
     */
    public static void showSingleAlertDialogLegacy(final Context context, final SharedPreferences preferences, final LegacyAlertHelper.LegacyResultListener legacyResultListener) {

        showDualAlertDialog(context, context.getString(R.string.legacy_expired_alert_message), R.string.legacy_expired_alert_title, R.string.legacy_expired_alert_ok_button, R.string.legacy_expired_alert_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (legacyResultListener != null) {
                    legacyResultListener.createlegacyUserOnboarding();
                } else {
                    invokeLogin(context);
                }
                alertDialog.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                if (legacyResultListener != null) {
                    legacyResultListener.onUserCancel();
                }
                // Logout is passed the code 44.
                IntegrationUtility.getInstance().logoutUser(context, 44);
            }
        });
    }

    /**
     * Builds a non-cancelable two-button alert. The title and button labels are given as string
     * resource IDs, and each button runs its own listener. A null message is only logged, and a
     * request made while the shared dialog is visible is ignored.
     */
    public static void showDualAlertDialog(final Context context, String message, int title, int positive, int negative, DialogInterface.OnClickListener onClickListenerPositive,
                                           DialogInterface.OnClickListener onClickListenerNegative) {
        if (message != null) {
            if (alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = new AlertDialog.Builder(context, R.style.XtraAlertDialogCustom).create();
                alertDialog.setTitle(context.getString(title));
                alertDialog.setCancelable(false);
                alertDialog.setMessage(message);
                alertDialog.setIcon(R.drawable.xtra_loading_icon);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(positive),
                        onClickListenerPositive);
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(negative),
                        onClickListenerNegative);
                alertDialog.show();
            }
        } else
            IntegrationUtility.Logc("Error message was NULL:\n");
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. When no activity resolves the intent,
     * nothing happens and no message is shown.
     */
    public static void openWebPage(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Joins each error message with a trailing newline, so "A" and "B" become "A\nB\n". An empty
     * list still shows a dialog, with an empty message.
     */
    public static void showValidatioAlert(final Context context, ArrayList<ValidationDetails> validationDetails) {
        final StringBuilder stringValidation = new StringBuilder();
        for (int i = 0; i < validationDetails.size(); i++) {
            stringValidation.append(validationDetails.get(i).getErrorMsg()).append("\n");
        }

        if (validationAlertDialog == null || !validationAlertDialog.isShowing()) {
            validationAlertDialog = new AlertDialog.Builder(context, R.style.XtraAlertDialogCustom).create();
            validationAlertDialog.setTitle(context.getString(R.string.toolkit_alert_message_title));
            validationAlertDialog.setCancelable(false);
            validationAlertDialog.setMessage(stringValidation);
            validationAlertDialog.setIcon(R.drawable.xtra_loading_icon);
            // This label is a literal "OK", not the alert_ok string used by the other dialogs.
            validationAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    validationAlertDialog.cancel();
                }
            });
            validationAlertDialog.show();
        }
    }

    /**
     * Dismisses the shared alert if it is visible and clears the reference, so the next show call
     * always builds a fresh dialog.
     */
    public static void clearAlertDialouge() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * Does the same as clearAlertDialouge, but for the validation alert only.
     */
    public static void clearValidationAlertDialouge() {
        if (validationAlertDialog != null) {
            if (validationAlertDialog.isShowing()) {
                validationAlertDialog.dismiss();
            }
            validationAlertDialog = null;
        }
    }

}
