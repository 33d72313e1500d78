/*
 * Drives a deep link through the home fragment into the in-app web view, then hands the view's
 * WebViewClient a product link by hand. It checks the page's load, the session's deep-link type
 * and the activity finishing. JUnit builds a new test instance for each method, so every test gets
 * its own AppRun, which the After method stops.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.session;
import static be.garmevik.collectandgo.JobSteps.shown;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import be.garmevik.collectandgo.controllers.activities.InAppWebViewActivity;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.utilities.TypeDeepLink;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app web view for links the app has no screen for. */
@RunWith(RobolectricTestRunner.class)
public class InAppWebViewTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * A banner link the app has no screen for opens in the in-app web view, which loads that link;
     * a product link followed inside it closes the view and is left for the app.
     */
    @Test
    public void unknownLinkOpensInTheWebViewAndProductLinksLeaveIt() throws Exception {
        Activity home = app.toHome();
        String news = "https://www.deeplink-host.example/garmevik/nl/nieuws/kerstmarkt";
        shown(home, HomeFragment.class).handleUrlDeepLink(news);
        // The started intent must name InAppWebViewActivity, and opening it from that intent is
        // what creates the WebView read below.
        Intent intent = AppRun.next(home);
        assertEquals(InAppWebViewActivity.class.getName(), intent.getComponent().getClassName());
        InAppWebViewActivity page = AppRun.open(intent);
        WebView view = page.findViewById(R.id.webview);
        // The load can land after the activity is created, so the shadow's last loaded URL is
        // polled rather than read once.
        until(() -> news.equals(shadowOf(view).getLastLoadedUrl()));

        String product = "https://www.deeplink-host.example/garmevik/nl/assortiment/bananen-5400112345702";
        // The link is called directly on the client the view was given, as a link followed in the
        // page would be. False is expected, while the session takes the link as a Detail deep link
        // and the page finishes.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, product));
        assertEquals(TypeDeepLink.Detail, session().getDeepLinkObject().getTypeDeepLink());
        until(page::isFinishing);
    }
}
