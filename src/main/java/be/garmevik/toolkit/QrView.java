/*
 * Builds a vertical view that shows a saved QR code with its number, or a message with an action
 * button when the user has no usable QR or the network fails. initView picks the layout from the
 * stored user profile and access token, shows the saved image from app storage or a spinning
 * placeholder, and asks QRUtility for a new one. Results arrive later as broadcasts, which the
 * receiver turns into a redrawn image, the retry layout or calls to the host's listeners. The
 * receiver is registered on each build and unregistered on detach or when setDummyQrView freezes
 * the saved QR.
 */
package be.garmevik.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.ConnectivityReceiver;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.QRHandling.QRUtility;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.views.UserAlerts;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.io.File;

/**
 * This customized view is to generate QR related functions, which display QR code, manage retry operations,
 * handle user logged out, expired and other errors.
 */
public class QrView extends LinearLayout {
    IntegrationUtility.LoginResultListener resLis;
    IntegrationUtility integrationUtility;
    /**
     * Kept so the retry layout and the user-detail lookup can use the context given at
     * construction or refresh.
     */
    Context context;
    LinearLayout.LayoutParams titlLp;
    Animation animation; //animation of rotation to load while waiting for QR to generate
    ImageView qrImage, xtraLogo;
    /**
     * Set in initView to qr.jpg in the app's internal files directory; every file check and decode
     * in this view reads this path.
     */
    String yourFilePath = ""; // Path of QR saved file
    TextView qrNum, legactTitle;
    Button buttonRetry;
    String userName = "";
    /**
     * isLegacy and isLoggedIn are recomputed on each initView and decide between the QR layout and
     * the message layout, and which label and callback the button gets.
     */
    boolean isLegacy = false, isLoggedIn = false, isDummyQrLoad = false, isXtraView = false;
    /**
     * Opened in initView; only the "qrNum" key is read here, to label the displayed QR.
     */
    SharedPreferences sharedpreferences;//shared pref holding the QR number


    /**
     * Receives the QR download, error and logout broadcasts
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A downloaded QR is decoded from the saved file and shown; if the file is missing or
            // cannot be decoded, displayImage switches to the retry layout instead.
            if (intent.getAction().equals("be.garmevik.xtra.qr.reciver")) {
                displayImage(null);
                if (onDownloadComplete != null) {
                    onDownloadComplete.onQrDownloaded();
                }
            } else if (intent.getAction().equals("be.garmevik.xtra.qr.blocked.logout")) {
                // The user is logged out only when a logout listener is set, and the QR text is
                // replaced at the same point; forceLogout is called on its own check below.
                if (listener != null) {
                    IntegrationUtility.getInstance().logoutUser(context, 42);
                    qrNum.setText("QR Corrupted");
                    listener.onLogout();
                }
                if (onAuthExpiredListener != null) {
                    onAuthExpiredListener.forceLogout();
                }
            } else if (intent.getAction().equals("be.garmevik.xtra.qr.error.logout")) {
                // Unlike the blocked case, this only notifies the listeners and does not log the
                // user out itself.
                if (listener != null)
                    listener.onLogout();
                if (onAuthExpiredListener != null)
                    onAuthExpiredListener.authExpired();

            } else if (intent.getAction().equals("be.garmevik.xtra.qr.error")) {
                // The saved QR, if any, stays on screen before the host is told that no new QR is
                // needed.
                displayImage(null);
                if (onDownloadComplete != null) {
                    onDownloadComplete.onQRNotRequired();
                }

            } else if (intent.getAction().equals("be.garmevik.xtra.qr.error.nonetwork")) {
                // With a saved QR still on disk the offline case changes nothing, so the last QR
                // keeps showing; only without one does the view swap the spinner for the retry
                // layout.
                if (!new File(yourFilePath).exists()) {
                    qrImage.clearAnimation();
                    removeAllViews();
                    addRetryLayout(QrView.this.context, true);
                }
            }
        }
    };
    OnLogoutListener listener = null; // listener to listen user logout
    OnAuthExpiredListener onAuthExpiredListener = null;
    OnUserErrorListener onUserErrorListener = null;

    OnDownloadComplete onDownloadComplete = null;

    public QrView(Context context) {
        super(context);
        initView(context);

    }

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public QrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public boolean isXtraView() {
        return isXtraView;
    }

    /**
     * This will set if this view is for 'xtra' app, then to hide brand logo and title content
     */
    public void setXtraView(boolean xtraView) {
        isXtraView = xtraView;
        // Views are hidden only when they exist and the flag is true; passing false does not make
        // them visible again.
        if (context != null && xtraLogo != null && legactTitle != null && xtraView) {
            xtraLogo.setVisibility(GONE);
            legactTitle.setVisibility(GONE);
        }
    }

