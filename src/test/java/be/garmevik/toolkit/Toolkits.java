/*
 * Static helpers for Robolectric tests, with no state of their own. until() alternates running the
 * main looper's queued work with real sleeps, so answers from a backend on another thread can
 * arrive while the test waits. find() walks a view tree depth first. submit() replays an HTML form
 * post by hand and hands back the redirect target. forgetToolkitState() nulls three static fields
 * by reflection and is meant to run before a test sets up its own state.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the toolkit's tests share: waiting on the main looper, finding views, posting a page's form. */
final class Toolkits {
    private Toolkits() {
    }

    /**
     * Drops the toolkit's singletons: IntegrationUtility's in-memory cache of encrypted
     * preferences (the tokens), which TokenHelper and UserDetailsHelper hold on to, would
     * otherwise outlive each test's fresh preferences.
     */
    static void forgetToolkitState() {
        // The field names are plain strings, so renaming a field in IntegrationUtility,
        // TokenHelper or UserDetailsHelper makes ReflectionHelpers fail at run time, not at
        // compile time.
        org.robolectric.util.ReflectionHelpers.setStaticField(be.garmevik.toolkit.util.IntegrationUtility.class, "integrationUtility", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(be.garmevik.toolkit.util.TokenHelper.class, "tokenHelper", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(be.garmevik.toolkit.util.UserDetailsHelper.class, "userDetailsHelper", null);
    }

    /** The toolkit's text in the language in force. */
    static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the main looper (and lets the backend answer) until the condition holds, up to 15 s. */
    static void until(BooleanSupplier condition) {
        // Each of the 300 rounds advances the looper clock by 100 ms and then sleeps 50 ms of real
        // time. The sleeps add up to 15 s of wall time, and main-thread work scheduled up to 30 s
        // ahead gets to run.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This final check happens after the last round, so a condition that never holds fails the
        // test with this message instead of returning silently.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The first view of the type under the root. */
    static <T extends View> T find(View root, Class<T> type) {
        // The search is pre-order: the root itself counts first, and each child's whole subtree is
        // searched before the next child, so the first match in layout order wins. Null when
        // nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        // The search starts at the decor view, so views of the window frame are searched as well
        // as the content view.
        return find(activity.getWindow().getDecorView(), type);
    }

    /** Posts a page's form as its browser would and returns where the answer redirects to. */
    static String submit(String page, String form) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the Location header of the first answer is what gets
        // read, not the page it points to.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The caller must pass the body already URL-encoded as name=value pairs joined by &;
            // nothing is encoded here.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading a header makes the connection read the answer. The result is null when the
        // answer carries no Location.
        String landed = post.getHeaderField("Location");
        post.disconnect();
        return landed;
    }
}
