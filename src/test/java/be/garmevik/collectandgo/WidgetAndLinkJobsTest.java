/*
 * Tests that open the app as a home-screen widget or a deep link would, and check which screen
 * ends up resumed. Every path goes through throughSplash: it opens the loading activity with the
 * incoming intent, then opens the activity that the loading screen starts, then runs the main
 * looper. The intent comes from openLink, from a widget click, or from a widget list's fill-in
 * intent. until polls a condition while letting the looper and stub backend progress. count and
 * top search the whole nested fragment tree for resumed fragments, and texts gathers visible
 * texts. template and the reflection in the week-menu test reproduce what a launcher does with a
 * collection widget's click template.
 */
package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import be.garmevik.collectandgo.controllers.activities.InAppWebViewActivity;
import be.garmevik.collectandgo.controllers.activities.MultiProductPromotionActivity;
import be.garmevik.collectandgo.controllers.activities.SplashLoadingActivity;
import be.garmevik.collectandgo.controllers.fragments.ScanFragment;
import be.garmevik.collectandgo.controllers.fragments.SearchFragment;
import be.garmevik.collectandgo.controllers.fragments.favorite.FavoriteFragment;
import be.garmevik.collectandgo.controllers.fragments.recipe.RecipeDetailFragment;
import be.garmevik.collectandgo.model.dto.Promotion;
import be.garmevik.collectandgo.model.test.CogoIdlingResource;
import be.garmevik.collectandgo.widgets.shortcut.ShortcutWidget;
import be.garmevik.collectandgo.widgets.week_menu.WeekMenuWidgetMedium;
import be.garmevik.collectandgo.widgets.week_menu.WeekMenuWidgetService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The shortcut widget, the week-menu widget and incoming deep links. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndLinkJobsTest {
    /**
     * Each link starts with this https host built from the app's deep-link namespace, followed by
     * a shop and a language segment.
     */
    static final String HOST = "https://" + Environment.deepLinkNamespace;
    /**
     * JUnit makes a new instance per test, so each test gets a fresh AppRun.
     */
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** Each of the widget's four buttons opens the app at its screen. */
    @Test
    public void shortcutWidgetOpensItsScreens() throws Exception {
        // The session is signed in first, so each widget click reaches home rather than the login
        // screen.
        app.toHome();
        // Camera permission is granted up front, so the scan screen opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The shadow manager creates a widget instance of the provider and hands back the inflated
        // view of its RemoteViews.
        View widget = widgets.getViewFor(widgets.createWidget(ShortcutWidget.class, R.layout.layout_widget_shortcut));

        // Each click opens a new home activity, in which exactly one resumed fragment of the
        // target type must exist.
        assertEquals(1, count(click(widget, R.id.ll_search), SearchFragment.class));
        assertEquals(1, count(click(widget, R.id.ll_scan), ScanFragment.class));
        assertEquals(1, count(click(widget, R.id.ll_favorite), FavoriteFragment.class));
        FragmentActivity cart = click(widget, R.id.ll_cart);
        // The cart button opens home on pager page 2 and marks the right tab item selected.
        assertEquals(2, ((ViewPager) cart.findViewById(R.id.vp_home)).getCurrentItem());
        assertTrue(cart.findViewById(R.id.tabbaritem_right).isSelected());
        // Back on the basket returns to home.
        cart.onBackPressed();
        // The back press is handled on the main looper, which must run before the pager's page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) cart.findViewById(R.id.vp_home)).getCurrentItem());
    }

    /** The week-menu widget lists recipes of the week's menu; tapping one opens the app at that recipe. */
    @Test
    public void weekMenuWidgetShowsRecipes() throws Exception {
        app.toHome();
        android.content.Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidget(WeekMenuWidgetMedium.class, R.layout.layout_widget_week_menu));
        android.widget.AdapterView<?> list = widget.findViewById(R.id.lv_week_menu);
        // The list's rows, as the widget's service makes them for the launcher.
        Intent rows = new Intent(context, WeekMenuWidgetService.class).putExtra(WeekMenuWidgetService.EXTRA_TYPE, "Medium");
        // The service is built through Robolectric so that onGetViewFactory gets the same intent
        // that a launcher would bind with.
        android.widget.RemoteViewsService.RemoteViewsFactory factory =
                org.robolectric.Robolectric.buildService(WeekMenuWidgetService.class, rows).create().get().onGetViewFactory(rows);
        // As the launcher does: onCreate on the main thread loads nothing, onDataSetChanged loads the rows.
        factory.onCreate();
        // Nothing is loaded in onCreate, so the count is still 0 here.
        assertEquals(0, factory.getCount());
        factory.onDataSetChanged();
        // After loading, the stub week menu gives two rows.
        assertEquals(2, factory.getCount());
        android.widget.RemoteViews first = factory.getViewAt(0);
        // Marked as a collection row, as the launcher's list adapter marks each row it gets.
        first.getClass().getMethod("addFlags", int.class).invoke(first, android.widget.RemoteViews.class.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null));
        // The row is applied with the widget's list as parent, as the launcher's adapter would.
        View row = first.apply(context, list);
        // The first visible text of the row is the recipe title.
        String title = texts(row).get(0);
        String id = null;
        // The title is matched back to its recipe id through the stub recipes; id stays null when
        // no title matches, and the assertion then shows the title.
        for (java.util.Map.Entry<String, com.google.gson.JsonObject> recipe : stubs.backend.Recipes.of(app.backend).recipes.entrySet()) {
            if (recipe.getValue().get("title").getAsString().equals(title)) id = recipe.getKey();
        }
        assertTrue(title, id != null);

        // A tap on the row, as the launcher handles it: the list's click template, filled in with
        // the row's intent, is sent.
        Object response = row.getTag(com.android.internal.R.id.fillInIntent);
        java.lang.reflect.Field fill = response.getClass().getDeclaredField("mFillIntent");
        fill.setAccessible(true);
        // Sending the template with the fill-in intent merges the two, so the started intent
        // carries the row's data.
        template(list.getOnItemClickListener()).send(context, 0, (Intent) fill.get(response));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened intent's data is a path without a host that ends in the recipe id.
        assertEquals(Uri.parse("/garmevik/nl/weekly-recipes/" + id), opened.getData());
        FragmentActivity home = throughSplash(opened);
        until(() -> count(home, RecipeDetailFragment.class) == 1);
        // The detail fragment's arguments carry the same id that was found for the title.
        assertEquals(id, top(home, RecipeDetailFragment.class).getArguments().getString(RecipeDetailFragment.RECIPEDETAIL_RECIPE_ID));
        until(() -> texts(home.findViewById(R.id.rv_recept_detail)).contains(title));
    }

    /** The pending intent the list's click template holds. */
    private static android.app.PendingIntent template(Object listener) throws Exception {
        // Listener fields are scanned for a PendingIntent, and any RemoteViews-package object
        // found in one is searched one level deeper; the first PendingIntent found wins.
        for (java.lang.reflect.Field f : listener.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object value = f.get(listener);
            if (value instanceof android.app.PendingIntent) return (android.app.PendingIntent) value;
            if (value != null && value.getClass().getName().startsWith("android.widget.RemoteViews")) {
                for (java.lang.reflect.Field g : value.getClass().getDeclaredFields()) {
                    g.setAccessible(true);
                    if (g.get(value) instanceof android.app.PendingIntent) return (android.app.PendingIntent) g.get(value);
                }
            }
        }
        // When neither level holds a PendingIntent, the test fails here.
        throw new AssertionError("no template in " + listener);
    }

    /** Links to a search and to a promotion reach their screens, in the link's shop. */
    @Test
    public void linksReachTheirScreens() throws Exception {
        app.toHome();
        // A BioPlanet link in French switches the session shop and opens search with the
        // searchTerm query value.
        FragmentActivity search = openLink(HOST + "/bioplanet/fr/recherche?searchTerm=pomme");
        until(() -> count(search, SearchFragment.class) == 1);
        Fragment found = top(search, SearchFragment.class);
        assertEquals("pomme", found.getArguments().getString(SearchFragment.SEARCHWORD));
        assertEquals("BIOBE", app.backend.gateway.shop);

        // The promotion link opens home, which then starts the promotion activity.
        FragmentActivity home = openLink(HOST + "/garmevik/nl/promoties/prom_700001_v_1");
        Intent promotion = AppRun.next(home);
        assertEquals(MultiProductPromotionActivity.class.getName(), promotion.getComponent().getClassName());
        Promotion shown = promotion.getParcelableExtra(MultiProductPromotionActivity.PROMOTION);
        // The coupon id 700001 comes from the segment prom_700001_v_1, and the strap line comes
        // from the backend's promotion.
        assertEquals("700001", shown.getCouponId());
        assertEquals("2 + 1 gratis", shown.getStrapLine());
        // A Garmevik link switches the shop back to CLPBE.
        assertEquals("CLPBE", app.backend.gateway.shop);
    }

    /** An unknown section opens the in-app web view at the link itself; a short promotion link opens nothing. */
    @Test
    public void unknownAndShortLinks() throws Exception {
        app.toHome();
        // "folder" is not a section the app handles, so the link goes to the web view.
        String link = HOST + "/garmevik/nl/folder/week-51";
        Intent web = AppRun.next(openLink(link));
        assertEquals(InAppWebViewActivity.class.getName(), web.getComponent().getClassName());
        android.webkit.WebView view = AppRun.open(web).findViewById(R.id.webview);
        // The web view loads the link unchanged.
        JobSteps.until(() -> link.equals(shadowOf(view).getLastLoadedUrl()));

        // This link lacks the _v_1 suffix of the working promotion link, so home starts no other
        // activity.
        FragmentActivity home = openLink(HOST + "/garmevik/nl/promotions/prom_700001");
        assertEquals(null, AppRun.next(home));
    }

    /** A product link by product id (pdp_) opens that product's sheet, with the catalogue's product. */
    @Test
    public void assortimentLinkOpensTheProduct() throws Exception {
        app.toHome();
        // The product id 5003 follows pdp_ at the end of the slug.
        FragmentActivity home = openLink(HOST + "/garmevik/nl/assortiment/bio-appels-jonagold-pdp_5003");
        be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet sheet = JobSteps.sheet(home);
        be.garmevik.collectandgo.model.assortment.CatalogArticleSealed.Orderable article = sheet.getArguments().getParcelable("article");
        assertEquals("5003", article.getProductId());
        // The name in the sheet must be the catalogue's name for the same product.
        assertEquals(app.backend.gateway.product("5003").get("name").getAsString(), article.getName());
        assertEquals("CLPBE", app.backend.gateway.shop);
    }

    /** A recipe-list link opens the shop's recipe menu; in BioPlanet, its week menu by course. */
    @Test
    public void recipeListLinkOpensTheShopsRecipes() throws Exception {
        app.toHome();
        FragmentActivity home = openLink(HOST + "/garmevik/nl/recipe-list");
        // The lookup is null-checked because the recipe menu's view exists only once its fragment
        // is shown.
        until(() -> home.findViewById(R.id.rv_recipe_menu) != null && texts(home.findViewById(R.id.rv_recipe_menu)).contains("Snel klaar"));
        assertTrue(texts(home.findViewById(R.id.rv_recipe_menu)).containsAll(List.of("Weekmenu", "Feestdagen")));

        // For BioPlanet the same link opens the week menu by course, not the menu list.
        FragmentActivity bio = openLink(HOST + "/bioplanet/nl/recipe-list");
        until(() -> bio.findViewById(R.id.vp_week_menu) != null && texts(bio.findViewById(R.id.vp_week_menu)).contains("Appel-bananensmoothie"));
        assertEquals(List.of("ontbijt", "hoofdgerecht", "dessert"), texts(bio.findViewById(R.id.tab_layout)));
        assertEquals("BIOBE", app.backend.gateway.shop);
    }

    /** Opens the link as the system does, from the loading screen to home, and waits for its screen. */
    static FragmentActivity openLink(String link) {
        // The view intent is aimed explicitly at the loading activity, as the system delivers a
        // verified link.
        return throughSplash(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), SplashLoadingActivity.class));
    }

    /**
     * Clicking the applied widget view fires its PendingIntent; idling lets the resulting activity
     * start get recorded.
     */
    private static FragmentActivity click(View widget, int button) {
        widget.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return throughSplash(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static FragmentActivity throughSplash(Intent intent) {
        // The home screen balances the loading as busy for the app's idling resource.
        CogoIdlingResource.Companion.increment();
        // Opening the loading screen starts the next activity, which AppRun.next returns and
        // AppRun.open creates.
        Activity loading = AppRun.open(intent);
        FragmentActivity home = AppRun.open(AppRun.next(loading));
        // Three seconds of looper time let home handle the incoming intent before the caller
        // checks fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return home;
    }

    /** Runs the main looper (and lets the backend answer) until the condition holds, up to 20 s. */
    static void until(java.util.function.BooleanSupplier condition) {
        // Up to 200 rounds, each running 100 ms of looper time (20 s in all) and sleeping 50 ms of
        // real time so the backend threads can answer.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A condition still false after the last round fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the text views under this view, in layout order. */
    static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        // Each TextView is taken only while it is itself visible, with its text trimmed.
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            all.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            // Children are walked depth first, so texts come out in the order of the view tree.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /**
     * Only resumed fragments count, at any depth of the child fragment managers.
     */
    static long count(FragmentActivity activity, Class<?> type) {
        return fragments(activity).stream().filter(f -> type.isInstance(f) && f.isResumed()).count();
    }

    static Fragment top(FragmentActivity activity, Class<?> type) {
        // The first match in tree order is returned; none found fails with AssertionError.
        return fragments(activity).stream().filter(f -> type.isInstance(f) && f.isResumed()).findFirst().orElseThrow(AssertionError::new);
    }

    static List<Fragment> fragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    /**
     * The tree is walked pre-order, descending only into added fragments, whose child manager is
     * attached.
     */
    private static void collect(List<Fragment> list, List<Fragment> all) {
        for (Fragment f : list) {
            all.add(f);
            if (f.isAdded()) collect(f.getChildFragmentManager().getFragments(), all);
        }
    }
}
