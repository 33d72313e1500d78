/*
 * Checks the handover line Session builds from the basket in each app language. Each test sets the
 * language, stores a basket whose handover date is a fixed day with times "0830" and "1000", and
 * reads Session's text. That text is compared with the same day formatted in the language's
 * locale, followed by the hour range with that language's hour suffix.
 */
package be.garmevik.collectandgo.utilities;

import static org.junit.Assert.assertEquals;

import be.garmevik.collectandgo.CogoApplicationKt;
import be.garmevik.collectandgo.model.enums.Shop;
import be.garmevik.collectandgo.model.cart.CartBasketModel;
import be.garmevik.collectandgo.model.enums.LangId;
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate;
import com.dalreza.framework.utility.LanguageUtility;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The basket's handover time range as Session writes it, per app language. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeRangeTest {
    /**
     * Built from calendar fields in the default time zone, so the expected text and Session's text
     * format the same instant.
     */
    private final java.util.Date date = new GregorianCalendar(2024, 2, 5).getTime();

    /**
     * The language is set before the basket is stored and the text is read, because the result
     * depends on LanguageUtility's current language. The times "0830" and "1000" are expected to
     * come back as hours 08 and 10, with the minutes dropped.
     */
    private String textIn(String language) {
        LanguageUtility.INSTANCE.setLanguage(language);
        Session session = CogoApplicationKt.session();
        session.setCartBasketModel(new CartBasketModel(null, Shop.Garmevik, "cat", "r", null, null, null, "o1", "u1", false,
                LangId.NL, null, null, null, null, null, null, null, null, new HandoverDate(date), "0830", "1000", null, null, null));
        return session.getBasketHandoverText();
    }

    @Test
    public void dutchRangeUsesU() {
        // The day part is computed with SimpleDateFormat in the same locale instead of being
        // written out, so the day and month abbreviations match the JVM's locale data.
        assertEquals(new SimpleDateFormat("EEE dd MMM", new Locale("nl")).format(date) + " | 08u - 10u", textIn("nl"));
    }

    @Test
    public void frenchRangeUsesH() {
        assertEquals(new SimpleDateFormat("EEE dd MMM", new Locale("fr")).format(date) + " | 08h - 10h", textIn("fr"));
    }
}
