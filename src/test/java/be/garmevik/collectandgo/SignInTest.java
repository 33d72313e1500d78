package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import be.garmevik.collectandgo.controllers.activities.HomeActivity;
import be.garmevik.collectandgo.controllers.activities.LoginActivity;
import be.garmevik.collectandgo.controllers.activities.OnBoardingActivity;
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity;
import be.garmevik.collectandgo.controllers.activities.SplashActivity;
import be.garmevik.toolkit.util.TokenHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonParser;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.BackendServer;

/** The way from the launcher through the web login to the home screen, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final AppRun app = new AppRun();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        app.stop();
    }

    /** Signing in runs the loading steps against the backend and opens the home screen with its three tabs. */
    @Test
    public void signInReachesHomeWithThreeTabs() throws Exception {
        Activity home = app.toHome();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getAdapter().getCount());
        assertEquals(1, app.backend.gateway.wcsTokens.size());
        assertEquals("CLPBE", app.backend.gateway.shop);
    }

    /** The signed-in customer's details give the analytics the age: the years completed since the date of birth. */
    @Test
    public void signInSetsTheCustomersAge() throws Exception {
        app.toHome();
        int years = java.time.Period.between(java.time.LocalDate.of(1985, 3, 14), java.time.LocalDate.now()).getYears();
        Screens.waitFor(() -> !be.garmevik.collectandgo.utilities.SessionAnalytics.INSTANCE.getUserAge().isEmpty());
        assertEquals(String.valueOf(years), be.garmevik.collectandgo.utilities.SessionAnalytics.INSTANCE.getUserAge());
    }

    /** A meal box in the cart, not yet reserved, whose stock is checked live: signing in warns about it. */
    @Test
    public void signInWarnsOfAnUnreservedMealBox() throws Exception {
        BasketLines.add(app.backend.gateway, "5005", 1);
        stubs.backend.Catalog.of(app.backend).liveStockCheck.add("5005");
        app.signIn(app.toLogin(), "an@example.test", BackendServer.PASSWORD);
        // The app lists the names one per line, after a blank line.
        String warning = Screens.string(R.string.error_mealbox_not_in_stock, "MEALBOX", "\n\nVolkorenbrood gesneden \n");
        Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(warning));
    }

    /** Error path: a wrong password lands on the fault page; the login screen stays and no tokens are kept. */
    @Test
    public void refusedLoginStaysOnLogin() throws Exception {
        LoginActivity login = app.toLogin();
        String landed = app.signIn(login, "an@example.test", "wrong");
        assertTrue(landed.contains("/fault?") && landed.contains("error=true"));
        assertNull(AppRun.next(login));
        assertTrue(TokenHelper.getInstance().getAccessToken(context) == null || TokenHelper.getInstance().getAccessToken(context).isEmpty());
        assertTrue(app.backend.gateway.wcsTokens.isEmpty());
    }

    /** A start with the tokens of an earlier sign-in logs in silently and goes straight to home. */
    @Test
    public void startWithStoredTokensLogsInSilently() {
        String[] tokens = app.backend.signIn.issue("collectandgo");
        TokenHelper.getInstance().saveTokens(context, tokens[0], tokens[1]);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity loading = AppRun.open(AppRun.next(splash));
        Intent home = AppRun.next(loading);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, app.backend.gateway.wcsTokens.size());
    }

    /** With a stored pair that has expired, the start ends on shop selection, whose shop then opens the login screen only. */
    @Test
    public void startWithExpiredTokensLeadsToLogin() {
        String[] tokens = app.backend.signIn.issue("collectandgo");
        TokenHelper.getInstance().saveTokens(context, tokens[0], tokens[1]);
        app.backend.signIn.expire(tokens[0]);
        app.backend.signIn.expire(tokens[1]);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity loading = AppRun.open(AppRun.next(splash));
        ShopSelectionActivity shops = AppRun.open(AppRun.next(loading));
        shops.findViewById(R.id.btn_garmevik).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.next(shops).getComponent().getClassName());
        assertNull(AppRun.next(shops));
    }

    /** With the onboarding switched on and its banners in the espots, the sign-in shows the carousel first; skipping it opens home. */
    @Test
    public void onboardingBannersAreShownOnceAfterSignIn() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("featureFlag_Onboarding", true));
        app.backend.gateway.espots.put("APP_ONBOARDING_8_0_3_0", JsonParser.parseString(
                "[{\"baseMarketingSpotActivityData\":[{\"marketingContentDescription\":[{\"marketingText\":\"" + app.backend.url() + "/img/welcome.png\"}]}]}]").getAsJsonArray());
        OnBoardingActivity onboarding = (OnBoardingActivity) (Activity) app.toHome();
        onboarding.findViewById(R.id.btn_skip).performClick();
        assertEquals(HomeActivity.class.getName(), AppRun.next(onboarding).getComponent().getClassName());
    }

    /** An ended WCS session is renewed once on the way; when the renewal is refused too, the user is sent back to shop selection. */
    @Test
    public void endedSessionIsRenewedThenRefusalLeadsToShopSelection() throws Exception {
        HomeActivity home = (HomeActivity) app.toHome();
        app.backend.gateway.wcsTokens.clear();
        AppRun.shown.pause().resume();
        assertNull(AppRun.next(home));
        assertFalse(app.backend.gateway.wcsTokens.isEmpty());

        app.backend.gateway.wcsTokens.clear();
        app.backend.signIn.expire(TokenHelper.getInstance().getAccessToken(context));
        app.backend.signIn.expire(TokenHelper.getInstance().getRefreshToken(context));
        AppRun.shown.pause().resume();
        Intent shops = AppRun.next(home);
        assertEquals(ShopSelectionActivity.class.getName(), shops.getComponent().getClassName());
        assertTrue(TokenHelper.getInstance().getAccessToken(context) == null || TokenHelper.getInstance().getAccessToken(context).isEmpty());
    }
}
