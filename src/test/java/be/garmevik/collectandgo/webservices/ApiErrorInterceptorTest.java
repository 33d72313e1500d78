/*
 * Sends requests through ServiceGenerator's authenticated WCS client to a BackendServer started
 * for each test. It checks how CogoApiNonFatalInterceptor turns responses into exceptions and how
 * it renews tokens. setUp points Environment at the server, starts the session, clears the
 * interceptor's static last-failed fields and signs a customer in to save fresh tokens. tearDown
 * clears the URL and stops the server. Tests call the person resource and check both the outcome
 * and the customer the server stored.
 */
package be.garmevik.collectandgo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import be.garmevik.collectandgo.CogoApplicationKt;
import be.garmevik.collectandgo.Environment;
import be.garmevik.collectandgo.model.errors.CogoApiErrorCode;
import be.garmevik.collectandgo.model.exceptions.CogoApiErrorException;
import be.garmevik.collectandgo.model.exceptions.NonFatalCogoApiException;
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException;
import be.garmevik.collectandgo.webservices.interceptors.CogoApiNonFatalInterceptor;
import be.garmevik.toolkit.util.TokenHelper;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.BackendServer;

/** CogoApiNonFatalInterceptor on the app's authenticated WCS client, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorInterceptorTest {
    private static final String PERSON = "https://apix.storechain.example/gateway/wcs/resources/store/10151/person/@self";
    private BackendServer backend;
    private Context context;
    private String[] tokens;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start();
        Environment.INSTANCE.setBackendUrl(backend.url());
        context = RuntimeEnvironment.getApplication();
        CogoApplicationKt.session().start();
        // These static fields outlive a test, so they are cleared to stop one test's failed
        // request from affecting the next.
        CogoApiNonFatalInterceptor.Companion.setLastFailedRequest(null);
        CogoApiNonFatalInterceptor.Companion.setLastFailedReAuthenticationRequest(null);
        backend.customer.addProperty("email", "an@example.test");
        // tokens[0] is saved as the access token and tokens[1] as the refresh token, matching the
        // saveTokens argument order.
        tokens = backend.signIn.issue(Environment.xtraClient);
        TokenHelper.getInstance().saveTokens(context, tokens[0], tokens[1]);
    }

    @After
    public void tearDown() {
        Environment.INSTANCE.setBackendUrl(null);
        backend.stop();
    }

    /**
     * Executes synchronously, so the interceptor's exceptions are thrown from execute() instead of
     * arriving as a response.
     */
    private Response call(Request.Builder request) throws Exception {
        return ServiceGenerator.INSTANCE.getWcsAuthenticatedClient().newCall(request.build()).execute();
    }

    private static Request.Builder put(String json) {
        return new Request.Builder().url(PERSON).put(RequestBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void errorObjectBecomesCogoApiErrorException() throws Exception {
        try {
            // A body without an email is expected to come back as CogoApiErrorException carrying
            // ERR_MISSING_CMD_PARAMETER. The valid update that follows then succeeds and is
            // stored, showing the client still works after the failure.
            call(put("{\"firstName\":\"An\"}"));
            fail();
        } catch (CogoApiErrorException e) {
            assertEquals(CogoApiErrorCode.ERR_MISSING_CMD_PARAMETER, e.getError().getErrorC());
        }
        try (Response ok = call(put("{\"email\":\"b@example.test\"}"))) {
            assertEquals(200, ok.code());
        }
        assertEquals("b@example.test", backend.customer.get("email").getAsString());
    }

    @Test
    public void bodyWithoutErrorsBecomesNonFatalException() throws Exception {
        try {
            // Truncated JSON is expected to give a NonFatalCogoApiException whose extras hold the
            // HTTP code as the string "400" and whose log contains the request path.
            call(put("{\"email\":"));
            fail();
        } catch (NonFatalCogoApiException e) {
            assertEquals("400", e.getExtras().get("httpCode"));
            assertTrue(e.getLog().contains("/person/@self"));
        }
    }

    @Test
    public void invalidCookieRenewsTheTokenOnceAndRetries() throws Exception {
        // Only the access token is expired, so the refresh token still works. The call is expected
        // to renew the token and retry without the caller noticing, ending with 200 and a new
        // stored access token that the server accepts.
        backend.signIn.expire(tokens[0]);

        try (Response response = call(new Request.Builder().url(PERSON))) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("an@example.test"));
        }
        String renewed = TokenHelper.getInstance().getAccessToken(context);
        assertNotEquals(tokens[0], renewed);
        assertTrue(backend.signIn.isValidAccessToken(renewed));
    }

    @Test
    public void invalidCookieWithoutRenewalEndsInUnAuthenticated() throws Exception {
        // With both tokens expired, renewal cannot succeed. The call ends in
        // UnAuthenticatedException and the stored access token is left unchanged.
        backend.signIn.expire(tokens[0]);
        backend.signIn.expire(tokens[1]);
        try {
            call(new Request.Builder().url(PERSON)).close();
            fail();
        } catch (UnAuthenticatedException e) {
            assertEquals(tokens[0], TokenHelper.getInstance().getAccessToken(context));
        }
    }
}
