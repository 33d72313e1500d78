/*
 * Robolectric tests that drive the favourites screens of the running app and then check both the
 * views and the stub backend. Each test starts at home through its own AppRun, opens a screen by
 * clicking or by an intent, and waits with waitFor until the asynchronously loaded rows show a
 * known text before it asserts. Backend stubs such as Lists and the gateway's cart items are read
 * after the UI action, so a test proves the change reached the backend and not only the screen.
 * The private helpers find trimmed row texts, the first EditText of a dialog and the shop-all
 * fragment.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.Screens.row;
import static be.garmevik.collectandgo.Screens.string;
import static be.garmevik.collectandgo.Screens.swipe;
import static be.garmevik.collectandgo.Screens.texts;
import static be.garmevik.collectandgo.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.Lists;

/**
 * The narrow, tall screen lets each RecyclerView lay out many rows at once, so the rows the tests
 * look for exist as child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FavouriteJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own app and backend
     * stub.
     */
    private final AppRun app = new AppRun();

    /**
     * Runs after each test, also after a failed one, so no app keeps running into the next test.
     */
    @After
    public void stop() {
        app.stop();
    }

    /** The favourites tile shows the shop's lists and last order; a swiped list is deleted. */
    @Test
    public void favouritesOverviewShowsListsAndDeletesOne() throws Exception {
        // Added before home opens so the empty list is already in the backend when the favourites
        // load.
        Lists.of(app.backend).add("CUSTOMER", "Leeg", "CLPBE");
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_favourites).performClick();
        // The rows load asynchronously; reading them before this wait would see an empty or
        // partial list.
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Ontbijt"));
        RecyclerView lists = home.findViewById(R.id.rv_favorites);

        List<String> shown = texts(lists);
        assertTrue(shown.toString(), shown.containsAll(List.of(string(R.string.label_favorite_all_my_lists), "Weekboodschappen",
                string(R.string.label_favorite_top_250_title), "Pasta-avond", string(R.string.label_favorite_last_reservation_title))));
        assertFalse("a BioPlanet list is not shown in the Garmevik shop", shown.contains("Bio basis"));
        // The last Garmevik order (2999991) had two products.
        TextView lastOrderCount = row(lists, string(R.string.label_favorite_last_reservation_title)).findViewById(R.id.bv_amount_items);
        assertEquals("2", lastOrderCount.getText().toString());
        // Comparing against VISIBLE accepts both GONE and INVISIBLE for the hidden count.
        assertNotEquals("an empty list shows no count", View.VISIBLE, row(lists, "Leeg").findViewById(R.id.bv_amount_items).getVisibility());

        // The deletion is confirmed, and only then does the row go away.
        swipe(lists, row(lists, "Ontbijt"));
        Screens.confirm();
        waitFor(() -> !texts(lists).contains("Ontbijt"));
        // Checks the stub's stored lists, so the delete must have reached the backend.
        assertTrue(Lists.of(app.backend).lists.values().stream().noneMatch(l -> l.get("identifier").getAsString().equals("Ontbijt")));
    }

    /** On a product's list choice, the first of the shop's two lists swiped away is deleted; the other stays listed. */
    @Test
    public void listChoiceDeletesASwipedListAndKeepsTheOther() throws Exception {
        Activity home = app.toHome();
        // Opens the list choice directly with the product's id as an extra, without going through
        // a product page.
        Activity choice = AppRun.open(new android.content.Intent(home, be.garmevik.collectandgo.controllers.activities.AddItemToListActivity.class).putExtra("product_id", "5003"));
        RecyclerView lists = choice.findViewById(R.id.rv_lists);
        waitFor(() -> texts(lists).contains("Ontbijt"));

        swipe(lists, row(lists, "Weekboodschappen"));
        Screens.confirm();
        waitFor(() -> !texts(lists).contains("Weekboodschappen"));
        List<String> shown = texts(lists);
        // The label is trimmed so that whitespace around the resource text does not break the
        // prefix match on the header row.
        assertTrue(shown.toString(), shown.get(0).startsWith(string(R.string.label_favorite_choose_list).trim()) && shown.contains("Ontbijt"));
    }

    /** A new list needs a name; a named one is created in the shop and shown among the lists. */
    @Test
    public void newListNeedsANameAndIsKept() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_favourites).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Ontbijt"));
        // Taken before the dialog so the empty-name attempt can be shown to create no list.
        int before = Lists.of(app.backend).lists.size();

        home.findViewById(R.id.rv_favorites).findViewById(R.id.btn_add_new_list).performClick();
        // The dialog shows asynchronously after the click, so the latest dialog is polled until it
        // is an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.label_favorite_validation_length_min_1), ShadowToast.getTextOfLatestToast());
        // The validation leaves the dialog open so the name can still be entered.
        assertTrue("the empty name keeps the dialog open", dialog.isShowing());
        assertEquals(before, Lists.of(app.backend).lists.size());

        EditText name = editText(dialog.getWindow().getDecorView());
        name.setText("Feest");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Feest"));
        // The new list must carry the shop type CLPBE, not only the name.
        assertTrue(Lists.of(app.backend).lists.values().stream().anyMatch(l -> l.get("identifier").getAsString().equals("Feest")
                && l.get("shopType").getAsString().equals("CLPBE")));
    }

    /** A list's detail shows its products; it is renamed and a swiped product leaves it, as the overview then shows. */
    @Test
    public void listDetailRenamesAndDeletesAProduct() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_favourites).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Weekboodschappen"));
        row(home.findViewById(R.id.rv_favorites), "Weekboodschappen").performClick();
        // The list shows each product's name in lower case.
        waitFor(() -> names(home.findViewById(R.id.rv_articles_in_list)).contains("bio appels jonagold"));
        RecyclerView products = home.findViewById(R.id.rv_articles_in_list);
        assertTrue(names(products).containsAll(List.of("halfvolle melk 1l", "volkorenbrood gesneden")));

        home.findViewById(R.id.tv_toolbar_change).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Weekend");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Weekend", ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.tb_detail_list)).getTitle().toString());
        // The backend keys lists by id; the id is found by the new name so that the product
        // removal below can be checked on that same list.
        String listId = Lists.of(app.backend).lists.entrySet().stream()
                .filter(e -> e.getValue().get("identifier").getAsString().equals("Weekend")).findFirst().get().getKey();

        // The row is looked up by the raw shown text with its trailing space, while names()
        // compares trimmed texts.
        swipe(products, row(products, "halfvolle melk 1l "));
        waitFor(() -> !names(home.findViewById(R.id.rv_articles_in_list)).contains("halfvolle melk 1l"));
        // Of the three products, 5001 is left in the stored ids, in this order.
        assertEquals("[\"5005\",\"5003\"]", Lists.of(app.backend).lists.get(listId).get("productIds").toString());

        // Back on the overview, the list shows its new name and count.
        home.onBackPressed();
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Weekend"));
        RecyclerView lists = home.findViewById(R.id.rv_favorites);
        // Three products minus the swiped one gives a count of 2.
        assertEquals("2", ((TextView) row(lists, "Weekend").findViewById(R.id.bv_amount_items)).getText().toString());
    }

    /** Shopping a whole list puts each of its products in the basket. */
    @Test
    public void shopAllPutsTheListInTheBasket() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_favourites).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Weekboodschappen"));
        row(home.findViewById(R.id.rv_favorites), "Weekboodschappen").performClick();
        waitFor(() -> names(home.findViewById(R.id.rv_articles_in_list)).contains("bio appels jonagold"));
        home.findViewById(R.id.btn_shop_list).performClick();
        // shopAll is called again after the null check because the fragment appears only once
        // shown; the add button is enabled only when the items are ready.
        waitFor(() -> shopAll(home) != null && shopAll(home).requireView().findViewById(R.id.btn_shop_list_add).isEnabled());
        View shopAll = shopAll(home).requireView();
        assertTrue(names(shopAll.findViewById(R.id.rv_articles_in_list)).containsAll(
                List.of("halfvolle melk 1l", "volkorenbrood gesneden", "bio appels jonagold")));

        shopAll.findViewById(R.id.btn_shop_list_add).performClick();
        // Adding the whole list puts one cart item per product, three here.
        waitFor(() -> app.backend.gateway.cartItems.size() == 3);
        List<String> lines = new java.util.ArrayList<>();
        app.backend.gateway.cartItems.forEach(e -> lines.add(e.getAsJsonObject().get("productId").getAsString()));
        assertTrue(lines.toString(), lines.containsAll(List.of("5001", "5005", "5003")));
    }

    /**
     * Returns the shown ShopAllListFragment, or null while it is not shown, as the waits above
     * rely on.
     */
    private static androidx.fragment.app.Fragment shopAll(Activity home) {
        return Screens.fragment(home, be.garmevik.collectandgo.controllers.fragments.favorite.ShopAllListFragment.class);
    }

    /** A list cannot be renamed to nothing or to the name of another of the shop's lists. */
    @Test
    public void renameNeedsANewName() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.topbtn_favourites).performClick();
        waitFor(() -> texts(home.findViewById(R.id.rv_favorites)).contains("Weekboodschappen"));
        row(home.findViewById(R.id.rv_favorites), "Weekboodschappen").performClick();
        waitFor(() -> home.findViewById(R.id.tv_toolbar_change) != null && home.findViewById(R.id.tv_toolbar_change).isShown());
        home.findViewById(R.id.tv_toolbar_change).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // An empty name fails the minimum-length rule before any other check.
        editText(dialog.getWindow().getDecorView()).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.label_favorite_validation_length_min_1), ShadowToast.getTextOfLatestToast());
        // Lower case and a trailing space still count as the existing list "Ontbijt", so the
        // duplicate check ignores case and surrounding whitespace.
        editText(dialog.getWindow().getDecorView()).setText("ontbijt ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.label_favorite_validation_already_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Neither failed rename changed the stored name.
        assertTrue(Lists.of(app.backend).lists.values().stream().anyMatch(l -> l.get("identifier").getAsString().equals("Weekboodschappen")));
    }

    /** The shown texts, trimmed. */
    private static List<String> names(View view) {
        return texts(view).stream().map(String::trim).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null when the tree
     * has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
