/*
 * Helpers the screen tests share to read texts, find rows and fragments, press dialogs, swipe rows
 * and wait for asynchronous work. texts walks a view tree and is the basis for row and for most
 * assertions. waitFor advances Robolectric's main looper in steps while the app's background work
 * gets real time to finish. string fills the app's ||NAME|| placeholders in the same way the app
 * does, so expected texts match what is shown.
 */
package be.garmevik.collectandgo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** What the jobs' tests read from and do on the screens: shown texts, rows, waits and swipes. */
final class Screens {
    private Screens() {
    }

    /** The app's text in the language in force, each ||NAME|| given (name, value, ...) filled in as the app fills it. */
    static String string(int id, String... filled) {
        String text = RuntimeEnvironment.getApplication().getString(id);
        // Arguments come in name, value pairs; for example ("ORDERID", "3000001") replaces
        // ||ORDERID|| with 3000001, and an odd count fails on the last name.
        for (int i = 0; i < filled.length; i += 2) text = text.replace("||" + filled[i] + "||", filled[i + 1]);
        return text;
    }

    /** Runs the main looper (and lets the app's background calls finish) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: each advances the looper 100 ms (20 s of looper time in all) and
        // sleeps 50 ms of real time so other threads can deliver.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more, so a test fails here with a message instead of going
        // on in a wrong state.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The appcompat and platform AlertDialog classes are unrelated types, so each needs its
        // own cast; any other dialog fails the cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The texts of the shown text views under this view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A null root or one that is not VISIBLE yields nothing, and its subtree is skipped with
        // it.
        if (root == null || root.getVisibility() != View.VISIBLE) return out;
        // Buttons are TextViews too, so their labels are included in the list.
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The row of this list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only rows bound as children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Swipes the row left as the user would: the list's swipe helper gets the swiped row. */
    static void swipe(RecyclerView list, View row) throws Exception {
        // The helper is found among the item decorations because attaching an ItemTouchHelper adds
        // it as one.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is read from the helper's private field by reflection, so onSwiped
                // runs directly without a touch gesture.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
                return;
            }
        }
        throw new AssertionError("no swipe helper");
    }

    /** The shown fragment of this class in the activity (or nested in one of its fragments), or null. */
    static androidx.fragment.app.Fragment fragment(android.app.Activity activity, Class<?> type) {
        return fragment(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    /**
     * The search goes depth-first; a match counts only once its view exists, and only added
     * fragments are searched for children.
     */
    private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
            androidx.fragment.app.Fragment inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
