/*
 * Builds one-item CogoListAdapters through the Kotlin builder extensions and checks what the bound
 * row shows. Every test goes through bound, which creates and binds a single holder the way a
 * RecyclerView would, without laying out or attaching a list, so the assertions read each view's
 * text and visibility right after onBindViewHolder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.R;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.extensions.CogoListAdapterKt;
import be.garmevik.collectandgo.model.assortment.AssortmentEntry;
import java.util.Collections;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows made by the adapter show the state their data asks for. */
@RunWith(RobolectricTestRunner.class)
public class CogoListHoldersTest {

    /** Creates and binds the holder of the adapter's item at [position], as a RecyclerView would. */
    private static View bound(CogoListAdapter adapter, int position) {
        // A set-up FragmentActivity gives the holder a themed context; each call builds a new one.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        // A layout manager is set so the parent is a configured RecyclerView like the ones holders
        // normally get; the parent is never attached to a window.
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The view type comes from the adapter, so the holder class matching that position is the
        // one created.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void categoryRowShowsItsTitleAndAnArrow() {
        CogoListAdapter adapter = new CogoListAdapter();
        CogoListAdapterKt.addCategories(adapter,
                Collections.singletonList(new AssortmentEntry("Fruit", "1", null, Collections.emptyList())),
                c -> Unit.INSTANCE);
        View row = bound(adapter, 0);
        assertEquals("Fruit", ((TextView) row.findViewById(R.id.tv_holder_title)).getText().toString());
        // An arrow and no check mark is the expected state of a category row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pv_arrow).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pv_check).getVisibility());
    }

    @Test
    public void phoneNumberRowShowsTheNumberWithoutAnArrow() {
        CogoListAdapter adapter = new CogoListAdapter();
        CogoListAdapterKt.addPhoneNumberItem(adapter, "+32470123456");
        View row = bound(adapter, 0);
        assertEquals("+32470123456", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.pv_arrow).getVisibility());
    }

    @Test
    public void textRowPrefersTheSpannableOverThePlainInfo() {
        CogoListAdapter adapter = new CogoListAdapter();
        TextItemKt.text(adapter, b -> {
            b.setInfo("plain");
            // Both values are set, so the test shows which one wins when both exist.
            b.setSpannableInfo(new SpannableStringBuilder("styled"));
            // Kotlin builder lambdas return Unit, so the Java lambda returns its single instance.
            return Unit.INSTANCE;
        });
        View row = bound(adapter, 0);
        assertEquals("styled", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
    }
}
