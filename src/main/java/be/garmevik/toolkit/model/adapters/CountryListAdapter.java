/*
 * Adapter over CountryDetails that writes either each country's name or its phone value with a
 * plus sign, in drawText and in the drop-down rows, chosen once by the isCountryName flag given at
 * construction.
 */
package be.garmevik.toolkit.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.garmevik.toolkit.model.beans.CountryDetails;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;

/**
 * This is the Adapter class for populating the country details in the spinner.
 */
public class CountryListAdapter extends GenericArrayAdapterForCountries<CountryDetails> {


    /**
     * Same list handed to the superclass; drop-down rows read from it by position, so it must stay
     * in step with the adapter's items.
     */
    private ArrayList<CountryDetails> countryDetails;
    /**
     * Fixed at construction; true selects the name, false the "+ " phone form.
     */
    private boolean isCountryName;


    public CountryListAdapter(Context context, int resource, ArrayList<CountryDetails> list, boolean isCountryName) {
        super(context, resource, list, isCountryName);
        this.isCountryName = isCountryName;
        this.countryDetails = list;

    }

    @Override
    public void drawText(TextView name, CountryDetails country) {

        if (isCountryName) {
            name.setText(country.getName());
        } else {
            // With isCountryName false and a phone value of 32, the text reads "+ 32".
            name.setText("+ " + country.getPhone());
        }
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call; the convertView passed in is overwritten and never
        // reused.
        convertView = inflater.inflate(R.layout.custom_spinner_items, parent, false);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);

        if (isCountryName) {
            textView.setText(countryDetails.get(position).getName());
        } else {
            textView.setText("+ " + countryDetails.get(position).getPhone());
        }

        return textView;
    }
}
