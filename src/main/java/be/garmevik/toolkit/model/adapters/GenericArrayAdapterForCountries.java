/*
 * Abstract ArrayAdapter that inflates a row layout the subclass chooses. For each position,
 * getView looks up that row's text view and hands it with the item to drawText, which the subclass
 * writes.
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

/**
 * Spinner adapter whose rows are the given layout's R.id.textView, filled by drawText.
 */
public abstract class GenericArrayAdapterForCountries<T> extends ArrayAdapter<T> {
    /**
     * Layout id given to the constructor and handed to super, kept so getView can inflate it
     * itself.
     */
    private final int resource;

    public GenericArrayAdapterForCountries(Context context, int resource, ArrayList<T> objects, boolean isCountryName) {
        super(context, resource, objects);
        this.resource = resource;
    }

    public abstract void drawText(TextView name, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused unchanged, and a new row is inflated only when none is offered.
        // Passing parent with false applies its layout params without attaching the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // The layout must contain a view with id textView; otherwise findViewById returns null and
        // drawText receives null. getItem(position) reads from the list passed to the constructor.
        drawText((TextView) convertView.findViewById(R.id.textView), getItem(position));
        return convertView;
    }
}
