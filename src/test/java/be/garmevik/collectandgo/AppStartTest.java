package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity;
import be.garmevik.collectandgo.controllers.activities.SplashActivity;
import be.garmevik.collectandgo.controllers.activities.SplashLoadingActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer();
        server.start();
        System.setProperty("cogo.backendUrl", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static Intent next(android.app.Activity activity) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return null;
    }

    @Test
    public void launcherWithoutTokensReachesShopSelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent loading = next(splash);
        assertEquals(SplashLoadingActivity.class.getName(), loading.getComponent().getClassName());
        SplashLoadingActivity loadingScreen = Robolectric.buildActivity(SplashLoadingActivity.class, loading).setup().get();
        Intent shops = next(loadingScreen);
        assertEquals(ShopSelectionActivity.class.getName(), shops.getComponent().getClassName());
    }
}
