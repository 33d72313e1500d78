/*
 * Sets remote-config defaults for the FIC and Nutri-Score page addresses, opens the sheet of
 * product 5003 from home and follows its three entries. For each entry it checks the started
 * intent, and for the two web pages also the address they load. The Nutri-Score row is found in
 * the sheet's details adapter by type, and the FIC row by type and title.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.openSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.activities.AddItemToListActivity;
import be.garmevik.collectandgo.controllers.activities.FICActivity;
import be.garmevik.collectandgo.controllers.activities.NutriScoreActivity;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.NutriScoreItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entries of the product sheet: shopping list, food information (FIC) and Nutri-Score. */
@RunWith(RobolectricTestRunner.class)
public class ProductSheetEntriesTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * The apples' sheet shows their Nutri-Score label and opens the Nutri-Score page, the FIC page
     * for their technical article number and the list choice for the product.
     */
    @Test
    public void productSheetOpensNutriScoreFicAndListPagesForTheProduct() throws Exception {
        java.util.Map<String, Object> pages = new java.util.HashMap<>();
        pages.put("ficNL", "https://grocery-pickup.example/fic/||TECH_ARTICLE_ID||");
        pages.put("nutriScoreInfoNL", "https://grocery-pickup.example/nutri-score");
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(pages);
        Activity home = app.toHome();
        ArticleDetailBottomSheet sheet = openSheet(home, "5003");
        RecyclerView details = sheet.getView().findViewById(R.id.rv_article_details);
        NutriScoreItem nutriScore = null;
        ListItem fic = null;
        for (Object item : ((CogoListAdapter) details.getAdapter()).getItemsList()) {
            if (item instanceof NutriScoreItem) nutriScore = (NutriScoreItem) item;
            // The FIC row is told apart from the other ListItems by its title matching the
            // localized FIC label.
            if (item instanceof ListItem && home.getString(R.string.label_product_detail_fic_title).equals(((ListItem) item).getTitle())) fic = (ListItem) item;
        }
        assertNotNull(nutriScore);
        // The Nutri-Score label the sheet holds for this product is A.
        assertEquals("A", nutriScore.getValue());

        nutriScore.getOnClicked().invoke();
        Intent nutriScorePage = AppRun.next(home);
        assertEquals(NutriScoreActivity.class.getName(), nutriScorePage.getComponent().getClassName());
        // The Nutri-Score page loads the configured address unchanged.
        assertEquals("https://grocery-pickup.example/nutri-score", ProfileJobsTest.loadedUrl(AppRun.open(nutriScorePage)));

        // Copied to a local assigned once, because fic is reassigned in the loop and a lambda may
        // only capture an effectively final local.
        ListItem ficRow = fic;
        // The row's click handler is a suspend function, so it is run to completion inside
        // runBlocking, with the continuation passed as its last argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ficRow.getOnClicked().invoke(cont));
        Intent ficPage = AppRun.next(home);
        assertEquals(FICActivity.class.getName(), ficPage.getComponent().getClassName());
        // The FIC screen receives 5003 as its technical article id, the same digits as the product
        // id here.
        assertEquals("5003", ficPage.getStringExtra(FICActivity.TECHARTICLEID));
        assertEquals("https://grocery-pickup.example/fic/5003", ProfileJobsTest.loadedUrl(AppRun.open(ficPage)));

        sheet.getView().findViewById(R.id.btn_add_to_list).performClick();
        Intent list = AppRun.next(home);
        assertEquals(AddItemToListActivity.class.getName(), list.getComponent().getClassName());
        // The list choice receives the product through its product_id extra.
        assertEquals("5003", list.getStringExtra("product_id"));
    }
}
