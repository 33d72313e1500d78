/*
 * Shows ArticleDetailBottomSheet over a bare FragmentActivity and checks which containers of its
 * button bar are visible. The article helper decides between one unit and two by adding a
 * pack-size attribute, buttons shows the sheet and idles the looper so its views exist, and clicks
 * are followed by another idle before the bar is read. Every test starts from an article that is
 * not in the cart, so only the add paths are covered.
 */
package be.garmevik.collectandgo.controllers.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import be.garmevik.collectandgo.R;
import be.garmevik.collectandgo.model.assortment.ArticleAttribute;
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed;
import be.garmevik.collectandgo.model.dto.CatalogEntryType;
import be.garmevik.collectandgo.model.dto.CatalogEntryView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article sheet's bottom buttons follow the article's units and cart state. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailBottomSheetTest {

    /** An article orderable by piece, with pack as a second unit when [piecesPerPack] is given. */
    private static CatalogArticleSealed.Orderable article(String piecesPerPack) {
        List<ArticleAttribute> attributes = new ArrayList<>();
        // Every test article can be ordered by piece; a second unit comes only from the pack
        // attribute below.
        attributes.add(new ArticleAttribute.WcsIsOrderableByPiece(true));
        // The pack size is given as a string, for example "6" for a six-piece pack.
        if (piecesPerPack != null) attributes.add(new ArticleAttribute.QuantityOfStockUnits(piecesPerPack));
        // The attribute list built above is the only input that differs between tests; every other
        // constructor argument stays the same.
        CatalogEntryView entry = new CatalogEntryView(CatalogEntryType.ITEM, "true", "true", "Milk", "", null,
                attributes, Collections.emptyList(), null, "item-1", "product-1", null, Collections.emptyList(),
                null, null, null, null, Collections.emptyList(), true, null);
        return new CatalogArticleSealed.Orderable(entry);
    }

    /** Shows the sheet (not in the cart: the session has no basket) and returns its button bar. */
    private static View buttons(CatalogArticleSealed.Orderable article) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleDetailBottomSheet sheet = ArticleDetailBottomSheet.Companion.instance(article, null, false, false, true);
        sheet.show(activity.getSupportFragmentManager(), "article");
        shadowOf(Looper.getMainLooper()).idle();
        // Read after idling, once the sheet's views exist.
        return sheet.getCustomView();
    }

    private static void click(View bar, int container, int button) {
        // The button is looked up inside its container, because both unit containers may hold
        // controls with the same id.
        bar.findViewById(container).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleUnitArticleNotInCartOffersOneAddButtonAndNoDelete() {
        View bar = buttons(article(null));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.cl_add_article).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.cl_unit_one).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.cl_unit_two).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.cl_article_tile).getVisibility());
        // INVISIBLE rather than GONE, so the delete button keeps its space in the bar.
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void twoUnitArticleOffersOneButtonPerUnit() {
        View bar = buttons(article("6"));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.cl_unit_one).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.cl_unit_two).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.cl_add_article).getVisibility());
    }

    @Test
    public void addingShowsTheQuantityTileWithOneOfTheUnit() {
        CatalogArticleSealed.Orderable article = article(null);
        View bar = buttons(article);
        // With a single unit, this background is the clickable part of the add button.
        bar.findViewById(R.id.pcv_background_add_article).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.cl_article_tile).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.cl_add_article).getVisibility());
        assertEquals("1", ((TextView) bar.findViewById(R.id.et_value)).getText().toString());
        // With one unit, the tile's label is exactly the article's display unit.
        assertEquals(article.getDisplayUnit(), ((TextView) bar.findViewById(R.id.tv_unit)).getText().toString());
    }

    @Test
    public void choosingThePackUnitShowsThePackSizeInTheTile() {
        View bar = buttons(article("6"));
        // The increase control of the second unit's container chooses the pack unit.
        click(bar, R.id.cl_unit_two, R.id.biv_increase_unit);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.cl_article_tile).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.cl_unit_one).getVisibility());
        assertEquals("1", ((TextView) bar.findViewById(R.id.et_value)).getText().toString());
        String unit = ((TextView) bar.findViewById(R.id.tv_unit)).getText().toString();
        // For a six-piece pack the label starts with "X 6 "; the text after that is not fixed by
        // the test.
        assertTrue(unit, unit.startsWith("X 6 "));
    }
}
