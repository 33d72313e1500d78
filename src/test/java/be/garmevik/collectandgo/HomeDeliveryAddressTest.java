package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.find;
import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import be.garmevik.collectandgo.controllers.activities.AddAddressActivity;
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
import stubs.backend.Handover;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeDeliveryAddressTest {
    private final AppRun app = new AppRun();

    /** A fresh install (no stored pickup points) with home delivery switched on in Remote Config. */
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

    /** From the start: basket tab, pickup point button, then the home-delivery tab. */
    private Activity home;

    private PickupPointSelectionActivity openDelivery() throws Exception {
        home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(1500);
        home.findViewById(R.id.btn_select_pickup_point).performClick();
        PickupPointSelectionActivity selection = AppRun.open(AppRun.next(home));
        idle(3000);
        tap(selection.findViewById(R.id.csb_view_selection), Screens.string(R.string.label_pickup_point_home_delivery));
        idle(3000);
        return selection;
    }

    /** The input of the form's field with this title. */
    private static EditText field(Activity form, int title) {
        View label = find(form.findViewById(R.id.rv_add_address), Screens.string(title));
        if (label == null) throw new AssertionError("no field " + Screens.string(title) + " in " + texts(form.getWindow().getDecorView()));
        return ((View) label.getParent()).findViewById(R.id.et_input);
    }

    /** Back to the activity the system resumes once the one started over it has finished. */
    private static void returnTo(Activity activity) throws Exception {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "returned to"));
        idle(2000);
    }

    @Test
    public void addAddress() throws Exception {
        PickupPointSelectionActivity selection = openDelivery();
        View list = selection.findViewById(R.id.rv_pickup_points_delivery);
        System.out.println("LIST h=" + list.getHeight() + " " + Screens.texts(list));
        tap(list, "+ " + Screens.string(R.string.label_home_delivery_add_address).toUpperCase());
        AddAddressActivity form = AppRun.open(AppRun.next(selection));
        idle(1000);
        System.out.println("FORM " + texts(form.getWindow().getDecorView()));
        field(form, R.string.label_home_delivery_add_address_zipcode).setText("10");
        idle(1500);
        System.out.println("FORM2 " + texts(form.getWindow().getDecorView()));
        tap(form.findViewById(R.id.rv_suggestions), "1000 Brussel");
        idle(2500);
        System.out.println("FORM3 " + texts(form.getWindow().getDecorView()));
        field(form, R.string.label_home_delivery_add_address_street).setText("Wet");
        idle(1500);
        System.out.println("FORM4 " + texts(form.getWindow().getDecorView()));
        tap(form.findViewById(R.id.rv_suggestions_street), "Wetstraat");
        idle(1000);
        field(form, R.string.label_home_delivery_add_address_house_number).setText("16");
        idle(500);
        System.out.println("FORM5 " + texts(form.getWindow().getDecorView()));
        form.findViewById(R.id.btnDone).performClick();
        idle(3000);
        System.out.println("FINISHING " + form.isFinishing() + " " + Handover.of(app.backend).contacts);
        returnTo(selection);
        System.out.println("LIST2 " + texts(list));
        Screens.row((androidx.recyclerview.widget.RecyclerView) list, "Wetstraat 16").findViewById(R.id.btn_select).performClick();
        idle(1500);
        be.garmevik.collectandgo.controllers.dialogs.SelectAddressBottomSheet sheet = JobSteps.find(selection, be.garmevik.collectandgo.controllers.dialogs.SelectAddressBottomSheet.class);
        System.out.println("SHEET " + texts(sheet.requireView()));
        sheet.requireView().findViewById(R.id.btn_bottom_select_address).performClick();
        idle(4000);
        System.out.println("AFTER " + selection.isFinishing() + " " + texts(selection.getWindow().getDecorView()) + " " + app.backend.gateway.collectionPointId + " " + app.backend.gateway.handoverServiceId + " " + Handover.of(app.backend).contacts);
        selection.onBackPressed();
        idle(500);
        returnTo(home);
        System.out.println("HOME " + texts(home.getWindow().getDecorView()));
    }
}
