/*
 * Assembles one app run for a test. The constructor resets the process-wide state that an earlier
 * run in the same JVM left behind, starts a stub backend, points the app at it and fakes an
 * internet connection; stop undoes the backend and bus side. The navigation helpers chain screens:
 * next drives the main looper until an activity starts another, open builds the activity an intent
 * names and records it in shown, and toLogin, signIn and toHome combine these into the path from
 * launcher to home.
 */
package be.garmevik.collectandgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;
import be.garmevik.collectandgo.controllers.activities.LoginActivity;
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity;
import be.garmevik.collectandgo.controllers.activities.SplashActivity;
import be.garmevik.collectandgo.model.test.CogoIdlingResource;
import be.garmevik.toolkit.util.IntegrationUtility;
import com.talvino.framework.busmodule.Bus;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.UserDetailsHelper;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import stubs.backend.BackendServer;

/**
 * Runs the app as its host does, against a fresh {@code stubs/backend/} server: the launcher as the
 * manifest declares it, each screen built from the intent the one before started, and the web login
 * page's form posted as its browser would.
 */
public final class AppRun {
    public final BackendServer backend;

    public AppRun() {
        // Each run is a new process: the toolkit's singletons (and the tokens they cache) start empty.
        ReflectionHelpers.setStaticField(IntegrationUtility.class, "integrationUtility", null);
        ReflectionHelpers.setStaticField(TokenHelper.class, "tokenHelper", null);
        ReflectionHelpers.setStaticField(UserDetailsHelper.class, "userDetailsHelper", null);
        ReflectionHelpers.setStaticField(be.garmevik.toolkit.views.UserAlerts.class, "alertDialog", null);
        while (!CogoIdlingResource.Companion.getIdlingResource().isIdleNow()) CogoIdlingResource.Companion.decrement();
        try {
            backend = new BackendServer().start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Environment.INSTANCE.setBackendUrl(backend.url());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Marks the active network as having internet, so the app's connectivity checks see a
        // connection. AppStartTest's no-network case sets a disconnected network instead.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** A fresh install: no Xtra tokens nor stored pickup points kept from an earlier run in this process. */
    public static void freshInstall() {
        TokenHelper.getInstance().flush(RuntimeEnvironment.getApplication());
        be.garmevik.collectandgo.controllers.activities.PickupPointDatabaseKt.database(db -> {
            db.getPickUpPointDao().write(java.util.Collections.emptyList());
            return null;
        });
    }

    /**
     * Ends the run as the ended process would: the backend stops, and the screens' bus
     * subscriptions end (the bus is one object for the whole test JVM, and a later run's events
     * must not reach this run's screens).
     */
    public void stop() {
        // Clears the backend URL first. Each screen's subscriptions are disposed before the map is
        // emptied, so no subscription stays live without an entry, and the server stops last.
        Environment.INSTANCE.setBackendUrl(null);
        for (io.reactivex.disposables.CompositeDisposable d : Bus.INSTANCE.getDisposables().values()) d.clear();
        Bus.INSTANCE.getDisposables().clear();
        backend.stop();
    }

    /** Runs the main looper until the activity starts another one (up to 20 s of its clock). */
    public static Intent next(Activity activity) {
        // Runs 200 rounds that each advance the looper clock by 100 ms, up to 20 s of its clock. A
        // 50 ms real pause between rounds lets work on other threads post back, giving about 10 s
        // of wall time at most. Returns null if nothing starts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return null;
    }

    /** The lifecycle of the screen {@link #open} showed last (to pause and resume it, as leaving and returning to the app does). */
    public static ActivityController<? extends Activity> shown;

    /** Builds, starts and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component, as those from next do. The class is loaded by
            // name and the cast is unchecked, so a wrong T fails only where the result is used.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create and resume and makes the activity visible, so
            // the screen is shown before this returns.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shown = controller;
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The string as the app's resources give it in that language, whichever values-xx it has. */
    public static String text(String language, int id) {
        // Copies the current configuration so that only the returned context gets the new locale,
        // while the application's own resources keep theirs. For example, text("nl", id) gives the
        // Dutch string even while the app shows French.
        android.content.res.Configuration config = new android.content.res.Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(new java.util.Locale(language));
        return RuntimeEnvironment.getApplication().createConfigurationContext(config).getString(id);
    }

    /** The launcher, then each screen it leads to, until the login screen for the shop picked. */
    public LoginActivity toLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity loading = open(next(splash));
        ShopSelectionActivity shops = open(next(loading));
        // Clicks the start-side language control, which AppStartTest shows selects Dutch, and then
        // the shop button, whose click starts the login screen.
        shops.findViewById(R.id.cl_start).performClick();
        shops.findViewById(R.id.btn_garmevik).performClick();
        return open(next(shops));
    }

    /**
     * Posts the login form of the page the login screen shows and hands the page the browser lands
     * on to the login view, as its WebView would. Returns that page's URL.
     */
    public String signIn(LoginActivity login, String email, String password) throws IOException {
        WebView view = findWebView(login.getWindow().getDecorView());
        String page = shadowOf(view).getLastLoadedUrl();
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the Location header of the form's reply is where the
        // browser would land. It is null if the backend does not redirect.
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String landed = form.getHeaderField("Location");
        form.disconnect();
        // The login counts as busy for the app's idling resource until the home screen (or the
        // failure) balances it, as the UI tests' harness has it.
        CogoIdlingResource.Companion.increment();
        // Hands the landing URL to the login screen's WebViewClient as the WebView would on
        // finishing that page.
        shadowOf(view).getWebViewClient().onPageFinished(view, landed);
        return landed;
    }

    /** From the launcher to the home screen, signed in as the backend's one customer. */
    public Activity toHome() throws IOException {
        LoginActivity login = toLogin();
        signIn(login, "an@example.test", BackendServer.PASSWORD);
        // Opens and returns whatever activity the login screen starts next. If none starts within
        // next's limit, open fails on the null intent.
        return open(next(login));
    }

    /**
     * Searches depth-first in child order and returns the first WebView, or null when the tree has
     * none; signIn then fails on the null.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