    /**
     * Shows the saved QR image and stops listening for further broadcasts
     */
    public void setDummyQrView(boolean isLoadDummyQr) {
        // Passing false does nothing. With true and no saved file, only a log line is written and
        // the view is left as it was.
        if (isLoadDummyQr) {
            if (new File(yourFilePath).exists()) {
                // Children are rebuilt as image and number only, dropping the logo, title or retry
                // button.
                removeAllViews();
                addView(qrImage);
                addView(qrNum);
                Log.d("LoginComponent", "file exists so trying to show");
                displayImage(null);
                isDummyQrLoad = true;
                // Stops later broadcasts from redrawing or swapping the layout, so the saved QR
                // stays fixed.
                derigisterReciver();
                qrImage.setVisibility(VISIBLE);
            } else
                Log.d("LoginComponent", "file doesnt exists so something wrong");

        }
    }


    private void initView(Context context) {
        this.context = context;
        // SharedPreferences file that holds the QR number shown under the image.
        sharedpreferences = context.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE);
        yourFilePath = getContext().getFilesDir() + File.separator + "qr.jpg"; // This is where you saved your file
        // Rotation started on qrImage below and cleared once an image is shown or the retry layout
        // replaces it.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        this.context = context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, CommonComponents.dpToPx(getContext(), 1), 0, CommonComponents.dpToPx(getContext(), 20));

        titlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titlLp.setMargins(0, CommonComponents.dpToPx(getContext(), 20), 0, CommonComponents.dpToPx(getContext(), 20));
        ////////////////// QR View Generation////////////
        LinearLayout.LayoutParams qrlayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This sets the logo's margins again (1dp top, 10dp bottom) and its centring; qrlayoutLP
        // keeps no margins.
        layoutParams.setMargins(0, CommonComponents.dpToPx(getContext(), 1), 0, CommonComponents.dpToPx(getContext(), 10));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        //register reciver for broadcast response when QR download is done
        registerReciver(context);

        try {
            // checkIsUserLegacy also sets userName, which must happen before the title text is set
            // further down. If either call throws, both flags keep their earlier values, false on
            // the first build.
            isLegacy = checkIsUserLegacy();
            // A non-empty access token counts as logged in; this only matters for the button label
            // and callback in the message layout.
            isLoggedIn = TokenHelper.getInstance().getAccessToken(context).length() > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        integrationUtility = IntegrationUtility.getInstance();
        IntegrationUtility.Log("LoginView Created", context);
        qrNum = new TextView(context);

        LinearLayout.LayoutParams qrNumLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Context.getColor exists from API 23; older versions fall back to the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            qrNum.setTextColor(context.getColor(R.color.ci_text_color));
        } else {
            qrNum.setTextColor(getResources().getColor(R.color.ci_text_color));
        }
        qrNum.setGravity(Gravity.CENTER_HORIZONTAL);
        qrNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        qrImage = new ImageView(context);
        qrImage.startAnimation(animation);
        // On a build from a constructor the flag is still false, so the logo is added; setXtraView
        // hides it afterwards, and a refresh after setXtraView(true) skips it.
        if (!isXtraView) {
            xtraLogo = new ImageView(context);
            xtraLogo.setImageResource(R.drawable.xtra_brand_logo);
            addView(xtraLogo);
            xtraLogo.setLayoutParams(layoutParams);
        }
        // Non-legacy users get the QR layout: logo, title, image, number. Legacy or unknown users
        // get the message layout below.
        if (!isLegacy) {
            // Without a saved QR a loading image is shown; a saved one is shown once the views are
            // added below, while the alarm fetches a new one.
            boolean hasSavedQr = new File(yourFilePath).exists();
            if (!hasSavedQr) {
                qrImage.setImageResource(R.drawable.xtra_loading_icon);
                qrNum.setText(R.string.toolkit_qr_loading);
            }
            // qrlayoutLP is created with no margins, so the image spans the width with
            // WRAP_CONTENT height.
            qrImage.setLayoutParams(qrlayoutLP);

            if (!isXtraView) {
                legactTitle = new TextView(context);
                legactTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                legactTitle.setText(userName);
                legactTitle.setTypeface(null, Typeface.BOLD);
                addView(legactTitle);
                legactTitle.setLayoutParams(titlLp);
                if (Build.VERSION.SDK_INT >= 23) {
                    legactTitle.setTextColor(context.getColor(R.color.ci_text_color));
                } else {
                    legactTitle.setTextColor(getResources().getColor(R.color.ci_text_color));
                }
                legactTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            addView(qrImage);
            addView(qrNum);
            qrNum.setLayoutParams(qrNumLP);
            // Shown only after qrImage is added, because displayImage may instead clear the
            // children and add the retry layout.
            if (hasSavedQr) {
                displayImage(null);
            }

            QRUtility qrUtilityTimer = new QRUtility(getContext());
            // The refreshed QR comes back through the "be.garmevik.xtra.qr.reciver" broadcast
            // handled by the receiver.
            qrUtilityTimer.sendAlarm(new Bundle());

        } else

        {
            // Added after the logo, if present, so the message and button appear below it.
            addRetryLayout(context, false);

        }

        // Stacks the children top to bottom in the order they were added.
        this.setOrientation(VERTICAL);
        this.invalidate();
    }


