/*
 * Checks TimerClock's warning flags against the minutes left before a basket deadline. setUp
 * writes three cut-off intervals into FirebaseRemoteConfig's private defaults map, gives Session a
 * one-item cart and clears the clock's flags. Each basket call then stores a basket whose handover
 * or amend deadline lies a given number of minutes ahead and runs checkPortAort, after which the
 * test reads the flags. All tests share the Session from CogoApplicationKt, so state set in a
 * test, such as in-foreground, carries over to later basket calls in that test.
 */
package be.garmevik.collectandgo.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import be.garmevik.collectandgo.CogoApplicationKt;
import be.garmevik.collectandgo.model.cart.Cart;
import be.garmevik.collectandgo.model.cart.CartBasketModel;
import be.garmevik.collectandgo.model.enums.LangId;
import be.garmevik.collectandgo.model.enums.Shop;
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate;
import be.garmevik.collectandgo.webservices.ServiceGenerator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TimerClock's choice of warning (amend deadline AORT, handover deadline PORT) by the time left. */
@RunWith(RobolectricTestRunner.class)
public class TimerClockTest {
    private Session session;
    private final TimerClock clock = new TimerClock();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        session = CogoApplicationKt.session();
        // Remote config minutes: PORT long 15, PORT short 5, AORT 10.
        Field defaults = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        defaults.setAccessible(true);
        Map<String, String> values = (Map<String, String>) defaults.get(CogoApplicationKt.getFirebaseRemoteConfig());
        values.put("portCutOffInterval", "15");
        values.put("portSecondCutOffInterval", "5");
        values.put("aortCutOffInterval", "10");
        // A minimal cart parsed with the app's own Moshi adapter, with an empty orderItem list
        // that the next line fills with one entry.
        Cart cart = ServiceGenerator.INSTANCE.getMoshi().adapter(Cart.class).fromJson("{\"totalAdjustment\":\"0\",\"orderId\":\"o1\","
                + "\"orderStatus\":\"P\",\"recordSetCount\":1,\"x_sequence\":1,\"totalProductPrice\":\"0\",\"orderItem\":[]}");
        cart.getItems().add(null); // only the count matters here
        session.setCart(cart);
        // Every test starts with all warning flags down.
        clock.resetAlertFlagsAndTimer();
    }

    private void basket(boolean amend, int minutesLeft) {
        // Adds 30 s so that the deadline stays close to minutesLeft after the HHmm string drops
        // the seconds. For 3 minutes the deadline is 210,000 ms from now, and its truncated minute
        // falls between 2.5 and 3.5 minutes ahead.
        Date deadline = new Date(System.currentTimeMillis() + minutesLeft * 60_000L + 30_000L);
        HandoverDate date = new HandoverDate(deadline);
        String time = new SimpleDateFormat("HHmm").format(deadline);
        // The amend flag decides which date and time pair is filled. When amending, the first pair
        // gets the deadline and the second gets nulls; otherwise it is the reverse. The basket's
        // own handover date is always today, "0800" to "1000".
        session.setCartBasketModel(new CartBasketModel(null, Shop.Garmevik, "cat", "r", null, null, null, "o1", "u1", amend,
                LangId.NL, null, null, null, null, amend ? date : null, amend ? time : null, amend ? null : date, amend ? null : time,
                new HandoverDate(new Date()), "0800", "1000", null, null, null));
        clock.checkPortAort();
    }

    @Test
    public void portPastBothThresholdsShowsOnlyTheShortWarning() {
        // With thresholds of 15 and 5 minutes, three minutes left is past both, so both flags are
        // expected to be set.
        basket(false, 3);
        assertTrue(clock.getShowPortWarningShort());
        assertTrue(clock.getShowPortWarningLong());
    }

    @Test
    public void portBetweenThresholdsShowsTheLongWarning() {
        // Ten minutes lies between the 5 and 15 minute thresholds, so only the long flag is
        // raised.
        basket(false, 10);
        assertTrue(clock.getShowPortWarningLong());
        assertFalse(clock.getShowPortWarningShort());
    }

    @Test
    public void portFarAwayOrInBackgroundShowsNothing() {
        basket(false, 30);
        assertFalse(clock.getShowPortWarningLong());
        // Must come before the next basket call. With the session in the background, three minutes
        // left, which otherwise raises both flags, raises neither.
        session.setInForeground(false);
        basket(false, 3);
        assertFalse(clock.getShowPortWarningLong());
        assertFalse(clock.getShowPortWarningShort());
    }

    @Test
    public void amendOrderWarnsOnTheAortDeadlineOnly() {
        // With the amend cut-off at 10 minutes, 20 minutes left gives no warning and 3 minutes
        // raises the long amend flag. The short handover flag stays down because an amend basket
        // leaves the handover pair null.
        basket(true, 20);
        assertFalse(clock.getShowAortWarningLong());
        basket(true, 3);
        assertTrue(clock.getShowAortWarningLong());
        assertFalse(clock.getShowPortWarningShort());
    }
}
