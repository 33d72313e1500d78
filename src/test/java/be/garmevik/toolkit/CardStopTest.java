/*
 * Tests the card-stop campaign banner against a signed-in app. Each test reaches the home screen
 * through AppRun, attaches a CardStopNotification under that screen's content view, and then polls
 * with Toolkits.until because the banner's visibility changes only after its campaign answer
 * arrives. The first test follows the banner's click into the campaign page and hands the page's
 * outcome back to its WebViewClient. The second marks the card as stopped on the backend before
 * the banner is created. Toolkit state is forgotten before each test and again after the app is
 * stopped, so no test inherits another's state.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.toolkit.cardstop.CardStopNotification;
import be.garmevik.toolkit.cardstop.MainActivityWebTest;
import be.garmevik.xtra.android.integration.toolkit.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Toolkit;

/** The card-stop campaign banner, put on a screen after the app's sign-in, and its page. */
@RunWith(RobolectricTestRunner.class)
public class CardStopTest {
    /**
     * JUnit makes a fresh instance per test method, so each test gets its own AppRun and backend.
     */
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        // The app is stopped before the state is forgotten, so nothing it still runs can write
        // state back after the reset.
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /**
     * Attaching the banner under android.R.id.content puts it in a live view hierarchy on the home
     * screen; the caller must still wait for its visibility to settle.
     */
    private static CardStopNotification banner(Activity screen) {
        CardStopNotification banner = new CardStopNotification(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(banner);
        return banner;
    }

    /** The banner opens the campaign page; stopping the card there hides the banner and is kept. */
    @Test
    public void stoppingTheCardOnTheCampaignPageHidesTheBanner() throws Exception {
        Activity home = app.toHome();
        CardStopNotification banner = banner(home);
        // The banner is not visible at once, so clicking before this wait would not exercise the
        // campaign page.
        Toolkits.until(() -> banner.getVisibility() == View.VISIBLE);

        banner.performClick();
        // The click only records an intent; getNextStartedActivity returns it and AppRun.open
        // launches it as the campaign page.
        MainActivityWebTest page = AppRun.open(shadowOf(home).getNextStartedActivity());
        WebView web = page.findViewById(R.id.test_webview);
        // Toolkits.submit posts the answer to the page the web view last loaded and returns the
        // URL it lands on. The client must claim that URL (return true) rather than let the web
        // view load it.
        String outcome = Toolkits.submit(shadowOf(web).getLastLoadedUrl(), "stop=yes");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outcome));

        Toolkits.until(() -> banner.getVisibility() == View.GONE);
        // The backend flag shows the stop was kept, not only shown by hiding the banner.
        assertTrue(Toolkit.of(app.backend).cardStopped);
    }

    /** For a card already stopped the campaign answer keeps the banner hidden. */
    @Test
    public void aStoppedCardGetsNoBanner() throws Exception {
        Activity home = app.toHome();
        // The flag is set before the banner exists, so the banner's first request already sees a
        // stopped card.
        Toolkit.of(app.backend).cardStopped = true;

        CardStopNotification banner = banner(home);

        // The banner never turns visible here, so there is no visibility change to wait for. The
        // test waits instead for a positive card_stop_showntime in the IZIAPP preferences, then
        // checks that the banner stayed GONE.
        Toolkits.until(() -> home.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE).getLong("card_stop_showntime", 0) > 0);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
