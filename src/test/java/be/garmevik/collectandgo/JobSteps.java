/*
 * Test helpers that run Robolectric's main looper until app state appears, find fragments through
 * nested fragment managers and read texts off view trees. until and idle advance the looper in 100
 * ms steps and sleep on the real clock between steps, so work on other threads can post back.
 * shown and sheet wait through until, and openSheet builds on find and sheet.
 */
package be.garmevik.collectandgo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.extensions.CogoFragmentKt;
import be.garmevik.collectandgo.utilities.Session;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the job tests share: waiting on the app, finding its fragments, opening a product sheet. */
final class JobSteps {
    private JobSteps() {
    }

    /**
     * The app-wide session the tests read basket and deep-link state from.
     */
    static Session session() {
        return CogoApplicationKt.getSession();
    }

    /** Runs the main looper until the condition holds (up to 20 s). */
    static void until(BooleanSupplier condition) {
        // At most 200 rounds of 100 ms of looper time (20 s), each followed by 50 ms of real
        // sleep. The condition is checked before each round, so one that already holds costs no
        // round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // The condition is checked once more after the loop, so one reached in the last round
        // still passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper for that long (its clock and the wall clock). */
    static void idle(long millis) {
        // Runs in 100 ms rounds: idle(250) runs three rounds, 300 ms of looper time, and idle(0)
        // runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The first fragment of that type, searched through every nested fragment manager. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: a direct match wins before any child manager is searched, and only added
        // fragments are descended into.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T found = find(f.getChildFragmentManager(), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Fragment> T find(Activity activity, Class<T> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    /** Waits for the fragment of that type to be resumed and returns it. */
    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // find runs twice per check, and a fragment that is found but not yet resumed keeps the
        // wait going.
        until(() -> find(activity, type) != null && find(activity, type).isResumed());
        return find(activity, type);
    }

    /** The product sheet, once shown. */
    static ArticleDetailBottomSheet sheet(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Looked up by tag in the activity's own manager only, not in nested ones.
        until(() -> fm.findFragmentByTag("articleDetailTag") != null && fm.findFragmentByTag("articleDetailTag").isResumed());
        return (ArticleDetailBottomSheet) fm.findFragmentByTag("articleDetailTag");
    }

    /** Opens the product sheet of the product from the home screen, as a product tile does. */
    static ArticleDetailBottomSheet openSheet(Activity home, String productId) {
        // The HomeFragment must already be in the activity, since find returns null when none is
        // found.
        CogoFragmentKt.openArticleDetails(find(home, HomeFragment.class), productId, false, false, false, false, null);
        return sheet(home);
    }

    /** The texts of the shown TextViews under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown requires the view and all its ancestors to be visible, so text under hidden
        // containers is left out. Buttons and edit fields are TextViews too, so they are included,
        // in pre-order through the tree.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
