/*
 * Walks the whole app path in one run and records it: each screen reached goes through show, which
 * prints its visible texts and saves a PNG of its window. The path is built from AppRun's helpers.
 * Onboarding is switched on before sign-in by a remote-config default and an onboarding espot on
 * the stub backend. The tour ends at the scan page, a product's alternatives and a profile entry,
 * and the backend is stopped in finally whichever step failed.
 */
package be.garmevik.collectandgo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.activities.LoginActivity;
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.controllers.fragments.ScanFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/**
 * Not a test: the app's run in its host, started by {@code mvn -B test -Dtest=AppTour}. It starts
 * stubs/backend/, opens the launcher the manifest declares, follows the start through shop
 * selection, the web login and the onboarding to the home screen, opens the scan page, a product's
 * alternatives and the help desk page, and prints each screen with its visible texts; each screen
 * is also drawn to target/tour/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {
    /**
     * Counts the screens shown so far; it numbers both the printed lines and the image files.
     */
    private int screens;

    @Test
    public void tour() throws Exception {
        AppRun app = new AppRun();
        try {
            // Takes the launch intent from the package manager, so the tour starts at whatever
            // activity the manifest marks as launcher.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = show(AppRun.open(launcher));
            screen = show(AppRun.open(AppRun.next(screen)));
            ShopSelectionActivity shops = (ShopSelectionActivity) show(AppRun.open(AppRun.next(screen)));
            shops.findViewById(R.id.cl_start).performClick();
            shops.findViewById(R.id.btn_garmevik).performClick();
            LoginActivity login = (LoginActivity) show(AppRun.open(AppRun.next(shops)));
            System.out.println("  (web login at " + app.backend.url() + " as an@example.test)");
            // Both are set before signIn, because the screen the login leads to is opened next as
            // the onboarding, whose skip button is then clicked. The espot's marketing text is an
            // image URL on the stub backend.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("featureFlag_Onboarding", true));
            app.backend.gateway.espots.put("APP_ONBOARDING_8_0_3_0", JsonParser.parseString(
                    "[{\"baseMarketingSpotActivityData\":[{\"marketingContentDescription\":[{\"marketingText\":\"" + app.backend.url() + "/img/welcome.png\"}]}]}]").getAsJsonArray());
            app.signIn(login, "an@example.test", BackendServer.PASSWORD);
            Activity onboarding = show(AppRun.open(AppRun.next(login)));
            onboarding.findViewById(R.id.btn_skip).performClick();
            Activity home = show(AppRun.open(AppRun.next(onboarding)));
            // Grants camera permission before the search tap, after which the scan fragment is
            // looked up on the home screen.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            JobSteps.shown(home, HomeFragment.class).getView().findViewById(R.id.pcbv_search_article).performClick();
            JobSteps.shown(home, ScanFragment.class);
            show(home);
            RecyclerView alternatives = AlternativesTest.alternatives(home, "5006").findViewById(R.id.rv_alternatives);
            // Waits for an adapter before calling names, which needs one, and for at least one
            // article row.
            JobSteps.until(() -> alternatives.getAdapter() != null && !AlternativesTest.names(alternatives).isEmpty());
            // Takes the list's context as the activity, so the alternatives screen is printed
            // rather than home.
            show((Activity) alternatives.getContext());
            ProfileJobsTest.tap(ProfileJobsTest.profile(home), Screens.string(R.string.label_profile_contact_us));
            show(home);
        } finally {
            app.stop();
        }
    }

    private Activity show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        screens++;
        System.out.println(String.format("== %02d %s: %s", screens, activity.getClass().getSimpleName(), texts));
        try {
            // Uses at least 1×1, so a screen not yet laid out still gives an image. Any exception
            // or LinkageError while drawing or writing only prints a note, and the tour goes on.
            Bitmap image = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(image));
            // Names each file by counter and class, e.g. a third screen of ShopSelectionActivity
            // goes to target/tour/03-ShopSelectionActivity.png; the folder is created if missing.
            File file = new File("target/tour", String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            System.out.println("  (no image: " + e + ")");
        }
        return activity;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree. Texts are gathered depth-first in
        // child order, and buttons count too since they are TextViews.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
