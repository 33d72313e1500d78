package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.WidgetAndLinkJobsTest.HOST;
import static be.garmevik.collectandgo.WidgetAndLinkJobsTest.openLink;
import static be.garmevik.collectandgo.WidgetAndLinkJobsTest.texts;
import static be.garmevik.collectandgo.WidgetAndLinkJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import be.garmevik.collectandgo.controllers.activities.MultiProductPromotionActivity;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem;
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.discount.DiscountDetailFragment;
import be.garmevik.collectandgo.controllers.fragments.discount.DiscountFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.backend.Catalog;

/** The promotions hub, its product lists, the no service cost actions, the multi-product promotion page and its share link. */
// A tall screen, so that each list shows all its rows.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** A promotion's link opens its page: the strapline and the products it holds in the shop. */
    @Test
    public void promotionPageShowsItsProducts() throws Exception {
        app.toHome();
        MultiProductPromotionActivity page = AppRun.open(AppRun.next(openLink(HOST + "/garmevik/nl/promoties/prom_700001_v_1")));
        View list = page.findViewById(R.id.rv_promotion_multi_product);
        // The rows show the names in lower case.
        until(() -> texts(list).contains("volkorenbrood gesneden"));
        List<String> shown = texts(list);
        // With no maximum the header leaves out what its template has between the period and the maximum.
        String[] header = getString(R.string.label_promotions_landingpage_header_discount).split("\\|\\|(PERIOD|MAXUNITS)\\|\\|", -1);
        String period = Screens.string(R.string.label_promotions_landingpage_header_discount_period, "STARTDATE", "01-12-2026", "ENDDATE", "31-12-2026");
        assertTrue(shown.toString(), shown.containsAll(List.of(header[0] + period + header[2], "2 + 1 gratis", Screens.string(R.string.label_products_count, "AMOUNT", "3"))));
        assertTrue(shown.containsAll(List.of("halfvolle melk 1l", "volle yoghurt 500g", "volkorenbrood gesneden")));
        assertEquals(3, page.promotionProfile.getPromotionProfile().getPromotionProductIds().size());
    }

    /** A link to a promotion that does not run in the link's shop ends in the error message, in that shop. */
    @Test
    public void promotionOfOtherShopIsNotShown() throws Exception {
        app.toHome();
        FragmentActivity home = openLink(HOST + "/bioplanet/nl/promoties/prom_700001_v_1");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(getString(R.string.error_generic), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("BIOBE", app.backend.gateway.shop);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The promotion page shares the link the code builds, and that link opens the same promotion. */
    @Test
    public void sharedPromotionLinkOpensIt() throws Exception {
        app.toHome();
        MultiProductPromotionActivity page = AppRun.open(AppRun.next(openLink(HOST + "/garmevik/nl/promoties/prom_700001_v_1")));
        until(() -> texts(page.findViewById(R.id.rv_promotion_multi_product)).contains("halfvolle melk 1l"));
        page.findViewById(R.id.pcbv_share).performClick();
        Intent chooser = AppRun.next(page);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(HOST + "/garmevik/nl/home#promo_700001_v_1", link);

        Intent again = AppRun.next(openLink(link));
        assertEquals(MultiProductPromotionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("700001", ((be.garmevik.collectandgo.model.dto.Promotion) again.getParcelableExtra("promotion")).getCouponId());
    }

    /** The promotions tile opens the hub with its promotion types. */
    @Test
    public void promotionsHubListsTypes() throws Exception {
        FragmentActivity home = (FragmentActivity) app.toHome();
        be.garmevik.collectandgo.model.test.CogoIdlingResource.Companion.increment();
        home.findViewById(R.id.topbtn_promotions).performClick();
        until(() -> WidgetAndLinkJobsTest.count(home, DiscountFragment.class) == 1);
        View hub = WidgetAndLinkJobsTest.top(home, DiscountFragment.class).getView().findViewById(R.id.rv_discount);
        until(() -> texts(hub).contains(getString(R.string.label_promotion_types_all)));
        List<String> rows = texts(hub);
        assertTrue(rows.toString(), rows.containsAll(List.of(getString(R.string.label_promotion_types_free_service_cost),
                getString(R.string.label_promotion_types_red_prices))));
    }

    /** The hub's "no service cost" row lists the shop's one action (the other shop's is left out); a tap opens its profile. */
    @Test
    public void noServiceCostActionOpensItsProfile() throws Exception {
        FragmentActivity home = (FragmentActivity) app.toHome();
        be.garmevik.collectandgo.model.test.CogoIdlingResource.Companion.increment();
        home.findViewById(R.id.topbtn_promotions).performClick();
        until(() -> WidgetAndLinkJobsTest.count(home, DiscountFragment.class) == 1);
        androidx.recyclerview.widget.RecyclerView hub = WidgetAndLinkJobsTest.top(home, DiscountFragment.class).getView().findViewById(R.id.rv_discount);
        until(() -> texts(hub).contains(getString(R.string.label_promotion_types_free_service_cost)));
        click(hub, getString(R.string.label_promotion_types_free_service_cost));
        until(() -> WidgetAndLinkJobsTest.count(home, be.garmevik.collectandgo.controllers.fragments.EspotFragment.class) == 1);
        View actions = WidgetAndLinkJobsTest.top(home, be.garmevik.collectandgo.controllers.fragments.EspotFragment.class).getView();
        // The shop's one action, as a tile of the nested grid.
        androidx.recyclerview.widget.RecyclerView tiles = actions.findViewById(R.id.rv_nested_recycler);
        until(() -> tiles.getChildCount() == 1);
        clickable(tiles.getChildAt(0)).performClick();
        Class<?> profileType = be.garmevik.collectandgo.controllers.fragments.MultiProductPromotionProfileFragment.class;
        until(() -> WidgetAndLinkJobsTest.count(home, profileType) == 1);
        be.garmevik.collectandgo.controllers.fragments.MultiProductPromotionProfileFragment profile =
                (be.garmevik.collectandgo.controllers.fragments.MultiProductPromotionProfileFragment) WidgetAndLinkJobsTest.top(home, profileType);
        assertEquals("700002", profile.promotionProfile.getPromotionProfile().getCouponId());
        assertEquals(List.of("5003", "5005"), profile.promotionProfile.getPromotionProfile().getPromotionProductIds());
        View rows = profile.getView().findViewById(R.id.rv_promotion_multi_product);
        until(() -> texts(rows).contains("volkorenbrood gesneden"));
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("Geen servicekosten vanaf 2 stuks", Screens.string(R.string.label_products_count, "AMOUNT", "2"), "bio appels jonagold")));
    }

    /**
     * The hub's "all promotions" row lists the shop's promoted products in stock; the filter
     * sheet narrows them to one brand, and the search the backend got carried that brand.
     */
    @Test
    public void promotionListNarrowedByFilter() throws Exception {
        FragmentActivity home = (FragmentActivity) app.toHome();
        DiscountDetailFragment list = openList(home, R.string.label_promotion_types_all);
        View rows = list.getView().findViewById(R.id.rv_articles_in_discount);
        until(() -> texts(rows).contains("volkorenbrood gesneden"));
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("halfvolle melk 1l", "volle yoghurt 500g", "bio appels jonagold", "bananen")));
        assertFalse(texts(rows).contains("spaghetti 500g"));

        list.getView().findViewById(R.id.pcbv_open_filter).performClick();
        AssortmentFilterBottomSheet filter = JobSteps.shown(home, AssortmentFilterBottomSheet.class);
        androidx.recyclerview.widget.RecyclerView facets = filter.getView().findViewById(R.id.rv_filters);
        for (Object row : ((CogoListAdapter) facets.getAdapter()).getItemsList()) {
            if (row instanceof SwitchItem && "Boni".equals(((SwitchItem) row).getTitle())) ((SwitchItem) row).getOnSwitched().invoke(true);
        }
        until(() -> !texts(rows).contains("bananen") && texts(rows).contains("volle yoghurt 500g"));
        assertTrue(texts(rows).toString(), texts(rows).contains("halfvolle melk 1l") && !texts(rows).contains("volkorenbrood gesneden"));
        String search = Catalog.of(app.backend).lastSearch;
        assertTrue(search, search.contains("facet=brand%3ABoni") && search.contains("XTRAOFFER") && search.contains("search-term=*"));
    }

    /**
     * A promotion list asks the service's first page; the next page, as scrolling past half a
     * full page asks it, keeps the list's filter and is added after the rows already shown.
     */
    @Test
    public void promotionListNextPageKeepsFilterAndRows() throws Exception {
        FragmentActivity home = (FragmentActivity) app.toHome();
        DiscountDetailFragment list = openList(home, R.string.label_promotion_types_all);
        androidx.recyclerview.widget.RecyclerView rows = list.getView().findViewById(R.id.rv_articles_in_discount);
        until(() -> texts(rows).contains("volkorenbrood gesneden"));
        assertTrue(Catalog.of(app.backend).lastSearch, ("&" + Catalog.of(app.backend).lastSearch + "&").contains("&page=1&"));
        int firstPage = rows.getAdapter().getItemCount();
        list.loadMoreItems$main(); // what the list's scroll listener calls past half a full page
        until(() -> rows.getAdapter().getItemCount() == 2 * firstPage);
        String search = Catalog.of(app.backend).lastSearch;
        assertTrue(search, search.contains("page=2") && search.contains("XTRAOFFER"));
    }

    /** The red price list keeps only red prices in stock: with the one red-priced product sold out it is empty. */
    @Test
    public void redPriceListWithoutStockIsEmpty() throws Exception {
        FragmentActivity home = (FragmentActivity) app.toHome();
        Catalog.of(app.backend).stock.put("5004", 0);
        DiscountDetailFragment list = openList(home, R.string.label_promotion_types_red_prices);
        android.widget.TextView empty = list.getView().findViewById(R.id.tv_no_data);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(getString(R.string.label_products_empty), empty.getText().toString());
        assertTrue(Catalog.of(app.backend).lastSearch, Catalog.of(app.backend).lastSearch.contains("x_offerprice:10001"));
    }

    /** Opens the promotions hub from home and taps the row with this label. */
    private static DiscountDetailFragment openList(FragmentActivity home, int label) {
        be.garmevik.collectandgo.model.test.CogoIdlingResource.Companion.increment();
        home.findViewById(R.id.topbtn_promotions).performClick();
        until(() -> WidgetAndLinkJobsTest.count(home, DiscountFragment.class) == 1);
        View hub = WidgetAndLinkJobsTest.top(home, DiscountFragment.class).getView().findViewById(R.id.rv_discount);
        until(() -> texts(hub).contains(getString(label)));
        click(hub, getString(label));
        until(() -> WidgetAndLinkJobsTest.count(home, DiscountDetailFragment.class) == 1);
        return (DiscountDetailFragment) WidgetAndLinkJobsTest.top(home, DiscountDetailFragment.class);
    }

    /** Clicks the item view of the list that shows this text. */
    static void click(View root, String text) {
        View found = find(root, text);
        while (found != null && !(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            found = (View) found.getParent();
        }
        View target = find(found, text);
        // The row, or the view in it that takes the click.
        for (View v = target; v != null; v = v == found ? null : (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click for " + text);
    }

    /** The view itself or the first view under it that takes clicks. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
