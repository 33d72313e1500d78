/*
 * Drives the app from a signed-in home screen to an out-of-stock product. The product details call
 * must raise the not-available sheet. The alternatives screen, opened directly from an intent,
 * must then list one alternative for a known id, and none for an unknown id, with its no-results
 * text shown. Each test gets its own AppRun, and the @After method stops its backend.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem;
import be.garmevik.collectandgo.controllers.dialogs.ArticleNotAvailableBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.extensions.CogoFragmentKt;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A product out of stock and its alternatives, and the product sheet's unavailable branch. */
@RunWith(RobolectricTestRunner.class)
public class AlternativesTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Collects the names of the article rows only, in list order; other row types and rows without
     * an article are skipped. The list must already have its CogoListAdapter, since a null adapter
     * fails on getItemsList. That is why AppTour waits for the adapter first.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((CogoListAdapter) list.getAdapter()).getItemsList()) {
            if (item instanceof ArticleItem && ((ArticleItem) item).getArticle() != null) names.add(((ArticleItem) item).getArticle().getName());
        }
        return names;
    }

    /** The alternatives page of the product a tile names, in the tile's catalogue. */
    static AlternativesActivity alternatives(Activity home, String productId) {
        // Goes through AppRun.open, so the screen is built and resumed at once and becomes
        // AppRun.shown. The catalogue extra is the same for every product id passed.
        return AppRun.open(new Intent(home, AlternativesActivity.class)
                .putExtra(AlternativesActivity.UNAVAILABLE_PRODUCT_ID, productId).putExtra(AlternativesActivity.UNAVAILABLE_PRODUCT_CATALOG, "10001"));
    }

    /**
     * The spaghetti is out of stock: its tile opens the not-available sheet, and its alternatives
     * are the available products of its category (the bread), with no "none found" above them; an
     * id the catalogue does not know has none.
     */
    @Test
    public void unavailableProductShowsItsSheetAndItsAlternatives() throws Exception {
        Activity home = app.toHome();
        HomeFragment fragment = JobSteps.shown(home, HomeFragment.class);
        CogoFragmentKt.openArticleDetails(fragment, "5006", false, false, false, false, null);
        until(() -> JobSteps.find(home, ArticleNotAvailableBottomSheet.class) != null);
        ((ArticleNotAvailableBottomSheet) JobSteps.find(home, ArticleNotAvailableBottomSheet.class)).dismiss();

        AlternativesActivity found = alternatives(home, "5006");
        RecyclerView list = found.findViewById(R.id.rv_alternatives);
        // Waits for exactly one name before comparing, since the rows arrive only after the
        // backend answers. The equality check then also confirms which product it is.
        until(() -> names(list).size() == 1);
        assertEquals(List.of("Volkorenbrood gesneden"), names(list));
        assertEquals(View.GONE, found.findViewById(R.id.tv_alternatives_no_results).getVisibility());

        AlternativesActivity none = alternatives(home, "9999");
        // For the unknown id, the wait is on the no-results text becoming visible, and at that
        // point the list must be empty.
        until(() -> none.findViewById(R.id.tv_alternatives_no_results).getVisibility() == View.VISIBLE);
        assertTrue(names(none.findViewById(R.id.rv_alternatives)).isEmpty());
    }
}
