package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import be.garmevik.collectandgo.controllers.activities.HomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** S8: signing in at the web login runs the loading steps and opens the home screen. */
    @Test
    public void signInReachesHome() throws Exception {
        Activity home = app.toHome();
        assertEquals(HomeActivity.class, home.getClass());
    }
}
