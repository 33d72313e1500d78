/*
 * Supplies suggestions fetched from a remote service while the user types: either postal codes
 * with their names, or street names within the postal code and town given at construction. The
 * filter's performFiltering passes the typed text to a synchronous presenter and keeps the
 * returned list in tempDetails or tempDetails1. publishResults then copies that list into
 * resultList, which getCount, getItem and getView read. The isStreetDetails flag decides which
 * presenter is called, which element type resultList holds and how each row is drawn.
 */
package be.garmevik.toolkit.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import be.garmevik.toolkit.model.beans.PostCodeDetails;
import be.garmevik.toolkit.presenter.PostalCodeSynchronousPresenter;
import be.garmevik.toolkit.presenter.StreetSynchronousPresenter;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;

/**
 * This is the adapter class for list of Postal codes suggestions, based on the user input.
 */
public class PostalCodeAdapter extends BaseAdapter implements Filterable {
    private String townName;
    private Context mContext;
    private String postalCode;
    private boolean isStreetDetails;
    /**
     * Holds String street names or PostCodeDetails, depending on isStreetDetails; getView casts to
     * that type, so any other element type would throw ClassCastException.
     */
    private ArrayList<?> resultList = new ArrayList();
    /**
     * Last postal code lookup result, reused when the filter runs with an empty constraint.
     */
    private ArrayList<PostCodeDetails> tempDetails = new ArrayList<PostCodeDetails>();
    private PostalCodeSynchronousPresenter postalCodeSynchronousPresenter;
    /**
     * Last street lookup result, reused in the same way for street suggestions.
     */
    private ArrayList<String> tempDetails1 = new ArrayList<String>();
    private StreetSynchronousPresenter streetSynchronousPresenter;
    /**
     * Set to a fixed value in the constructor and sent with every lookup.
     */
    private String languageStr;

    public PostalCodeAdapter(Context context, String language, String postCode,
                             String city, boolean streetDetails) {
        mContext = context;
        postalCode = postCode;
        townName = city;
        isStreetDetails = streetDetails;
        languageStr = "nl";
    }

    @Override
    public int getCount() {
        //Returns total of list elements.

        if (resultList != null && resultList.size() > 0) {
            return resultList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int index) {
        // The index must be below getCount(); an index out of range throws
        // IndexOutOfBoundsException from the list.
        return resultList.get(index);
    }

    @Override
    public long getItemId(int position) {
        //Returns the item's ID if needed, we are not using this here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.postcode_list_suggestions, parent, false);
        }
        // A PostCodeDetails with postcode 1000 and name X is shown as "1000 X"; in street mode the
        // string is shown unchanged.
        if (isStreetDetails) {
            String streetName = (String) getItem(position);
            ((TextView) convertView.findViewById(R.id.textView)).setText(streetName);
        } else {
            PostCodeDetails details = (PostCodeDetails) getItem(position);
            ((TextView) convertView.findViewById(R.id.textView)).setText(details.getPostcode() + " " + details.getName());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so the blocking presenter calls below keep the UI responsive.
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                //Implemented as a filter for actual input from the user
                if (constraint != null && constraint.toString().length() > 0) {
                    if (isStreetDetails) {

                        // Each non-empty constraint creates a new presenter, so the previous one,
                        // if any, is told to cancel before it is replaced.
                        if (streetSynchronousPresenter != null)
                            streetSynchronousPresenter.cancelCall();

                        streetSynchronousPresenter = new StreetSynchronousPresenter(IntegrationUtility.getInstance()
                                .getBaseUrl(mContext));
                        // Blocks until the list arrives; the base URL and client come from
                        // IntegrationUtility for this context, and the size read just below would
                        // throw NullPointerException on a null return.
                        tempDetails1 = streetSynchronousPresenter.getStreets(languageStr, postalCode, townName, constraint.toString(),
                                IntegrationUtility.getInstance()
                                        .getClient(mContext));
                        filterResults.values = tempDetails1;
                        filterResults.count = tempDetails1.size();
                    } else {

                        if (postalCodeSynchronousPresenter != null)
                            postalCodeSynchronousPresenter.cancelPostCodesCall();

                        postalCodeSynchronousPresenter = new PostalCodeSynchronousPresenter(IntegrationUtility.getInstance()
                                .getBaseUrl(mContext));
                        // Same pattern for postal codes: only the language and the typed text are
                        // sent, since postalCode and townName are used only for street lookups.
                        tempDetails = postalCodeSynchronousPresenter.getPostalCodes(languageStr, constraint.toString(),
                                IntegrationUtility.getInstance()
                                        .getClient(mContext));
                        filterResults.values = tempDetails;
                        filterResults.count = tempDetails.size();
                    }

                } else {
                    //absence of user input, filter reuses the last fetched results
                    synchronized (this) {
                        if (isStreetDetails) {
                            filterResults.values = tempDetails1;
                            filterResults.count = tempDetails1.size();
                        } else {
                            filterResults.values = tempDetails;
                            filterResults.count = tempDetails.size();
                        }
                    }
                }


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                if (resultList == null) return;

                // The current list is cleared first; it is the adapter's own copy, so the cached
                // lists in tempDetails and tempDetails1 are kept.
                resultList.clear();


                //If results were returned, update the UI accordingly
                if (results.count > 0) {

                    // Results are copied, so the adapter does not share its list with the
                    // filter's cache.
                    if (isStreetDetails) {
                        ArrayList<String> countryDetailsList = (ArrayList<String>) results.values;
                        resultList = new ArrayList<String>(countryDetailsList);
                    } else {
                        ArrayList<PostCodeDetails> countryDetailsList = (ArrayList<PostCodeDetails>) results.values;
                        resultList = new ArrayList<PostCodeDetails>(countryDetailsList);
                    }
                    // With a count above 0, observers redraw the rows from the new resultList.
                    notifyDataSetChanged();
                } else {
                    // With zero results, resultList stays empty after the clear, so getCount
                    // returns 0 and the invalidation tells observers the data is no longer valid.
                    notifyDataSetInvalidated();
                }
            }
        };

        return myFilter;
    }


}
