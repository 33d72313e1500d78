/*
 * Waiting helpers that run Robolectric's main looper in 100 ms steps, each followed by 100 ms of
 * real sleep so the backend's answers from other threads can post back. await and awaitText poll
 * through idle, and choosePoint and returnTo idle after acting. Reading and tapping views is left
 * to BasketScreens.
 */
package be.garmevik.collectandgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import be.garmevik.collectandgo.controllers.dialogs.PickupPointDetailsBottomSheet;
import java.time.Duration;

/** How the tests of the D jobs wait for the app's screens (what they read and tap is BasketScreens'). */
final class PickupScreens {
    private PickupScreens() {
    }

    /** Runs the main looper for about ms of its clock, letting the backend answer meanwhile. */
    static void idle(int ms) {
        // ms / 100 rounds with integer division: idle(2500) runs 25 rounds, idle(150) runs one and
        // idle(50) runs none.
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
        // Up to 100 polls of idle(100), about 10 s of looper time. On failure it names the
        // screen's shown texts, so the message tells what was there instead.
        for (int i = 0; i < 100; i++) {
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) return view;
            idle(100);
        }
        throw new AssertionError("view " + id + " not shown in " + BasketScreens.texts(activity.getWindow().getDecorView()));
    }

    /** Runs the main looper until the view shows this text (up to 10 s). */
    static void awaitText(View root, String text) {
        // Returns without failing when the text never appears, so any failure then comes from the
        // caller's later checks.
        for (int i = 0; i < 100 && BasketScreens.find(root, text) == null; i++) idle(100);
    }

    /** On the pickup-point screen: taps the named point and takes it with its details sheet's button. */
    static void choosePoint(FragmentActivity selection, String point) {
        idle(3000);
        BasketScreens.tap(selection.findViewById(R.id.container), point);
        idle(2500);
        // Every details sheet among the top-level fragments gets its button clicked. With none
        // there the point stays unchosen and nothing fails here.
        for (Fragment f : selection.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickupPointDetailsBottomSheet) f.requireView().findViewById(R.id.btn_bottom_sheet_bottom).performClick();
        }
    }

    /** Back to the activity the system resumes once the one started over it has finished. */
    static void returnTo(Activity activity) {
        // The activity's own pause and resume steps are called by reflection so its resume code
        // runs as on a return; the String is the reason handed to performResume.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "returned to"));
        idle(2000);
    }

    /** Fails unless the view shows this text, naming what it shows. */
    static void assertShows(View root, String text) {
        if (!BasketScreens.texts(root).contains(text)) throw new AssertionError("no \"" + text + "\" in " + BasketScreens.texts(root));
    }
}
