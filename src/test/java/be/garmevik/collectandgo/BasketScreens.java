/*
 * Reads and drives the screen the way a person would. idle advances the main looper in 100 ms
 * steps. texts and find walk the visible view tree and collect non-empty TextViews. They force
 * each RecyclerView onto a 40000-pixel-tall layout so rows outside the real screen exist too. tap
 * clicks the view showing a text or its nearest clickable ancestor, and alert picks the newest
 * AlertDialog still showing.
 */
package be.garmevik.collectandgo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What a person sees and taps: the texts shown (lists laid out in full) and the view that shows a text. */
final class BasketScreens {
    /** Runs the main looper for this long of its clock, letting the backend calls in between answer. */
    static void idle(long ms) throws InterruptedException {
        // Steps of 100 ms round the time up, so idle(250) runs steps at 0, 100 and 200, which is
        // 300 ms of looper time; each step also sleeps 30 ms of real time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** The texts shown under the view, each list laid out as if the screen were tall enough for all its rows. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, null);
        return out;
    }

    /** The view showing exactly this text, or null. */
    static View find(View v, String text) {
        List<View> found = new ArrayList<>();
        // The texts go to a throwaway list; only the matching views are kept.
        collect(v, new ArrayList<>(), found);
        for (View view : found) {
            // The cast holds because collect adds only TextViews; the match is exact, so partial
            // or differently spaced texts are not found.
            if (text.contentEquals(((TextView) view).getText())) return view;
        }
        return null;
    }

    /** The alert shown last (android.app.AlertDialog, as the app's alerts are), or null. */
    static android.app.AlertDialog alert() {
        // The last alert still showing: a spinner shown after it is a dialog too.
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks from the newest dialog to the oldest and skips dialogs already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof android.app.AlertDialog && shown.get(i).isShowing()) return (android.app.AlertDialog) shown.get(i);
        }
        return null;
    }

    /** The message of the alert shown last, or null. */
    static String alertMessage() {
        android.app.AlertDialog d = alert();
        // Null when no alert is showing.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Taps the view showing this text, or the nearest one around it that reacts to a tap. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // The failure lists every text under the root, to show what was on screen instead.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no view up to the root has a click listener, the topmost view reached is clicked
        // anyway.
        v.performClick();
    }

    private static void collect(View v, List<String> out, List<View> views) {
        // Views that are gone or invisible are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView) {
            // An exact 1080 by 40000 pixel measure and layout makes the RecyclerView bind as many
            // rows as fit, before its children are read.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 40000);
        }
        // Empty TextViews are left out of both lists.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
            if (views != null) views.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, views);
        }
    }
}
