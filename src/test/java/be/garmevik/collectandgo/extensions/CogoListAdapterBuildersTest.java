/*
 * Calls the Kotlin list builders on fresh CogoListAdapters and compares the sequence of view types
 * they append, read through getItemViewType, against fixed lists. Some tests also cast items from
 * getItemsList to their holder models to check titles, info text or a split phone number. The
 * hidden-category test changes the session's test visibility and resets it in a finally block,
 * since that session is shared by later tests.
 */
package be.garmevik.collectandgo.extensions;

import static org.junit.Assert.assertEquals;

import be.garmevik.collectandgo.CogoApplicationKt;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone.InputPhone;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem;
import be.garmevik.collectandgo.model.assortment.AssortmentEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list builders append the expected item types in the expected order. */
@RunWith(RobolectricTestRunner.class)
public class CogoListAdapterBuildersTest {
    // getItemViewType numbers: 0 header, 1 row, 2 divider, 11 article skeleton, 104 text,
    // 123 input characters, 124 input phone.

    private static List<Integer> types(CogoListAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        // Reads every position in order, so the list shows both which item types there are and
        // their order.
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }

    private static AssortmentEntry category(String name, String... attributes) {
        // The name also serves as the second constructor argument; the varargs are the category's
        // attributes.
        return new AssortmentEntry(name, name, null, Arrays.asList(attributes));
    }

    private static <T> Function1<T, Unit> noop() {
        // A callback that ignores its argument, for builders whose clicks or edits are not tested.
        return x -> Unit.INSTANCE;
    }

    @Test
    public void categoriesAreRowsSeparatedByDividersWithNoneAfterTheLast() {
        CogoListAdapter adapter = new CogoListAdapter();
        CogoListAdapterKt.addCategories(adapter, Arrays.asList(category("Fruit"), category("Bread"), category("Wine")), noop());
        // Three categories give row, divider, row, divider, row: n rows need n - 1 dividers.
        assertEquals(Arrays.asList(1, 2, 1, 2, 1), types(adapter));
        assertEquals("Fruit", ((ListItem) adapter.getItemsList().get(0)).getTitle());
        assertEquals("Wine", ((ListItem) adapter.getItemsList().get(4)).getTitle());
    }

    @Test
    public void hiddenCategoriesAreListedOnlyWithTestVisibility() {
        List<AssortmentEntry> list = Arrays.asList(category("Fruit"), category("Secret", "IsNotShownOnApp"));
        CogoListAdapter hidden = new CogoListAdapter();
        CogoListAdapterKt.addCategories(hidden, list, noop());
        // The IsNotShownOnApp category is dropped, and with only one row left no divider is added.
        assertEquals(Collections.singletonList(1), types(hidden));

        // Test visibility is a session setting, so the finally block must reset it or later tests
        // would also see hidden categories.
        CogoApplicationKt.getSession().setTestVisibility(true);
        try {
            CogoListAdapter shown = new CogoListAdapter();
            CogoListAdapterKt.addCategories(shown, list, noop());
            assertEquals(Arrays.asList(1, 2, 1), types(shown));
        } finally {
            CogoApplicationKt.getSession().setTestVisibility(false);
        }
    }

    @Test
    public void deliveryInfoAtCheckoutSplitsTheSavedNumberAndAddsTheInstructionField() {
        CogoListAdapter adapter = new CogoListAdapter();
        CogoListAdapterKt.addDeliveryInfo(adapter, "+32470123456", null, true, "info", noop(), noop());
        // At checkout: header, text, two phone inputs, header, character input; the instruction
        // field appears even though the instruction is null.
        assertEquals(Arrays.asList(0, 104, 124, 124, 0, 123), types(adapter));
        InputPhone saved = (InputPhone) adapter.getItemsList().get(2);
        // The saved number "+32470123456" is split into country code "+32" and the rest
        // "470123456".
        assertEquals("+32", saved.getCountryCode());
        assertEquals("470123456", saved.getPhoneNum());
    }

    @Test
    public void deliveryInfoOutsideCheckoutShowsTheNumberAndInstructionAsText() {
        CogoListAdapter adapter = new CogoListAdapter();
        CogoListAdapterKt.addDeliveryInfo(adapter, "+32470123456", "Ring twice", false, "info", noop(), noop());
        // Outside checkout the number becomes a plain row and the instruction a text item, each
        // under its own header and text.
        assertEquals(Arrays.asList(0, 104, 1, 0, 104), types(adapter));
        assertEquals("+32470123456", ((ListItem) adapter.getItemsList().get(2)).getInfo());
        assertEquals("Ring twice", ((TextItem) adapter.getItemsList().get(4)).getInfo());
    }

    @Test
    public void deliveryInfoWithoutNumberOrCheckoutIsOnlyTheHeader() {
        CogoListAdapter adapter = new CogoListAdapter();
        CogoListAdapterKt.addDeliveryInfo(adapter, null, null, false, "info", noop(), noop());
        // With no number and no checkout, only the first header is added.
        assertEquals(Collections.singletonList(0), types(adapter));
    }

    @Test
    public void skeletonsFillFiftyOnTheFirstPageNoneOnTheLastAndTheGivenAmountOtherwise() {
        CogoListAdapter first = new CogoListAdapter();
        CogoListAdapterKt.addSkeletons(first, 5, 0, 7);
        // Page 0 of 5 gives 50 skeletons, whatever amount is passed.
        assertEquals(Collections.nCopies(50, 11), types(first));

        CogoListAdapter last = new CogoListAdapter();
        CogoListAdapterKt.addSkeletons(last, 5, 5, 7);
        // Page 5 of 5 gives none.
        assertEquals(0, last.getItemCount());

        CogoListAdapter middle = new CogoListAdapter();
        CogoListAdapterKt.addSkeletons(middle, 5, 2, 7);
        // Any other page, such as page 2 here, gives the given amount, 7.
        assertEquals(Collections.nCopies(7, 11), types(middle));
    }
}
