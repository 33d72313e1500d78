/*
 * Tests the QrView customer card after the app's sign-in. The signed-in test attaches the view to
 * the home screen. It waits until the text children include the QR number the backend derives from
 * the customer id, then checks the image, the saved qr.jpg file and the backend's card tokens. The
 * signed-out test logs out through the library, erases the stored QR data, and then expects the
 * card to hold the anonymous sign-in button. texts collects the text of the view's direct TextView
 * children in order.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.QRHandling.QRUtility;
import be.garmevik.xtra.android.integration.toolkit.R;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Toolkit;

/** The QR customer card view, put on a screen after the app's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /** The card's number and image, fetched with the one-time card token, show under the customer's name. */
    @Test
    public void theCardShowsTheCustomersQrNumber() throws Exception {
        Activity home = app.toHome();
        QrView card = new QrView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(card);

        // The expected number is computed by the backend's Toolkit.qrNumber from the same customer
        // id, so the test does not hard-code the card number.
        String number = Toolkit.qrNumber("1000001");
        Toolkits.until(() -> texts(card).contains(number));
        // Exactly two texts, first name and then number, in that order. The third child is the
        // image.
        assertEquals(java.util.Arrays.asList("An", number), texts(card));
        assertTrue(((android.widget.ImageView) card.getChildAt(2)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The image is also written to qr.jpg in the app's files directory, and its length must
        // exceed 54 bytes.
        assertTrue(new File(home.getFilesDir(), "qr.jpg").length() > 54);
        // No card token is left on the backend once the card has been fetched.
        assertTrue(Toolkit.of(app.backend).cardTokens.isEmpty());
    }

    /** Signed out (the library's logout), the view asks nothing and offers the anonymous sign-in button. */
    @Test
    public void signedOutTheCardOffersToSignIn() throws Exception {
        Activity home = app.toHome();
        IntegrationUtility.getInstance().logoutUser(home);
        // The stored QR data is erased as well as the sign-out, so the new view cannot show an
        // earlier card.
        new QRUtility(home).eraseQrData();

        // No wait follows: the sign-in button is found right after construction, with no request
        // made first.
        QrView card = new QrView(home);

        Button button = Toolkits.find(card, Button.class);
        assertEquals(home.getString(R.string.anonymous_button_text), button.getText().toString());
    }

    /**
     * Only direct children are read. Because Button and EditText extend TextView, such children
     * are counted too.
     */
    private static java.util.List<String> texts(ViewGroup card) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) card.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}
