/*
 * Tests the customer preferences fragment as a library caller hosts it. After signing in, a bare
 * AppCompatActivity is built and the fragment is added to its content view. The tests then read
 * the category rows of the category_view RecyclerView through helpers that wait until a row is
 * bound. Clicking a category expands its switches into the row's preferenceLL container. Clicking
 * a switch row must change both the shown switch and the backend's ToolkitProfile preferences.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.toolkit.customerpreferences.view.CustomerPrefernceFragment;
import be.garmevik.xtra.android.integration.toolkit.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.ToolkitProfile;

/** The customer preferences screen, hosted in an activity as a library caller would after the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPreferencesTest {
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /** The row of the category at this position, once it is laid out. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until that position has been laid out and
        // bound, so the helper waits before taking the row's itemView. It looks the holder up
        // again rather than caching it, because the row may be rebound.
        Toolkits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only the first category's switches are read. preferenceLL is filled only after that
     * category's text has been clicked.
     */
    private static ViewGroup preferences(RecyclerView list) {
        return row(list, 0).findViewById(R.id.preferenceLL);
    }

    /** The communication preferences list their categories; switching on a newsletter keeps it on. */
    @Test
    public void switchingOnAPreferenceKeepsIt() throws Exception {
        app.toHome();
        // AppCompatActivity is needed for getSupportFragmentManager; setup() drives it through its
        // lifecycle so a fragment can be committed at once.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CustomerPrefernceFragment.newInstance("nl", "communication", "cogo", false)).commitNow();
        RecyclerView list = host.findViewById(R.id.category_view);
        // Both conditions are awaited: a count of 2 alone does not mean the second row is bound
        // yet, and row(list, 1) would then wait anyway.
        Toolkits.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Newsletters", ((TextView) row(list, 0).findViewById(R.id.categoryText)).getText().toString());
        assertEquals("Notifications", ((TextView) row(list, 1).findViewById(R.id.categoryText)).getText().toString());

        row(list, 0).findViewById(R.id.categoryText).performClick();
        Toolkits.until(() -> preferences(list).getChildCount() == 2);
        // Children are in backend order: the weekly switch first, the recipes switch second. They
        // start on and off respectively.
        View weekly = preferences(list).getChildAt(0), recipes = preferences(list).getChildAt(1);
        assertEquals("Weekly promotions", ((TextView) weekly.findViewById(R.id.cust_pref_switch_text)).getText().toString());
        assertTrue(((SwitchCompat) weekly.findViewById(R.id.cust_pref_switch)).isChecked());
        assertEquals("Recipes", ((TextView) recipes.findViewById(R.id.cust_pref_switch_text)).getText().toString());
        assertFalse(((SwitchCompat) recipes.findViewById(R.id.cust_pref_switch)).isChecked());

        // The click goes to the whole row, not to the SwitchCompat. The wait rechecks the child
        // count too, because preferences(list) is fetched again and the list may be redrawn after
        // the save.
        recipes.performClick();
        Toolkits.until(() -> preferences(list).getChildCount() == 2
                && ((SwitchCompat) preferences(list).getChildAt(1).findViewById(R.id.cust_pref_switch)).isChecked());
        // The backend keeps values as the strings "true"/"false". NEWS_WEEKLY still reads "true",
        // so switching one preference on left the other alone.
        assertEquals("true", ToolkitProfile.of(app.backend).preferences.get("NEWS_RECIPES"));
        assertEquals("true", ToolkitProfile.of(app.backend).preferences.get("NEWS_WEEKLY"));
    }
}
