/*
 * Tests the token and user-detail API without any screen. setUp starts a BackendServer and points
 * ServiceGenerator.baseUrlOverride at it. It then initialises the SDK, seeds the customer's email
 * and first name, issues a token pair and stores it through TokenHelper, so every test starts
 * signed in. The tests expire the access token, or both tokens, on the backend and observe how
 * refreshTokenSynchronous and requestForUserDetails react. The request helper waits for
 * requestForUserDetails's callbacks with a latch and returns the error codes it saw.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import be.garmevik.toolkit.model.services.ServiceGenerator;
import be.garmevik.toolkit.util.Constants;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.UserDetailsHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** The toolkit's token and user-detail API against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitApiTest {
    private BackendServer backend;
    private Context context;
    /**
     * tokens[0] is the access token and tokens[1] the refresh token, in the order saveTokens takes
     * them.
     */
    private String[] tokens;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start();
        // The override is static, so it is set before any request is made and reset in tearDown.
        // Otherwise later tests would talk to a stopped server.
        ServiceGenerator.baseUrlOverride = backend.url();
        context = RuntimeEnvironment.getApplication();
        IntegrationUtility.getInstance().initSdk(context, "cogo", "nl", Constants.TYPE.TYPE_TEST, false);
        // The customer is seeded before the tokens are issued, so user details return these
        // values.
        backend.customer.addProperty("email", "an@example.test");
        backend.customer.addProperty("firstName", "An");
        tokens = backend.signIn.issue("cogo");
        TokenHelper.getInstance().saveTokens(context, tokens[0], tokens[1]);
    }

    @After
    public void tearDown() {
        ServiceGenerator.baseUrlOverride = null;
        backend.stop();
    }

    @Test
    public void refreshTokenSynchronousStoresTheNewPair() {
        // A successful refresh replaces both tokens: the stored access token is new and valid at
        // the backend, and the refresh token differs from the issued one.
        assertTrue(IntegrationUtility.getInstance().refreshTokenSynchronous(context));

        String access = TokenHelper.getInstance().getAccessToken(context);
        assertNotEquals(tokens[0], access);
        assertTrue(backend.signIn.isValidAccessToken(access));
        assertNotEquals(tokens[1], TokenHelper.getInstance().getRefreshToken(context));
    }

    @Test
    public void userDetailsAreFetchedAndStored() throws Exception {
        List<Integer> errors = request();

        assertTrue(errors.isEmpty());
        assertEquals("an@example.test", UserDetailsHelper.getInstance().getUserDetails(context).getCustomer().getEmail());
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnTheWay() throws Exception {
        // Only the access token is expired. The request still succeeds with no error, and the
        // refreshed access token is stored.
        backend.signIn.expire(tokens[0]);

        assertTrue(request().isEmpty());
        assertEquals("An", UserDetailsHelper.getInstance().getUserDetails(context).getCustomer().getFirstName());
        assertTrue(backend.signIn.isValidAccessToken(TokenHelper.getInstance().getAccessToken(context)));
    }

    @Test
    public void expiredRefreshTokenReportsTheRefreshExpiredError() throws Exception {
        // With both tokens expired, the request first reports the refresh-expired trigger code. A
        // later refresh then fails and leaves the old access token stored.
        backend.signIn.expire(tokens[0]);
        backend.signIn.expire(tokens[1]);

        List<Integer> errors = request();

        // 24 is what the screens turn into a logout with reason "RefreshTokenExpired".
        assertEquals(Constants.ERROR.ERROR_REFRESH_UNAUTHER_TRIGGER_DUMMY, (int) errors.get(0));
        assertFalse(IntegrationUtility.getInstance().refreshTokenSynchronous(context));
        assertEquals(tokens[0], TokenHelper.getInstance().getAccessToken(context));
    }

    /** Runs requestForUserDetails and returns the error codes it reported (empty on success). */
    private List<Integer> request() throws InterruptedException {
        // Callbacks may run on another thread, so the errors list must tolerate concurrent writes
        // and reads.
        List<Integer> errors = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        IntegrationUtility.getInstance().requestForUserDetails(context, new IntegrationUtility.UserDetailsResultListener() {
            @Override
            public void onUserDetails() {
                done.countDown();
            }

            @Override
            public void onError(int errorCode) {
                errors.add(errorCode);
                // The trigger code does not release the latch, so a later callback must follow it.
                // The refresh-expired test therefore depends on another callback arriving within
                // the timeout.
                if (errorCode != Constants.ERROR.ERROR_REFRESH_UNAUTHER_TRIGGER_DUMMY) {
                    done.countDown();
                }
            }
        }, "nl");
        // The test fails if no releasing callback comes within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return errors;
    }
}
