/*
 * Robolectric tests that drive the recipe screens from the home screen of an AppRun session whose
 * stub backend supplies shops, recipes and the basket. Each test clicks views and then polls with
 * waitFor until the asynchronous loading shows an expected text. It then asserts on visible texts,
 * dialogs, started intents or what the stub gateway recorded. toWeekMenu is the shared path into
 * the week menu. Tests that change the stub recipes, the prefs or the remote-config defaults do so
 * before navigating, so the screens load the changed data.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.Screens.row;
import static be.garmevik.collectandgo.Screens.texts;
import static be.garmevik.collectandgo.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screen is a tall 360dp by 1600dp, so RecyclerView-backed lists lay out more of their rows at
 * once for the text lookups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RecipeJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own AppRun and stub backend.
     */
    private final AppRun app = new AppRun();

    /**
     * This runs after every test, failed ones included, so no run outlives its test.
     */
    @After
    public void stop() {
        app.stop();
    }

    /** From home, the recipes tile up to the week menu's page of this week. */
    private Activity toWeekMenu() throws Exception {
        // This starts from the signed-in home screen, with the Garmevik shop as the default.
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_recipes).performClick();
        // The menu loads asynchronously, so this waits for the row before row() looks for it to
        // click.
        waitFor(() -> texts(home.findViewById(R.id.rv_recipe_menu)).contains("Weekmenu"));
        row(home.findViewById(R.id.rv_recipe_menu), "Weekmenu").performClick();
        // A recipe of this week's page is the sign that the pager has bound its pages.
        waitFor(() -> texts(home.findViewById(R.id.vp_week_menu)).contains("Spaghetti met melksaus"));
        return home;
    }

    /** The Garmevik recipe menu lists that shop's week menu and themes; its week menu shows this week's recipes. */
    @Test
    public void recipeMenuListsTheShopsMenusAndOpensTheWeekMenu() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_recipes).performClick();
        // A theme row is the sign that the whole menu has loaded, so the list is read only once
        // after this.
        waitFor(() -> texts(home.findViewById(R.id.rv_recipe_menu)).contains("Snel klaar"));
        List<String> menu = texts(home.findViewById(R.id.rv_recipe_menu));
        assertTrue(menu.toString(), menu.contains("Weekmenu"));
        // The menu is per shop: the default Garmevik session must not show BioPlanet's own week
        // menu.
        assertFalse("the BioPlanet menu is not offered in the Garmevik shop", menu.contains("Bio weekmenu"));

        row(home.findViewById(R.id.rv_recipe_menu), "Weekmenu").performClick();
        waitFor(() -> texts(home.findViewById(R.id.vp_week_menu)).contains("Spaghetti met melksaus"));
        // The current item is index 1, not 0, so the pager keeps a page before this week's.
        assertEquals("this week's page is shown first", 1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_week_menu)).getCurrentItem());
        assertTrue(texts(home.findViewById(R.id.vp_week_menu)).contains("Appel-bananensmoothie"));
    }

    /** With last and next week's only recipe gone, the week menu still opens; a week without recipes says so. */
    @Test
    public void weekMenuWithOneWeekOfRecipesTellsTheOthersHaveNone() throws Exception {
        // The recipe is dropped from the stub before navigating, so the week menu loads without
        // it.
        stubs.backend.Recipes.of(app.backend).recipes.remove("9103");
        Activity home = toWeekMenu();
        // The empty-week label only has to appear somewhere in the pager's bound pages.
        waitFor(() -> texts(home.findViewById(R.id.vp_week_menu)).contains(Screens.string(R.string.label_recipes_none_available)));
    }

    /** A recipe's detail lists its ingredients for the portions chosen, and shares its link. */
    @Test
    public void recipeDetailScalesIngredientsToPortionsAndShares() throws Exception {
        Activity home = toWeekMenu();
        android.view.ViewGroup pages = home.findViewById(R.id.vp_week_menu);
        // The pager keeps several pages as children, so each one is searched for the recipe rather
        // than relying on which child is current.
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView page = pages.getChildAt(i).findViewById(R.id.rv_week_menu);
            if (texts(page).contains("Spaghetti met melksaus")) row(page, "Spaghetti met melksaus").performClick();
        }
        // These are the amounts for the recipe's default portions, before the picker changes them.
        waitFor(() -> texts(home.findViewById(R.id.rv_recept_detail)).contains("400 g spaghetti"));
        assertTrue(texts(home.findViewById(R.id.rv_recept_detail)).contains("200 ml melk"));

        // The user picks 2 persons on the portion picker and closes it.
        home.findViewById(R.id.rv_recept_detail).findViewById(R.id.btn_sorting).performClick();
        // The portion picker opens as a dialog, and this waits until its NumberPicker is inflated.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.picker) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((NumberPicker) sheet.findViewById(R.id.picker)).setValue(1);
        sheet.findViewById(R.id.tv_done).performClick();
        // Every amount halves for 2 persons: 400 g spaghetti becomes 200 g and 200 ml milk becomes
        // 100 ml.
        waitFor(() -> texts(home.findViewById(R.id.rv_recept_detail)).contains("200 g spaghetti"));
        assertTrue(texts(home.findViewById(R.id.rv_recept_detail)).contains("100 ml melk"));

        home.findViewById(R.id.pcbv_share).performClick();
        // Sharing starts a chooser, and the share intent itself rides in the chooser's
        // EXTRA_INTENT.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the recipe's web path, so Spaghetti met melksaus is recipe
        // 9101.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/weekly-recipes/9101"));
    }

    /** In the BioPlanet shop the recipes tile opens the week menu, one tab per course. */
    @Test
    public void bioPlanetWeekMenuShowsRecipesPerCourse() throws Exception {
        Activity home = app.toHome();
        // The shop switch goes through the gateway first; the test waits for the session shop and
        // then checks the code that the gateway recorded.
        home.findViewById(R.id.btn_bioplanet).performClick();
        // The home screen switches its session to the shop picked once the gateway has it.
        waitFor(() -> CogoApplicationKt.getSession().getShop() == be.garmevik.collectandgo.model.enums.Shop.BioPlanet);
        // The BIOBE code is what the gateway recorded for BioPlanet.
        assertEquals("BIOBE", app.backend.gateway.shop);
        home.findViewById(R.id.topbtn_recipes).performClick();
        waitFor(() -> texts(home.findViewById(R.id.vp_week_menu)).contains("Appel-bananensmoothie"));
        // The tab titles are BioPlanet's courses, in this order.
        assertEquals(List.of("ontbijt", "hoofdgerecht", "dessert"), texts(home.findViewById(R.id.tab_layout)));
        // Unlike the Garmevik week menu, this pager starts on its first page.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_week_menu)).getCurrentItem());
    }

    /** A theme shows its header and its recipes; a theme without published recipes says so. */
    @Test
    public void themeShowsItsRecipesOrTellsThereAreNone() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_recipes).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_recipe_menu)).contains("Snel klaar"));
        row(home.findViewById(R.id.rv_recipe_menu), "Snel klaar").performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_theme_recipe)).contains("Wentelteefjes"));
        List<String> theme = texts(home.findViewById(R.id.rv_theme_recipe));
        // The theme list holds the theme's header text as well as its recipes.
        assertTrue(theme.toString(), theme.containsAll(List.of("Recepten in een kwartier.", "Appel-bananensmoothie")));
        // The week-menu recipe must not show up in this theme.
        assertFalse(theme.contains("Spaghetti met melksaus"));

        // Back returns to the recipe menu, where the next theme is picked.
        home.onBackPressed();
        waitFor(() -> texts(home.findViewById(R.id.rv_recipe_menu)).contains("Feestdagen"));
        row(home.findViewById(R.id.rv_recipe_menu), "Feestdagen").performClick();
        // The empty theme is reported as an error dialog whose window text holds the
        // fetch-theme-details message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(Screens.string(R.string.error_fetch_recipe_theme_details)));
    }

    /** With the history on, the menu leads to the recipes shopped before, newest first. */
    @Test
    public void recipeHistoryListsTheRecipesShoppedBefore() throws Exception {
        Activity home = app.toHome();
        // The feature flag is set as a remote-config default before the tile is clicked, so the
        // menu reads it when it builds its history header.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of("featureFlag_RecipeShopHistory", true));
        // The two recipe ids saved here are the ones whose titles the history list must show.
        CogoApplicationKt.getPrefs().saveRecipeHistory("9101");
        CogoApplicationKt.getPrefs().saveRecipeHistory("9103");
        home.findViewById(R.id.topbtn_recipes).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_recipe_menu)).contains(Screens.string(R.string.label_recipe_history_header_title)));
        // The history header's "more" button opens the full history list.
        home.findViewById(R.id.rv_recipe_menu).findViewById(R.id.ll_more).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_recipe_history)).contains("Wentelteefjes"));
        assertTrue(texts(home.findViewById(R.id.rv_recipe_history)).contains("Spaghetti met melksaus"));
    }

    /** Shopping a recipe puts a product for each of its ingredients in the basket, as many as its amount needs. */
    @Test
    public void shopRecipePutsItsIngredientsInTheBasket() throws Exception {
        // The stub gateway reports this collection point, set before navigating so the shop flow
        // reads it.
        app.backend.gateway.collectionPointId = "4001";
        Activity home = toWeekMenu();
        android.view.ViewGroup pages = home.findViewById(R.id.vp_week_menu);
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView page = pages.getChildAt(i).findViewById(R.id.rv_week_menu);
            if (texts(page).contains("Appel-bananensmoothie")) row(page, "Appel-bananensmoothie").performClick();
        }
        waitFor(() -> texts(home.findViewById(R.id.rv_recept_detail)).contains("2 appels"));
        home.findViewById(R.id.pcbv_shop_recipe).performClick();
        Class<?> shop = be.garmevik.collectandgo.controllers.fragments.recipe.ShopAllIngredientsFragment.class;
        // The add button is enabled once the fragment has matched products to the ingredients, so
        // the label is read only after that.
        waitFor(() -> Screens.fragment(home, shop) != null && Screens.fragment(home, shop).requireView().findViewById(R.id.btn_shop_list_add).isEnabled());
        android.view.View screen = Screens.fragment(home, shop).requireView();
        // The plural label's ||AVAILABLE|| placeholder is filled with 3, the count of products
        // found.
        assertEquals(Screens.string(R.string.label_shop_recipe_shop_plural).replace("||AVAILABLE||", "3"),
                ((android.widget.TextView) screen.findViewById(R.id.btn_shop_list_add)).getText().toString());

        screen.findViewById(R.id.btn_shop_list_add).performClick();
        // The backend receives one cart line per product, so three lines end the wait.
        waitFor(() -> app.backend.gateway.cartItems.size() == 3);
        List<String> lines = new java.util.ArrayList<>();
        // Each cart line is a JSON object; "productId x quantity" strings let containsAll check
        // them regardless of order.
        app.backend.gateway.cartItems.forEach(e -> lines.add(e.getAsJsonObject().get("productId").getAsString() + " x " + e.getAsJsonObject().get("quantity").getAsString()));
        // The quantities are product amounts that the ingredient amounts need, such as half of
        // product 5003.
        assertTrue(lines.toString(), lines.containsAll(List.of("5003 x 0.5", "5004 x 0.5", "5002 x 1.0")));
    }
}
