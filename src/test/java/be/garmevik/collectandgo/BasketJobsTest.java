package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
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

    /** B1: the basket tab lists the cart's lines with their total. */
    @Test
    public void basketTabListsTheCart() throws Exception {
        BasketLines.add(app.backend.gateway, "5001", 2);
        BasketLines.add(app.backend.gateway, "5005", 1);
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        Screens.idle(3000);
        RecyclerView list = home.findViewById(R.id.rv_basket);
        System.out.println("TEXTS " + Screens.texts(list));
        System.out.println("TOTAL " + ((TextView) home.findViewById(R.id.tv_total_price)).getText());
    }
}
