/*
 * Shows the login or onboarding web page inside a LoginView and connects it to the hosting
 * activity's login callbacks. A newInstance factory packs client, language, build type, logging,
 * onboarding and tealium data into the arguments. onCreate uses them to initialise
 * IntegrationUtility and build the page URL, and onCreateView then creates the LoginView that
 * loads it. The host must implement IntegrationUtility.LoginResultListener, which onAttach
 * enforces. The lifecycle callbacks pause, resume and finally destroy the web view and report
 * visibility changes.
 */
package be.garmevik.toolkit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import be.garmevik.toolkit.model.beans.AnalyticEventListener;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.TokenHelper;

public class LoginFragment extends Fragment {

    /**
     * Tag passed with every visibility change so the receiver can tell which screen changed.
     */
    private final static String LOGIN_FRAGMENT = "LoginFragment";

    private static final String ARG_CLIENT = "client";
    private static final String ARG_LANGUAGE = "language";
    private static final String ARG_LOGGING = "logging";
    private static final String ARG_BUILD_TYPE = "buildtype";
    private static final String ARG_ONBOARDING = "onboarding";
    private static final String ARG_TEALIUM_DATA = "tealiumdata";

    /**
     * Static, so every LoginFragment shares it. Only the analytics newInstance overloads set it,
     * and createLoginView reads it to pick the LoginView constructor.
     */
    private static AnalyticEventListener analyticEventListener;
    private IntegrationUtility.LoginResultListener mListener = null;
    private IntegrationUtility.VisibilityChange mVisibilityChange = null;

    LoginView loginView;
    private String url;

    /**
     * Before onCreateView the stored value is what createLoginView loads; once the view exists the
     * URL is loaded at once.
     */
    void setUrl(String url) {
        this.url = url;
        if (loginView != null) {
            loginView.loadUrl(url);
        }
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    public void setResultListener(IntegrationUtility.LoginResultListener lis) {
        mListener = lis;
    }

    public void setmVisibilityChange(IntegrationUtility.VisibilityChange mVisibilityChange) {
        this.mVisibilityChange = mVisibilityChange;
    }

    public static LoginFragment newInstance(String client, String language, int buildtype, boolean logging, AnalyticEventListener analyticEventListener) {
        return LoginFragment.newInstance(client, language, buildtype, logging, "", analyticEventListener);
    }
        public static LoginFragment newInstance(String client, String language, int buildtype, boolean logging, String tealiumData, AnalyticEventListener analyticEventListener) {

        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLIENT, client);
        args.putString(ARG_LANGUAGE, language);
        args.putBoolean(ARG_LOGGING, logging);
        args.putInt(ARG_BUILD_TYPE, buildtype);
        // This overload never starts onboarding, so onCreate always builds the plain logon URL for
        // fragments it creates.
        args.putBoolean(ARG_ONBOARDING, false);
        args.putString(ARG_TEALIUM_DATA, tealiumData);
        LoginFragment.analyticEventListener = analyticEventListener;
        fragment.setArguments(args);

        return fragment;
    }

    public static LoginFragment newInstance(String client, String language, int buildtype, boolean logging, boolean onboarding) {
       return LoginFragment.newInstance(client, language, buildtype, logging, onboarding, "");
    }

