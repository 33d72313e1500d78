package be.garmevik.collectandgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the D jobs read and tap on the app's screens. */
final class PickupScreens {
    private PickupScreens() {
    }

    /** Runs the main looper for about ms of its clock, letting the backend answer meanwhile. */
    static void idle(int ms) {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the activity shows the view with this id (up to 10 s). */
    static View await(Activity activity, int id) {
        for (int i = 0; i < 100; i++) {
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) return view;
            idle(100);
        }
        throw new AssertionError("view " + id + " not shown in " + texts(activity));
    }

    /** Runs the main looper until the view shows this text (up to 10 s). */
    static void awaitText(View root, String text) {
        for (int i = 0; i < 100 && find(root, text) == null; i++) idle(100);
    }

    /** Back to the activity the system resumes once the one started over it has finished. */
    static void returnTo(Activity activity) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "returned to"));
        idle(2000);
    }

    /** Fails unless the view shows this text, naming what it shows. */
    static void assertShows(View root, String text) {
        if (!texts(root).contains(text)) throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    /** The texts of the visible text views under the view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible text view under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text, as a finger would: the nearest clickable view holding it gets the click. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', '/'));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
