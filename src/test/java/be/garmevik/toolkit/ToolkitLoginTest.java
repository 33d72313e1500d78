/*
 * Tests the library's own login screen end to end. A plain activity calls UserAlerts.invokeLogin,
 * and the started LoginActivity is launched from the recorded intent. The test finds its LoginView
 * and posts the login form to the page the view last loaded. It then passes the landing URL to the
 * view's client through onPageFinished, which is how the view learns the outcome. On success the
 * activity finishes with tokens and user details stored. On a wrong password the reported
 * XtraError carries the fault reason and no token is kept.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.util.XtraError;
import be.garmevik.toolkit.views.UserAlerts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

/** The toolkit's own LoginActivity, opened by the library's invokeLogin, signs in at the web login page. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitLoginTest {
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /** Opens the toolkit's login screen as a caller of the library does. */
    private LoginActivity open() {
        // Any activity can start the login; a plain one, set up through Robolectric, is enough.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserAlerts.invokeLogin(caller);
        return AppRun.open(shadowOf(caller).getNextStartedActivity());
    }

    /** Posts the shown page's form and hands the page it lands on to the view's client. */
    private static void signIn(LoginView view, String email, String password) throws Exception {
        // The form values are joined as given, without encoding, into email=...&password=...;
        // Toolkits.submit returns the URL the post lands on.
        String landed = Toolkits.submit(shadowOf(view).getLastLoadedUrl(), "email=" + email + "&password=" + password);
        // Loading is not simulated. The client receives the landing URL directly as a finished
        // page.
        shadowOf(view).getWebViewClient().onPageFinished(view, landed);
    }

    @Test
    public void signingInKeepsTheTokensAndTheCustomerThenCloses() throws Exception {
        LoginActivity login = open();
        signIn(Toolkits.find(login, LoginView.class), "an@example.test", BackendServer.PASSWORD);

        // The screen closes only after the sign-in completes, so the token and customer checks
        // come after this wait.
        Toolkits.until(login::isFinishing);
        assertTrue(app.backend.signIn.isValidAccessToken(TokenHelper.getInstance().getAccessToken(login)));
        assertEquals("Peeters", UserDetailsHelper.getInstance().getUserDetails(login).getCustomer().getLastName());
    }

    @Test
    public void aWrongPasswordLandsOnTheFaultPageWithItsReasonAndKeepsNoToken() throws Exception {
        LoginActivity login = open();
        LoginView view = Toolkits.find(login, LoginView.class);
        XtraError[] reported = new XtraError[1];
        // The listener is replaced to capture the error, and it still forwards the error to the
        // activity's own onError so the screen reacts as usual.
        view.setResLis(new IntegrationUtility.LoginResultListener() {
            @Override
            public void onLoginComplete() {
            }

            @Override
            public void onError(XtraError info) {
                reported[0] = info;
                login.onError(info);
            }
        });

        signIn(view, "an@example.test", "wrong");

        // A wrong password gives error code 1 with fault reason "credentials". The screen stays
        // open and the stored access token is the empty string.
        assertEquals(1, reported[0].getErrorCode());
        assertEquals("credentials", reported[0].getFaultError().getReason());
        assertFalse(login.isFinishing());
        assertEquals("", TokenHelper.getInstance().getAccessToken(login));
    }
}