    public static LoginFragment newInstance(String client, String language, int buildtype, boolean logging, boolean onboarding, String tealiumData) {

        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLIENT, client);
        args.putString(ARG_LANGUAGE, language);
        args.putBoolean(ARG_LOGGING, logging);
        args.putInt(ARG_BUILD_TYPE, buildtype);
        args.putBoolean(ARG_ONBOARDING, onboarding);
        args.putString(ARG_TEALIUM_DATA, tealiumData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url stays null, which LoginView.loadUrl reports to the listener as an
        // invalid URL.
        if (getArguments() != null) {
            String tealiumArguments = getArguments().getString(ARG_TEALIUM_DATA);
            // The SDK is initialised first because the URL below is read back from
            // IntegrationUtility rather than taken from the arguments.
            IntegrationUtility.getInstance().initSdk(getContext(),
                    getArguments().getString(ARG_CLIENT),
                    getArguments().getString(ARG_LANGUAGE),
                    getArguments().getInt(ARG_BUILD_TYPE),
                    getArguments().getBoolean(ARG_LOGGING));
            if (!getArguments().getBoolean(ARG_ONBOARDING)) {
                // For example, base B, language nl and client xtraapp give B + "nl" +
                // "/logon?client=xtraapp", and tealium data a=b then appends "&a=b".
                url = IntegrationUtility.getInstance().getBaseUrlLogin(getContext()) + IntegrationUtility.getInstance().getLanguage(getContext()) + "/logon?client=" + IntegrationUtility.getInstance().getClient(getContext());
                if (tealiumArguments != null && !tealiumArguments.equals("")){
                    url = url + "&" + tealiumArguments;
                }
            } else {
                // Onboarding passes the stored access token to the page as the URL fragment after
                // "#", and any tealium data is appended after the token.
                String accessToken = TokenHelper.getInstance().getAccessToken(getContext());

                url = IntegrationUtility.getInstance().getBaseUrlLogin(getContext()) + IntegrationUtility.getInstance().getLanguage(getContext()) + "/logon?client=" + IntegrationUtility.getInstance().getClient(getContext()) + "#" + accessToken;
                if (tealiumArguments != null && !tealiumArguments.equals("")){
                    url = url + "&" + tealiumArguments;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, so it exists only between onCreateView
        // and onDestroy.
        return createLoginView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mListener is normally set by the time
        // createLoginView hands it to the view.
        if (context instanceof IntegrationUtility.LoginResultListener) {
            mListener = (IntegrationUtility.LoginResultListener) context;
            if (loginView != null) {
                loginView.setResLis(mListener);
                loginView.putSettings();
            }
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IntegrationUtility.LoginResultListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide in WebView, so it pauses JavaScript timers in every web view
        // until onResume calls resumeTimers.
        if (loginView != null) {
            loginView.onPause();
            loginView.pauseTimers();
        }
        IntegrationUtility.Log("LoginFragment Visibility changed onPause", getContext());
        // Visibility is reported false here and true in onStart, so the pair follows onStart and
        // onPause, not onResume.
        if (mVisibilityChange != null) {
            mVisibilityChange.visibilityChange(false, LOGIN_FRAGMENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginView != null) {
            loginView.onResume();
            loginView.resumeTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntegrationUtility.Log("LoginFragment Visibility changed onStart", getContext());

        if (mVisibilityChange != null) {
            mVisibilityChange.visibilityChange(true, LOGIN_FRAGMENT);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown errors are logged and swallowed so super.onDestroy still runs.
        try {
            destroyWebView();
            mListener = null;
            mVisibilityChange = null;
        } catch (Exception e) {
            IntegrationUtility.Logc(Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    public View createLoginView() {
        // Only the analytics constructor gives JSBridge a listener, so page tracking events reach
        // analytics only on that path.
        if (analyticEventListener != null) {
            loginView = new LoginView(getContext(), analyticEventListener);
        } else {
            loginView = new LoginView(getContext());
        }


        loginView.loadUrl(url);
        if (mListener != null) {
            loginView.setResLis(mListener);
        }

        loginView.putSettings();
        return loginView;
    }

    public WebView getWebView() {
        return loginView;
    }


    /**
     * Timers are resumed before destroy so a pause left by onPause does not outlive this view;
     * nulling loginView makes later onPause and onResume skip it.
     */
    public void destroyWebView() throws Exception {
        if (loginView != null) {
            loginView.clearHistory();
            loginView.clearCache(true);
            loginView.resumeTimers();
            loginView.removeAllViews();
            loginView.setVisibility(View.GONE);
            loginView.destroy();
            loginView = null;
        }
    }

}
