/*
 * Shows a list of integer country dialling codes in the custom_spinner_items layout, each drawn as
 * a plus sign followed by the number.
 */
package be.garmevik.toolkit.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;

public class CountryCodesListAdapter extends ArrayAdapter<Integer> {
    public CountryCodesListAdapter(Context context, int textViewResourceId, ArrayList<Integer> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Integer item = getItem(position);

        // A recycled row is reused as is; only a fresh one is inflated, and it is not attached to
        // parent because the list adds it itself.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_spinner_items, parent, false);
        }
        final TextView tv = (TextView) convertView.findViewById(R.id.textView);
        // For an item of 32 the text becomes "+ 32"; a null item would show "+ null" by string
        // concatenation.
        tv.setText("+ " + item);
        return convertView;
    }
}
