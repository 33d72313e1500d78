/*
 * Checks the home screen's banner, deep-link dispatch, shop switch and assortment tile in one run
 * against the stubbed backend. The emergency espot is seeded before home opens, so the first load
 * picks it up. The test then polls with until for each asynchronous result and reads state back
 * from the app session and the gateway.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.find;
import static be.garmevik.collectandgo.JobSteps.session;
import static be.garmevik.collectandgo.JobSteps.sheet;
import static be.garmevik.collectandgo.JobSteps.shown;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.WebViewItem;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.controllers.fragments.assortment.CategoryFragment;
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed;
import be.garmevik.collectandgo.model.enums.Shop;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * The emergency banner the backend holds is shown; a product link tapped in it is dispatched to
     * that product's sheet (found by its EAN); the shop switch is kept by the backend; the
     * assortment tile opens the assortment.
     */
    @Test
    public void homeScreenShowsBannersDispatchesLinksSwitchesShopAndOpensTiles() throws Exception {
        // Seeded under the spot name the home screen loads for its emergency message.
        app.backend.gateway.espots.put("APP_EMERGENCY_MESSAGE_CLP", JsonParser.parseString(
                "[{\"baseMarketingSpotActivityData\":[{\"contentId\":\"1\",\"contentName\":\"appels\",\"marketingContentDescription\":[{\"marketingText\":\"https://banners.example/appels.html\"}]}]}]").getAsJsonArray());
        Activity home = app.toHome();
        HomeFragment fragment = shown(home, HomeFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        // The banner arrives asynchronously, so the test polls until the adapter holds it.
        until(() -> banner(list) != null);
        assertEquals("https://banners.example/appels.html", banner(list).getUrl());

        // The click handler is invoked directly with a product link; the sheet then opened must
        // carry product 5003.
        banner(list).getOnClicked().invoke("https://www.deeplink-host.example/garmevik/nl/assortiment/bio-appels-jonagold-5400112345696");
        ArticleDetailBottomSheet sheet = sheet(home);
        CatalogArticleSealed.Orderable article = sheet.getArguments().getParcelable("article");
        assertEquals("5003", article.getProductId());
        // The session's deep-link object is empty afterwards, so the link is not dispatched a
        // second time.
        assertNull(session().getDeepLinkObject());
        sheet.dismiss();

        fragment.getView().findViewById(R.id.btn_bioplanet).performClick();
        // Both the backend's shop code and the session's shop must change before the switch counts
        // as done.
        until(() -> "BIOBE".equals(app.backend.gateway.shop) && session().getShop() == Shop.BioPlanet);

        fragment.getView().findViewById(R.id.topbtn_assortment).performClick();
        shown(home, CategoryFragment.class);
    }

    /**
     * Returns the first emergency WebViewItem among the adapter's items, or null while none has
     * loaded.
     */
    private static WebViewItem banner(RecyclerView list) {
        for (Object item : ((CogoListAdapter) list.getAdapter()).getItemsList()) {
            if (item instanceof WebViewItem && ((WebViewItem) item).getEmergency()) return (WebViewItem) item;
        }
        return null;
    }
}
