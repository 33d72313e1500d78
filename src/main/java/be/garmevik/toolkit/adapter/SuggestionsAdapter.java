package be.garmevik.toolkit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.garmevik.toolkit.util.Objects.AddressSuggesstion;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.List;

/**
 * Adapter for address suggestions; it holds the caller's list as given, so changes to that list
 * show only after the adapter is notified.
 */
public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionsAdapter.ViewHolder> {
    private List<AddressSuggesstion> addressSuggesstions;
    OnItemClick onItemClick;

    public SuggestionsAdapter(List<AddressSuggesstion> addressSuggesstions, OnItemClick onItemClick) {
        this.addressSuggesstions = addressSuggesstions;
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View suggessionView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_suggession_items, parent, false);

        ViewHolder viewHolder = new ViewHolder(suggessionView);

        suggessionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time because the holder is recycled;
                // getAdapterPosition returns NO_POSITION (-1) while a change is pending, so such
                // clicks are ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClick.onClickedItem(addressSuggesstions.get(adapterPosition).getAddressRefkey());
            }
        });
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final  int position) {
        // Set item views based on your views and data model
        TextView textView = viewHolder.nameTextView;
        textView.setText(addressSuggesstions.get(position).getAddressRefvalue());

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener captures the bind-time position, so after inserts or removals
                // without a rebind it can report the wrong key; it only covers the text view, the
                // row listener covers the rest.
                onItemClick.onClickedItem(addressSuggesstions.get(position).getAddressRefkey());
            }
        });
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return addressSuggesstions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView nameTextView;
        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.suggession_item_name);

        }
    }

    public interface OnItemClick{
        /**
         * Receives the suggestion's ref key, not a position, despite the parameter name.
         */
        void onClickedItem(String itemPosition);
    }

}
