/*
 * Drives the assortment from the home screen: the category list, one category's articles, and then
 * the sort and filter sheets that reorder and narrow them. The helpers read the list adapters'
 * items directly rather than the drawn views, and tap calls a row's own click handler. Each check
 * therefore waits with until for the lists to refill after the backend answers.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.find;
import static be.garmevik.collectandgo.JobSteps.shown;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem;
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet;
import be.garmevik.collectandgo.controllers.dialogs.SortingSelectBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.controllers.fragments.assortment.ArticlesFragment;
import be.garmevik.collectandgo.controllers.fragments.assortment.CategoryFragment;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assortment, its categories and articles, sorted and filtered. */
@RunWith(RobolectricTestRunner.class)
public class AssortmentTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    private static List<Object> items(RecyclerView list) {
        // Returns an empty list while no adapter is set, so the until polls below can start before
        // the list is filled.
        return list.getAdapter() == null ? new ArrayList<>() : ((CogoListAdapter) list.getAdapter()).getItemsList();
    }

    /**
     * Returns the first ListItem row whose title equals the text, or null; tap then fails on a
     * null row.
     */
    private static ListItem item(RecyclerView list, String title) {
        for (Object item : items(list)) {
            if (item instanceof ListItem && title.equals(((ListItem) item).getTitle())) return (ListItem) item;
        }
        return null;
    }

    private static List<String> articles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : items(list)) {
            if (item instanceof ArticleItem && ((ArticleItem) item).getArticle() != null) names.add(((ArticleItem) item).getArticle().getName());
        }
        return names;
    }

    /** A tap on a row, as its view holder passes it on. */
    private static void tap(ListItem item) throws InterruptedException {
        // onClicked is a suspending handler. runBlocking calls it with its continuation and blocks
        // the test thread until the handler's coroutine returns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> item.getOnClicked().invoke(cont));
    }

    /**
     * The assortment tile lists the catalogue's categories; fruit and vegetables lists its two
     * products, by price when sorted so, and only the Chiquita one when filtered on that brand.
     */
    @Test
    public void assortmentListsCategoriesArticlesSortedAndFiltered() throws Exception {
        Activity home = app.toHome();
        shown(home, HomeFragment.class).getView().findViewById(R.id.topbtn_assortment).performClick();
        RecyclerView categories = shown(home, CategoryFragment.class).getView().findViewById(R.id.rv_assortment);
        until(() -> item(categories, "Zuivel") != null);
        // Expects exactly three ListItem rows once the categories have loaded; other row types are
        // not counted.
        assertEquals(3, items(categories).stream().filter(i -> i instanceof ListItem).count());
        assertFalse(shown(home, CategoryFragment.class).getView().findViewById(R.id.tv_no_data).isShown());

        tap(item(categories, "Groenten en fruit"));
        ArticlesFragment articlesFragment = shown(home, ArticlesFragment.class);
        RecyclerView articles = articlesFragment.getView().findViewById(R.id.rv_assortment);
        // Waits for two names first, then checks their order as the list first shows it.
        until(() -> articles(articles).size() == 2);
        assertEquals(List.of("Bio appels Jonagold", "Bananen"), articles(articles));

        articlesFragment.getView().findViewById(R.id.btn_sorting).performClick();
        SortingSelectBottomSheet sorting = shown(home, SortingSelectBottomSheet.class);
        // The sort sheet opens without its done control showing. Picking a row is enough for the
        // list to reorder, so the two articles swap places.
        assertFalse(sorting.getView().findViewById(R.id.tv_done).isShown());
        tap(item(sorting.getView().findViewById(R.id.rv_sorting), home.getString(R.string.label_products_sort_by_price_base)));
        until(() -> List.of("Bananen", "Bio appels Jonagold").equals(articles(articles)));

        articlesFragment.getView().findViewById(R.id.pcbv_open_filter).performClick();
        AssortmentFilterBottomSheet filter = shown(home, AssortmentFilterBottomSheet.class);
        for (Object row : items(filter.getView().findViewById(R.id.rv_filters))) {
            // Turns on every switch with that brand title through its handler, as a toggle would;
            // other switches stay as they are. The list must then drop to the one matching
            // article.
            if (row instanceof SwitchItem && "Chiquita".equals(((SwitchItem) row).getTitle())) ((SwitchItem) row).getOnSwitched().invoke(true);
        }
        until(() -> List.of("Bananen").equals(articles(articles)));
    }
}
