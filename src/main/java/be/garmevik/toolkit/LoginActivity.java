package be.garmevik.toolkit;

import android.app.ProgressDialog;
import android.os.Bundle;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.XtraError;
import be.garmevik.xtra.android.integration.toolkit.R;

/**
 * Hosts a LoginFragment for login or onboarding. Listens for the login result and then requests the user details
 * before finishing.
 */
public class LoginActivity extends ToolkitActivity implements IntegrationUtility.LoginResultListener,
        IntegrationUtility.UserDetailsResultListener {

    LoginFragment fragment;
    ProgressDialog progressUtil;

    /**
     * Read from the "onboarding" intent extra. When a token is already present and this is true, the onboarding
     * page is loaded; when it is false the activity finishes right away.
     */
    boolean goOnBoard = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtra_login);

        progressUtil = new ProgressDialog(this);
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // A missing "onboarding" extra in a non-null bundle reads as false, so that case
                // finishes instead of onboarding.
                goOnBoard = b.getBoolean("onboarding");
            }
        }

        String token = TokenHelper.getInstance().getAccessToken(this);

        /*
         * With a stored access token either the onboarding page is shown or the activity is closed;
         * without one the login page is loaded.
         */
        if (token != null && token.length() > 0) {

            if (goOnBoard) {
                String client = IntegrationUtility.getInstance().getClient(this);
                String language = IntegrationUtility.getInstance().getLanguage(this);
                int buildType = IntegrationUtility.getInstance().getBuildType(this);

                /* Start a new Fragment for onboarding */
                fragment = LoginFragment.newInstance(client, language, buildType,
                        IntegrationUtility.getLogging(this), goOnBoard);

                // Commit the transaction
                getSupportFragmentManager().beginTransaction().add(R.id.toolkit_login_main_view, fragment).commit();
                // Reset after the fragment is added so onboarding is not reloaded from this state.
                goOnBoard = false;

            } else {
                // already logged in, nothing to show
                finish();
            }
        } else {
            /* Initiate login page */
            initiateLoginWebView();
            // Commit the transaction
            getSupportFragmentManager().beginTransaction().add(R.id.toolkit_login_main_view, fragment).commit();
        }
    }

    public void initiateLoginWebView() {
        // Passes a null analytics listener, which also clears the listener shared by all
        // LoginFragment instances.
        fragment = LoginFragment.newInstance("xtraapp", IntegrationUtility.getInstance().getLanguage(this), 1, true, null);
    }

    public void initiateLoginWebViewLegacy() {
        fragment = LoginFragment.newInstance("xtraapp", IntegrationUtility.getInstance().getLanguage(this), 1, true, true);
    }

    public void getUserDetails() {
        // The wheel stays up until onUserDetails, an error code above 5, or onPause dismisses it.
        progressUtil.show();
        // The language is fixed to "nl" here rather than read from IntegrationUtility.
        IntegrationUtility.getInstance().requestForUserDetails(this, this, "nl");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed here so no dialog outlives the visible activity.
        cancelProgress();
    }

    @Override
    public void onError(int messageId) {
        /* If we get an error more than networks issues kill loading progress wheel */
        if (messageId > 5) {
            cancelProgress();
        }
    }

    /**
     * Called once the user details have been received after a successful login. Finishes the activity so that
     * the user goes back to the previous activity.
     */
    @Override
    public void onUserDetails() {
        cancelProgress();
        finish();
    }

    @Override
    public void onLoginComplete() {
        cancelProgress();
        // The login wheel is dismissed first, then getUserDetails shows it again for the second
        // request.
        getUserDetails();
    }

    /**
     * Cancels the progress wheel when the error code is above 5.
     *
     * @param xtraError
     */
    @Override
    public void onError(XtraError xtraError) {
        /* If we get an error more than networks issues kill loading progress wheel */
        if (xtraError.getErrorCode() > 5) {
            cancelProgress();
        }
    }

    public void cancelProgress() {
        if (progressUtil != null && progressUtil.isShowing()) {
            progressUtil.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
