/*
 * Drives the search fragment opened from the home screen: suggestions while typing, submitted
 * results, the product sheet opened from a result, the history entry a search leaves, and a brand
 * filter that holds for one search only. The titles, searches and articles helpers read the
 * adapter's items by type instead of views, so rows not laid out still count. Every wait goes
 * through until, which allows up to 20 s of looper time.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.sheet;
import static be.garmevik.collectandgo.JobSteps.shown;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.SuggestionItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem;
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.controllers.fragments.SearchFragment;
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product search with suggestions, history and filter. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Only ListItem rows give a title; other item types in the same adapter are skipped.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((CogoListAdapter) list.getAdapter()).getItemsList()) {
            if (item instanceof ListItem) titles.add(((ListItem) item).getTitle());
        }
        return titles;
    }

    private static List<String> searches(RecyclerView list) {
        List<String> searches = new ArrayList<>();
        for (Object item : ((CogoListAdapter) list.getAdapter()).getItemsList()) {
            if (item instanceof SuggestionItem) searches.add(((SuggestionItem) item).getSearchName());
        }
        return searches;
    }

    private static List<ArticleItem> articles(RecyclerView list) {
        List<ArticleItem> articles = new ArrayList<>();
        for (Object item : ((CogoListAdapter) list.getAdapter()).getItemsList()) {
            if (item instanceof ArticleItem) articles.add((ArticleItem) item);
        }
        return articles;
    }

    /**
     * Typing "vol" suggests the catalogue's words; searching "yoghurt" lists the yoghurt, which is
     * kept in the history, and its tile opens its product sheet.
     */
    @Test
    public void searchSuggestsFindsKeepsHistoryAndOpensTheProduct() throws Exception {
        Activity home = app.toHome();
        shown(home, HomeFragment.class).getView().findViewById(R.id.pcbv_open_search).performClick();
        SearchFragment search = shown(home, SearchFragment.class);
        SearchView field = search.getView().findViewById(R.id.sv_toolbar);
        RecyclerView suggestions = search.getView().findViewById(R.id.rv_search_suggestions);
        RecyclerView results = search.getView().findViewById(R.id.rv_search);
        RecyclerView history = search.getView().findViewById(R.id.rv_search_history);

        field.setQuery("vol", false);
        until(() -> titles(suggestions).size() == 2);
        // The titles are sorted and deduplicated through a TreeSet, so the check ignores the order
        // the suggestions come in.
        assertEquals(List.of("volkorenbrood", "volle"), new ArrayList<>(new java.util.TreeSet<>(titles(suggestions))));

        // Submitted, so yoghurt runs as a search whose article results fill rv_search.
        field.setQuery("yoghurt", true);
        until(() -> articles(results).size() == 1);
        assertEquals("Volle yoghurt 500g", articles(results).get(0).getArticle().getName());

        // The tile's click callback is invoked directly, and sheet then waits for the product
        // sheet to be resumed.
        articles(results).get(0).getOnClicked().invoke();
        ArticleDetailBottomSheet sheet = sheet(home);
        // The sheet's product is read back from its arguments and must be 5002.
        CatalogArticleSealed.Orderable article = sheet.getArguments().getParcelable("article");
        assertEquals("5002", article.getProductId());
        sheet.dismiss();

        // Clearing the field brings the history list back, and it must now hold the submitted
        // yoghurt search.
        field.setQuery("", false);
        until(() -> searches(history).contains("yoghurt"));

        // A brand filter holds for its search only: the next search starts with no facets.
        field.setQuery("an", true);
        until(() -> articles(results).size() == 2);
        search.getView().findViewById(R.id.pcbv_open_filter).performClick();
        AssortmentFilterBottomSheet filter = shown(home, AssortmentFilterBottomSheet.class);
        for (Object row : ((CogoListAdapter) ((RecyclerView) filter.getView().findViewById(R.id.rv_filters)).getAdapter()).getItemsList()) {
            // The Bioplanet switch is flipped through its callback, and the results drop from 2 to
            // 1 before the filter is even applied.
            if (row instanceof SwitchItem && "Bioplanet".equals(((SwitchItem) row).getTitle())) ((SwitchItem) row).getOnSwitched().invoke(true);
        }
        until(() -> articles(results).size() == 1);
        filter.getView().findViewById(R.id.pcbv_apply_filters).performClick();
        // The filter sheet must be gone before the next search is typed.
        until(() -> !filter.isAdded());
        field.setQuery("melk", true);
        // Count and name are checked together because the filtered list also had exactly one
        // article, so only the melk result ends the wait.
        until(() -> articles(results).size() == 1 && articles(results).get(0).getArticle().getName().equals("Halfvolle melk 1L"));
    }
}
