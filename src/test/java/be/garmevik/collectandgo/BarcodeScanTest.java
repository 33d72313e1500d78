/*
 * Drives the scan screen end to end. A Robolectric shadow makes every TextureView return a
 * test-built EAN-13 bitmap as its preview. Fake autofocus results are then pushed into the
 * fragment's private capture callback by reflection. The test watches the scanned-products list
 * and the error label. The static frame is the only state the test and the shadow share, so each
 * scan sets it before reporting focus, and it is cleared after every test together with the app
 * run.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.sheet;
import static be.garmevik.collectandgo.JobSteps.shown;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.camera2.CaptureResult;
import android.view.TextureView;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.controllers.fragments.ScanFragment;
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/** A barcode in front of the camera leads to its product. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BarcodeScanTest.CameraFrame.class)
public class BarcodeScanTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own app run and
     * backend stub.
     */
    private final AppRun app = new AppRun();

    /** The camera's preview: the frame the test holds up to it. */
    @Implements(TextureView.class)
    public static class CameraFrame extends ShadowTextureView {
        /**
         * Static because Robolectric creates the shadow instances itself and the test cannot reach
         * them; while it is null, getBitmap returns null.
         */
        static Bitmap frame;

        /**
         * Replaces TextureView.getBitmap for every TextureView while this shadow is configured, so
         * the scanner reads the test's frame instead of a camera image.
         */
        @Implementation
        protected Bitmap getBitmap() {
            return frame;
        }
    }

    @After
    public void stop() {
        // Cleared so that a frame set by one test does not reach the next test that runs in the
        // same JVM.
        CameraFrame.frame = null;
        app.stop();
    }

    /** A preview frame with the EAN-13 barcode in its upper half (the part the scanner reads). */
    private static Bitmap frameWithBarcode(String ean) throws Exception {
        // Asked for a 380 by 120 pixel matrix with no hints; given 12 digits, the ZXing writer
        // appends the check digit itself.
        BitMatrix code = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 380, 120, null);
        int width = 480;
        int height = 480;
        int[] pixels = new int[width * height];
        // A white background, so the only dark pixels are the bars.
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Shifted 50 pixels right and 40 down: with the requested 380x120 size the code
                // fills columns 50 to 429 and rows 40 to 159 of the 480x480 frame, inside its
                // upper half.
                if (code.get(x, y)) pixels[(y + 40) * width + x + 50] = 0xFF000000;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The camera reports that it is focusing, then focus on the frame, as its capture session does. */
    private static void focus(ScanFragment scan) throws Exception {
        // An active scan followed by passive focus, in that order, so the callback sees focus
        // being reached rather than a single focused state.
        capture(scan, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN);
        capture(scan, CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED);
    }

    private static void capture(ScanFragment scan, int focusState) throws Exception {
        // Reached by reflection, so renaming mCaptureCallback or its process method breaks this
        // test only at run time, with a reflection exception.
        Field callback = ScanFragment.class.getDeclaredField("mCaptureCallback");
        callback.setAccessible(true);
        Object capture = callback.get(scan);
        // Looked up on the callback's own class, so process must be declared there and take
        // exactly one CaptureResult.
        Method process = capture.getClass().getDeclaredMethod("process", CaptureResult.class);
        process.setAccessible(true);
        // The built result carries only the autofocus state key.
        process.invoke(capture, TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.CONTROL_AF_STATE, focusState).build());
    }

    private static List<ArticleItem> articles(RecyclerView list) {
        List<ArticleItem> articles = new ArrayList<>();
        // Before the list has an adapter nothing has been scanned; an empty list lets until keep
        // polling instead of failing.
        if (list.getAdapter() == null) return articles;
        // Only ArticleItem rows count; any other item types the adapter holds are skipped.
        for (Object item : ((CogoListAdapter) list.getAdapter()).getItemsList()) {
            if (item instanceof ArticleItem) articles.add((ArticleItem) item);
        }
        return articles;
    }

    /**
     * No scan error shows before a scan; a code the catalogue does not know shows it; the bread's
     * EAN-13 image is decoded, its product listed, and the tile opens its sheet.
     */
    @Test
    public void scannedBarcodeListsItsProductAndOpensItsSheet() throws Exception {
        // Granted before the app starts, so the scanner's camera permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = app.toHome();
        shown(home, HomeFragment.class).getView().findViewById(R.id.pcbv_search_article).performClick();
        ScanFragment scan = shown(home, ScanFragment.class);
        RecyclerView list = scan.getView().findViewById(R.id.rv_scanned_products);
        View error = scan.getView().findViewById(R.id.tv_scan_error);
        // Before any frame is shown, the error label must be hidden.
        assertEquals(View.GONE, error.getVisibility());

        // A 12-digit code that the stub catalogue must not hold: the error has to appear and
        // nothing may be listed.
        CameraFrame.frame = frameWithBarcode("540011299999");
        focus(scan);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, articles(list).size());
        // Waits until the error hides again and then idles another second, so the second scan
        // starts with the error hidden and the list still empty.
        until(() -> error.getVisibility() != View.VISIBLE);
        JobSteps.idle(1000);

        // The bread's EAN is taken from the stub catalogue and its last digit is dropped, because
        // frameWithBarcode expects 12 digits and the writer adds the check digit back.
        String ean = app.backend.gateway.product("5005").get("ean").getAsString();
        CameraFrame.frame = frameWithBarcode(ean.substring(0, 12));
        focus(scan);
        until(() -> articles(list).size() == 1);
        assertEquals("Volkorenbrood gesneden", articles(list).get(0).getArticle().getName());

        // Invokes the tile's click callback directly; the sheet that opens must carry the
        // orderable article 5005 as its "article" argument.
        articles(list).get(0).getOnClicked().invoke();
        CatalogArticleSealed.Orderable article = sheet(home).getArguments().getParcelable("article");
        assertEquals("5005", article.getProductId());
    }
}
