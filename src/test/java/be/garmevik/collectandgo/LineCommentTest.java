/*
 * Puts a product line in the test backend's cart and opens that product's sheet from home. It
 * writes a comment through the remark screen and checks that it landed both on the backend line
 * and in the session's basket. The backend line is a JsonObject that the test polls directly, so
 * the app's save has to reach that same object.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.openSheet;
import static be.garmevik.collectandgo.JobSteps.session;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import be.garmevik.collectandgo.controllers.activities.AddCommentActivity;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Cart;

/** A comment on a basket line. */
@RunWith(RobolectricTestRunner.class)
public class LineCommentTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** From the sheet of a product in the basket the customer leaves a comment for this reservation; the line keeps it. */
    @Test
    public void commentFromTheProductSheetIsKeptOnTheBasketLine() throws Exception {
        JsonObject line = Cart.of(app.backend).add(app.backend.gateway.product("5004"), 1.5f, "W|0.25|kg");
        Activity home = app.toHome();
        // The sheet is opened only once the session's basket holds the single line, so it is built
        // for a product already in the basket.
        until(() -> session().getCartBasketModel() != null && session().getCartBasketModel().getCartBasketItems().size() == 1);
        ArticleDetailBottomSheet sheet = openSheet(home, "5004");

        sheet.getCustomView().findViewById(R.id.btn_remark).performClick();
        Intent intent = AppRun.next(home);
        assertEquals(AddCommentActivity.class.getName(), intent.getComponent().getClassName());
        AddCommentActivity comment = AppRun.open(intent);
        ((EditText) comment.findViewById(R.id.et_message)).setText("Niet te rijp");
        comment.findViewById(R.id.tv_done).performClick();

        // The backend write is awaited first. The session copy is polled after it, and the comment
        // is the first entry of that line's comments.
        until(() -> line.has("comments"));
        assertEquals("Niet te rijp", line.get("comments").getAsString());
        assertEquals("false", line.get("xitem_isCommentSaved").getAsString());
        until(() -> "Niet te rijp".equals(session().getCartBasketModel().getCartBasketItems().get(0).getComments().getFirst()));
        until(comment::isFinishing);
    }
}