    /**
     * This registers brodecast reciver to get response when QR download is done,
     * and to receive events like logout user.
     */
    private void registerReciver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("be.garmevik.xtra.qr.reciver");
        intentFilter.addAction("be.garmevik.xtra.qr.blocked.logout");
        intentFilter.addAction("be.garmevik.xtra.qr.error.logout");
        intentFilter.addAction("be.garmevik.xtra.qr.error");
        intentFilter.addAction("be.garmevik.xtra.qr.error.nonetwork");
        // From API 33 a runtime receiver must be registered with an export flag;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * This will update the view with retry button option in case of network error or service error
     * or anonymous and legacy user.
     */
    private void addRetryLayout(final Context context, boolean isRetry) {
        // A new title is created on each call, so the caller must remove the old children first or
        // they stack up.
        legactTitle = new TextView(context);
        legactTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        legactTitle.setText(R.string.legacy_title_text);
        legactTitle.setTypeface(null, Typeface.BOLD);
        if (Build.VERSION.SDK_INT >= 23) {
            legactTitle.setTextColor(context.getColor(R.color.ci_text_color));
        } else {
            legactTitle.setTextColor(getResources().getColor(R.color.ci_text_color));
        }
        legactTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        legactTitle.setLayoutParams(titlLp);

        // qrNum is reused from initView, and its text, layout params and size are overwritten here
        // for the message layout.
        if (isRetry)
            qrNum.setText(R.string.retry_text_message);
        else
            qrNum.setText(R.string.legacy_message_text);
        LinearLayout.LayoutParams qrlayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        qrlayoutLP.setMargins(CommonComponents.dpToPx(getContext(), 30), CommonComponents.dpToPx(getContext(), 1), CommonComponents.dpToPx(getContext(), 30), CommonComponents.dpToPx(getContext(), 20));
        qrNum.setLayoutParams(qrlayoutLP);
        qrNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        buttonRetry = new Button(context);
        qrlayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        qrlayoutLP.setMargins(CommonComponents.dpToPx(getContext(), 30), CommonComponents.dpToPx(getContext(), 1), CommonComponents.dpToPx(getContext(), 30), CommonComponents.dpToPx(getContext(), 1));
        buttonRetry.setLayoutParams(qrlayoutLP);
        buttonRetry.setBackgroundResource(R.drawable.button_bg_rounded_corners);
        // Three cases: retry after a failure, a logged-in legacy user, or an anonymous user, which
        // is the case when the token was empty.
        if (isRetry)
            buttonRetry.setText(R.string.toolkit_retry_button_text);
        else if (isLoggedIn)
            buttonRetry.setText(R.string.legacy_button_text);
        else
            buttonRetry.setText(R.string.anonymous_button_text);
        buttonRetry.setTextColor(Color.WHITE);
        buttonRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an error listener, every mode opens the same web page instead of its
                // callback; in retry mode the view refreshes itself.
                if (onUserErrorListener != null) {
                    if (isRetry)
                        refreshView(context);
                    else if (isLoggedIn)
                        onUserErrorListener.onLegacyUser();
                    else
                        onUserErrorListener.onAnonymusUser();

                } else {
                    UserAlerts.openWebPage(context, "https://portal.example");

                }

            }
        });

        addView(legactTitle);
        // INVISIBLE rather than GONE keeps the title's space, so the message sits at the same
        // height in both modes.
        if (isRetry)
            legactTitle.setVisibility(INVISIBLE);

        addView(qrNum);
        addView(buttonRetry);

    }


    public void refreshView(Context context) {
        try {

            // Offline, nothing happens and the current layout stays. When connected, every child
            // is rebuilt and a new QR request is sent by initView.
            if (ConnectivityReceiver.isConnected(context)) {
                removeAllViews();
                initView(context);
                // initView has already registered the receiver at this point.
                registerReciver(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This will schedule another QR refresh when the network is available
     */
    public void refreshSecondTime(Context context) {
        try {

            if (ConnectivityReceiver.isConnected(context)) {
                QRUtility qrUtilityTimer = new QRUtility(getContext());
                qrUtilityTimer.sendAlarm(new Bundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the customer status equals 1 and also when no profile or customer is
     * stored, so a user without details gets the message layout. Sets userName as a side effect.
     */
    public boolean checkIsUserLegacy() {
        UserProfile userProfile = UserDetailsHelper.getInstance().getUserDetails(context);
        if (userProfile != null && userProfile.getCustomer() != null) {
            userName = userProfile.getCustomer().getFirstName();
            return userProfile.getCustomer().getStatus() == 1;
        } else
            return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also runs after setDummyQrView has already unregistered; the resulting exception from
        // unregisterReceiver is caught in derigisterReciver.
        derigisterReciver();
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
    }

    private void derigisterReciver() {
        try {
            if (receiver != null)
                getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setResLis(IntegrationUtility.LoginResultListener resLis) {
        this.resLis = resLis;
    }


    /**
     * Method to display saved image from file path into ImageView
     */
    private void displayImage(String filepath) {
        Bitmap myBitmap = null;
        if (filepath == null) {
            // yourFilePath is set in initView before any call here, so the length check only
            // guards against an empty path.
            if (yourFilePath != null && yourFilePath.length() > 0) {
                if(new File(yourFilePath).exists())
                    myBitmap = BitmapFactory.decodeFile(yourFilePath);
                else
                    qrNum.setText("QR Not Found");
            }
            if (myBitmap != null) {
                try {
                    qrImage.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scaled to a square of QR_IMAGE_DIMENSSION dp converted to pixels; filtering is
                // off, so modules are sampled rather than blended.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(myBitmap, CommonComponents.dpToPx(getContext(), CommonComponents.QR_IMAGE_DIMENSSION), CommonComponents.dpToPx(getContext(), CommonComponents.QR_IMAGE_DIMENSSION), false);

                qrImage.setImageBitmap(resizedBitmap);
                String dnNum = sharedpreferences.getString("qrNum", "");
                // An empty stored number clears any loading text left on the label.
                if (dnNum.length() > 0)
                    qrNum.setText(dnNum);
                else
                    qrNum.setText("");
            } else {
                // Reached when the file is missing or BitmapFactory returns null; the retry
                // layout's message replaces any text set above.
                qrImage.clearAnimation();
                removeAllViews();
                addRetryLayout(context, true);

            }
        } else {
            Uri mUri = Uri.parse(filepath);
            qrImage.setImageURI(mUri);
            // The label is updated only when a number is stored; otherwise the old text stays.
            String dnNum = sharedpreferences.getString("qrNum", "");
            if (dnNum.length() > 0)
                qrNum.setText(dnNum);

        }
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        this.listener = listener;
    }

    public OnAuthExpiredListener getOnAuthExpiredListener() {
        return onAuthExpiredListener;
    }

    public void setOnAuthExpiredListener(OnAuthExpiredListener onAuthExpiredListener) {
        this.onAuthExpiredListener = onAuthExpiredListener;
    }

    public void setOnUserErrorListener(OnUserErrorListener onUserErrorListener) {
        this.onUserErrorListener = onUserErrorListener;
    }

    public void setOnDownloadComplete(OnDownloadComplete onDownloadComplete) {
        this.onDownloadComplete = onDownloadComplete;
    }

    /**
     * This is to let know caller if user logged out, so caller/parent app can decide what action needs to be done.
     */
    public interface OnLogoutListener {
        void onLogout();
    }

    /**
     * This is to let know caller if authentication expired or a logout is forced, so caller/parent app can decide
     * what action needs to be done.
     */
    public interface OnAuthExpiredListener {
        void authExpired();

        void forceLogout();
    }

    public interface OnUserErrorListener {
        void onLegacyUser();

        void onAnonymusUser();
    }

    public interface OnDownloadComplete {
        void onQrDownloaded();

        void onQRNotRequired();
    }
}
