package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** B1: the basket tab lists the cart's lines per category with their total; the totals sheet adds it up. */
    @Test
    public void basketTabListsTheCartAndItsTotals() throws Exception {
        BasketLines.add(app.backend.gateway, "5001", 2);
        BasketLines.add(app.backend.gateway, "5005", 1);
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        List<String> basket = texts(home.findViewById(R.id.rv_basket));
        assertTrue(basket.toString(), basket.contains("ZUIVEL") && basket.contains("€ 2,18") && basket.contains("BROOD EN PASTA") && basket.contains("€ 2,35"));
        assertTrue(texts(home.findViewById(R.id.tv_total_price)).contains("€ 4,53"));

        home.findViewById(R.id.tv_total_price).performClick();
        idle(1000);
        List<String> sheet = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) sheet = texts(f.getView());
        }
        assertTrue(String.valueOf(sheet), sheet != null && sheet.contains(Screens.string(R.string.label_checkout_review_totals_products)) && sheet.contains("€ 4,53"));
    }
}
