package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;

import android.app.Activity;
import be.garmevik.collectandgo.controllers.activities.PickupPointDatabaseKt;
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeDeliveryAddressTest {
    private final AppRun app = new AppRun();

    @Before
    public void start() {
        be.garmevik.toolkit.util.TokenHelper.getInstance().flush(RuntimeEnvironment.getApplication());
        PickupPointDatabaseKt.database(db -> {
            db.getPickUpPointDao().write(java.util.Collections.emptyList());
            return null;
        });
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("featureFlag_HomeDelivery", true));
    }

    @After
    public void stop() {
        app.stop();
    }

    private PickupPointSelectionActivity openDelivery() throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(1500);
        System.out.println("BASKET " + texts(home.getWindow().getDecorView()));
        home.findViewById(R.id.btn_select_pickup_point).performClick();
        PickupPointSelectionActivity selection = AppRun.open(AppRun.next(home));
        idle(3000);
        System.out.println("SELECTION " + PickupScreens2.dump(selection.getWindow().getDecorView(), ""));
        tap(selection.getWindow().getDecorView(), Screens.string(R.string.label_pickup_point_home_delivery));
        idle(3000);
        return selection;
    }

    @Test
    public void addAddress() throws Exception {
        PickupPointSelectionActivity selection = openDelivery();
        System.out.println("DELIVERY " + PickupScreens2.dump(selection.getWindow().getDecorView(), ""));
        android.view.View rv = selection.findViewById(R.id.rv_pickup_points_delivery);
        System.out.println("RV " + rv + " h=" + (rv == null ? -1 : rv.getHeight()) + " children=" + (rv == null ? -1 : ((android.view.ViewGroup) rv).getChildCount()));
        System.out.println("CONTAINER h=" + selection.findViewById(R.id.container).getHeight());
    }
}
