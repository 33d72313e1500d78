/*
 * Lists the allowed values of a single-choice preference as radio buttons. The selected field is
 * the one source of which row is checked: it is set once from the current code, then moved by
 * taps. A tap on a new row reports the new and previous positions through SelectedIndex, then
 * calls RefreshListener.
 */
package be.garmevik.toolkit.customerpreferences.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValue;

import java.util.List;

/**
 * Single-choice list of the values of a SINGLESELECT preference; the value whose code equals the
 * current one is checked. Choosing another row reports the new and previous positions and asks
 * for a refresh.
 */
public class SingleAdapter extends BaseAdapter {
    private final Context context;
    private final List<PreferenceValue> values;
    private final SelectedIndex selectedIndex;
    private final RefreshListener refreshListener;
    /**
     * -1 means no row matches, so no button is checked.
     */
    private int selected = -1;

    public SingleAdapter(Context context, List<PreferenceValue> values, String currentCode, SelectedIndex selectedIndex,
                         RefreshListener refreshListener, EventClickedListener eventClickedListener,
                         ReminderEventClickedListener reminderEventClickedListener) {
        this.context = context;
        this.values = values;
        this.selectedIndex = selectedIndex;
        this.refreshListener = refreshListener;
        // The loop does not stop at a match, so with duplicate codes the last one is selected; a
        // null currentCode matches nothing.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getCode().equals(currentCode)) {
                selected = i;
            }
        }
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a RadioButton. The listener is set again on each
        // bind, because it captures this row's position.
        RadioButton row = convertView instanceof RadioButton ? (RadioButton) convertView : new RadioButton(context);
        row.setText(values.get(position).getName());
        row.setChecked(position == selected);
        row.setOnClickListener(v -> {
            if (position != selected) {
                // With nothing selected before, the previous position reported is the tapped one,
                // e.g. a first tap on row 1 sends (1, 1). From row 2 to row 0 it sends (0, 2).
                int previous = selected < 0 ? position : selected;
                selected = position;
                selectedIndex.setSelectedIndex(position, previous);
                // Taps on the row already selected skip both callbacks.
                refreshListener.refreshData();
            }
        });
        return row;
    }
}
