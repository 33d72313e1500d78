/*
 * Shows customer preference categories as rows in a RecyclerView. Each row has a clickable header
 * and, when its item is expanded, a container that onBind rebuilds on every bind, with one
 * inflated view per preference chosen by its data type: a switch, a list of switches, or a nested
 * radio list. Switch and radio clicks do not change the model here; they are reported to
 * OnItemClickedListener with the row position, preference code and new value. The caller then
 * pushes changed items back through updatePreference or expandView, which rebind only that row.
 * Long descriptions are cut by setTextCharacters, and its "show more" flag is stored on the model
 * so later binds keep the text open.
 */
package be.garmevik.toolkit.customerpreferences.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import be.garmevik.toolkit.customerpreferences.data.model.CategoryListItem;
import be.garmevik.toolkit.customerpreferences.data.model.Preference;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValue;
import be.garmevik.toolkit.views.ExpandableHeightListView;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.List;

public class CategoryItemListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type ids returned by getItemViewType and mapped to layouts in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * The backing list. It is changed in place by the update methods and read by position in
     * onBind, so it must stay in step with the notify calls.
     */
    private final List<CategoryListItem> listItems;
    private int count;
    private boolean isLoaderVisible = false;
    boolean isExpanded = false;
    /**
     * Written with the row position when a category header is clicked.
     */
    private int currentPos = 0;
    /**
     * These strings are compared with Preference.getDataType() in onBind. They are final and set
     * from literals, so Java treats them as constants, which lets the switch use them as case
     * labels.
     */
    private final String SINGLESELECT_DATATYPE="SINGLESELECT", MULTISELECT_DATATYPE="MULTISELECT",
            BOOLEAN_DATATYPE="BOOLEAN";
    int maxChars = 0;
    private OnItemClickedListener onItemClickedListener;
    private EventClickedListener eventClickedListener;
    private ReminderEventClickedListener reminderEventClickedListener;
    private LayoutInflater mInflater;
    private Context context;

    public CategoryItemListAdapter(List<CategoryListItem> listItems, Context context,
                                   OnItemClickedListener onItemClickedListener,
                                   EventClickedListener eventClickedListener,
                                   ReminderEventClickedListener reminderEventClickedListener){
        this.mInflater = LayoutInflater.from(context);
        this.listItems = listItems;
        this.context = context;
        this.onItemClickedListener = onItemClickedListener;
        this.eventClickedListener = eventClickedListener;
        this.reminderEventClickedListener = reminderEventClickedListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the
        // returned view itself.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_pref_toolkit, parent, false));

            case VIEW_TYPE_LOADING:
                return new ProgressHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder reads its data from listItems at this position.
        holder.onBind(position);
    }


    @Override
    public int getItemViewType(int position) {
            // Only the last position can be the loader. For example, with 5 items and
            // isLoaderVisible true, position 4 gets VIEW_TYPE_LOADING and positions 0 to 3 get
            // VIEW_TYPE_NORMAL.
            return (isLoaderVisible && position == listItems.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }




    @Override
    public int getItemCount() {
        // A null list is reported as 0 rows.
        return listItems == null ? 0 : listItems.size();
    }


    /**
     * @param position
     * @param item
     * updates the adapter to expand the view on the position
     */
    public void expandView(int position, CategoryListItem item){
        // List.set throws IndexOutOfBoundsException if position is outside the list.
        // notifyItemChanged rebinds only this row, so onBind redraws it from the new item's
        // expanded state.
        listItems.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * replaces all items with the new list
     * @param newList
     */
    public void updateCategoryList(List<CategoryListItem> newList){
        // Clears and refills the same list instance rather than replacing the reference. newList
        // must therefore be a different list object, because clearing first would also empty it.
        // notifyDataSetChanged then rebinds every row.
        listItems.clear();
        listItems.addAll(newList);
        Log.d("Adapter ","update category");
        notifyDataSetChanged();
    }

    /**
     * updates the data changed after switch is clicked
     * @param position
     * @param item
     */
    public void updatePreference(int position, CategoryListItem item)
    {
        // Same steps as expandView: replace the item, then rebind only this row so the switches
        // reflect the item's new values.
        listItems.set(position, item);
        Log.d("update -"+position,""+position);
       notifyItemChanged(position);
    }


    /**
     *
     * @param posititon
     * @return the category list item based on the posititon
     */
    CategoryListItem getItem(int posititon){
        // Package-private accessor; throws IndexOutOfBoundsException for an out-of-range position.
        return listItems.get(posititon);
    }

    /**
     * shows the description, cut to two lines with a "show more" link when it is longer than 120 characters
     */
    public void setTextCharacters(Preference preference, PreferenceValue preferenceValue, IZITextView textView, IZITextView viewMore, int position)
    {
        // Callers pass exactly one non-null model: the PreferenceValue when a value row is shown,
        // otherwise the Preference. Its description must be non-null, which callers check before
        // calling.
        String text;
        if(preferenceValue!=null)
        {
            text = preferenceValue.getDescription();
        }
        else
            text = preference.getDescription();
        textView.setText(text);
        Log.d("Chars length",""+120);
        Log.d("desc length",""+text.length());
        // For example, a 150-character text gets two lines with an ending ellipsis plus the link,
        // while an 80-character text is shown in full with no link.
        if(text.length()>120)
        {
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(2);
            textView.setText(text);
            viewMore.setVisibility(View.VISIBLE);
            viewMore.setText(R.string.show_more);
            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.MAX_VALUE lines lifts the two-line limit so the full text shows at
                    // once.
                    textView.setLines(Integer.MAX_VALUE);
                    textView.setText(text);
                    // Storing the flag on the model matters because onBind checks isShowMore and
                    // sets the full text directly. Without it, the rebind below would cut the text
                    // again.
                    if(preferenceValue!=null)
                    {
                       preferenceValue.setShowMore(true);
                    } else
                       preference.setShowMore(true);
                    viewMore.setVisibility(View.GONE);
                    // Rebinds the row. The whole preference container is rebuilt, with this
                    // description now taken from the model flag.
                    notifyItemChanged(position);
                    // Each listener is told only if it was supplied, so either may be null.
                    if(eventClickedListener!=null)
                        eventClickedListener.OnReadMoreClicked(true);
                    if(reminderEventClickedListener!=null)
                        reminderEventClickedListener.OnReadMoreClicked(true);

                }
            });
        }
        else
            textView.setText(text);
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressBar progressBar;
        ProgressHolder(View itemView) {
            super(itemView);
            // Looks up the progress bar in the item_loading layout.
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
        }

        /**
         * The loading row keeps no state to reset.
         */
        @Override
        protected void clear() {

        }
    }

    public class ViewHolder extends BaseViewHolder{
        LinearLayout preferenceNameLL;
        View currentView;
        IZITextView itemName, preferenceDesc;
       /**
        * Container for the preference views built in onBind. It is emptied and refilled on each
        * expanded bind.
        */
       LinearLayout preferenceLL;

        /**
         * Looks up the fixed views once per holder. onBind inflates the per-preference views fresh
         * each time.
         */
        ViewHolder(View v){
            super(v);
            currentView = v;
            preferenceLL = (LinearLayout)v.findViewById(R.id.preferenceLL);
            itemName = (IZITextView)v.findViewById(R.id.categoryText);
            preferenceDesc = (IZITextView)v.findViewById(R.id.toolTipText);
            preferenceNameLL = (LinearLayout)v.findViewById(R.id.preferenceBooleanLL);
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);
            // Made visible first; the collapsed branch below hides it again.
            preferenceDesc.setVisibility(View.VISIBLE);
            final CategoryListItem categoryItem = listItems.get(position);
            Log.d("Adapter ","onBind");
            itemName.setText(categoryItem.getName());
            itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position this row was bound at, not a position
                    // looked up at click time.
                    currentPos = position;
                    onItemClickedListener.OnItemClicked(position);
                }
            });
            preferenceDesc.setText(categoryItem.getDescription());

            // Expanded rows show a down arrow and build the preference list. Collapsed rows show a
            // right arrow and hide both the description and the container.
            if(categoryItem.isExpanded()) {
                Log.d("Adapter ","in expanded");
                itemName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                preferenceDesc.setVisibility(View.VISIBLE);
                preferenceLL.setVisibility(View.VISIBLE);
                final List<Preference> preferenceItems = categoryItem.getPreferences();
                // Holders are reused across rows, so without this the views from an earlier bind
                // would remain and be added to.
                preferenceLL.removeAllViews();
                if (preferenceItems != null && preferenceItems.size() > 0) {
                    // Reset per bind and increased once per preference; it is only read by the log
                    // line in the multi-select loop.
                    count=0;
                    for(final Preference preference1:preferenceItems) {
                        count++;
                        // A switch on a String throws NullPointerException if getDataType()
                        // returns null. An unknown type hits default and adds no view for that
                        // preference.
                        switch (preference1.getDataType())
                        {
                            case BOOLEAN_DATATYPE:
                               //preference with a switch only
                                LayoutInflater switchInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                                // Each preference gets its own newly inflated view; views are
                                // never shared between preferences or binds.
                                final LinearLayout mPrefMainView = (LinearLayout) switchInflater.inflate(R.layout.toolkit_customswitch, null);
                                final SwitchCompat preferenceSwitch = (SwitchCompat) mPrefMainView.findViewById(R.id.cust_pref_switch);
                                IZITextView preferenceSwitchText = (IZITextView)mPrefMainView.findViewById(R.id.cust_pref_switch_text);
                                IZITextView preferenceSwitchDesc = (IZITextView)mPrefMainView.findViewById(R.id.cust_pref_switch_desc);
                                IZITextView preferenceSwitchDescReadMore = (IZITextView)mPrefMainView.findViewById(R.id.cust_pref_switch_desc_readmore);
                                preferenceSwitchText.setText(preference1.getName());
                                // Only the exact string "true" checks the switch. Anything else,
                                // including null, leaves it as the layout sets it.
                                if (preference1.getValue() != null && preference1.getValue().equals("true"))
                                    preferenceSwitch.setChecked(true);
                                if(preference1.getDescription()!=null && !preference1.getDescription().isEmpty())
                                {
                                    preferenceSwitchDesc.setVisibility(View.VISIBLE);
                                    // Once the user has opened the description, it is set in full
                                    // and never passed through setTextCharacters again.
                                    if(!preference1.isShowMore())
                                        setTextCharacters(preference1, null,preferenceSwitchDesc,preferenceSwitchDescReadMore,position);
                                    else
                                        preferenceSwitchDesc.setText(preference1.getDescription());
                                }

                                mPrefMainView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The switch is not toggled here. The negated current
                                        // state is sent as text; for example, a checked switch
                                        // sends "false". The switch only changes when the row is
                                        // bound again from updated data.
                                        boolean isChecked = preferenceSwitch.isChecked();
                                        onItemClickedListener.OnChipClicked(position, preference1.getCode(),null, "" + (!isChecked), null);
                                    }
                                });
                                // Boolean preferences are added directly to the container without
                                // a wrapper.
                                preferenceLL.addView(mPrefMainView);
                                break;
                            case MULTISELECT_DATATYPE:
                                //switch preference with text and preference value
                                final List<PreferenceValue> preferenceValues = preference1.getPreferenceValues();
                                LayoutInflater textInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout mPrefTextView = (LinearLayout) textInflater.inflate(R.layout.toolkit_custom_textview, null);
                                LinearLayout mPrefView = (LinearLayout)textInflater.inflate(R.layout.toolkit_linearlayout, null);
                                IZITextView prefNameTxt = (IZITextView)mPrefTextView.findViewById(R.id.cust_pref_name);
                                IZITextView prefNameDesc = (IZITextView)mPrefTextView.findViewById(R.id.cust_pref_desc);
                                IZITextView prefNameDescReadMore = (IZITextView)mPrefTextView.findViewById(R.id.cust_pref_desc_readmore);
                                prefNameTxt.setText(preference1.getName());
                                if(preference1.getDescription()!=null && !preference1.getDescription().isEmpty())
                                {
                                    if(!preference1.isShowMore())
                                        setTextCharacters(preference1, null, prefNameDesc,prefNameDescReadMore,position);
                                    else
                                        prefNameDesc.setText(preference1.getDescription());
                                }


                                // The name and description header goes first, then one switch row
                                // per value.
                                mPrefView.addView(mPrefTextView);
                                // The wrapper is added to the container only when there are
                                // values, so a multi-select preference with none shows nothing,
                                // not even its header.
                                if (preferenceValues != null && preferenceValues.size() > 0) {
                                    for (int i = 0; i < preferenceValues.size(); i++) {
                                        PreferenceValue preferenceValue = preferenceValues.get(i);
                                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                                        LinearLayout mainView = (LinearLayout) inflater.inflate(R.layout.toolkit_customswitch, null);
                                        RelativeLayout mPrefLL = mainView.findViewById(R.id.switchLL);
                                        final SwitchCompat mPreferenceSwitch = (SwitchCompat) mainView.findViewById(R.id.cust_pref_switch);
                                        IZITextView prefName = (IZITextView)mainView.findViewById(R.id.cust_pref_switch_text);
                                        IZITextView prefDesc = (IZITextView)mainView.findViewById(R.id.cust_pref_switch_desc);
                                        IZITextView prefDescReadMore = (IZITextView)mainView.findViewById(R.id.cust_pref_switch_desc_readmore);
                                        View divider = mainView.findViewById(R.id.lineDivider);
                                        if (preferenceValue.getValue() != null && preferenceValue.getValue().equals("true"))
                                            mPreferenceSwitch.setChecked(true);
                                        // The cast requires that the name's parent in
                                        // toolkit_customswitch is a RelativeLayout. A left margin
                                        // of 25 pixels indents value rows under the preference
                                        // name.
                                        RelativeLayout.LayoutParams lprams = (RelativeLayout.LayoutParams) prefName.getLayoutParams();
                                        lprams.setMargins(25,0,0,0);
                                        prefName.setLayoutParams(lprams);
                                        prefName.setText(preferenceValue.getName());
                                        if(preferenceValue.getDescription()!=null && !preferenceValue.getDescription().isEmpty())
                                        {
                                            prefDesc.setVisibility(View.VISIBLE);
                                            // The description's parent must be a LinearLayout for
                                            // this cast to hold.
                                            LinearLayout.LayoutParams lprams1 = (LinearLayout.LayoutParams)prefDesc.getLayoutParams();
                                            lprams1.setMargins(25,0,0,0);
                                            prefDesc.setLayoutParams(lprams1);
                                            if(!preferenceValue.isShowMore())
                                                setTextCharacters(null,preferenceValue,prefDesc,prefDescReadMore, position);
                                            else
                                                prefDesc.setText(preferenceValue.getDescription());

                                        }
                                        // Read-only preferences get no click listener, so their
                                        // switches only show the stored value.
                                        if(!preference1.isReadOnly()) {
                                            mPrefLL.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    boolean isChecked = mPreferenceSwitch.isChecked();
                                                    Log.d("Adapter position ",""+position);
                                                    onItemClickedListener.OnChipClicked(position, preference1.getCode(), preferenceValue.getCode(), "" + (!isChecked), null);
                                                }
                                            });
                                        }
                                        else{
                                            mPrefLL.setClickable(false);
                                            // Dims the switch to 30% opacity to mark it as
                                            // read-only.
                                            mPreferenceSwitch.setAlpha(0.3f);

                                        }
                                        // Hides the divider under the last value only. With 3
                                        // values, the dividers show after the first two.
                                        if(i==preferenceValues.size()-1)
                                        {
                                            divider.setVisibility(View.GONE);
                                        }
                                        mPrefView.addView(mainView);
                                        // Logs the value index against count, the number of
                                        // preferences handled so far in this bind.
                                        Log.d("multiselect ",""+i+ "- of - "+count);
                                    }
                                    preferenceLL.addView(mPrefView);
                                }
                                break;

                            case SINGLESELECT_DATATYPE:
                                //radio button with text and description
                                final List<PreferenceValue> subPreferenceItems2 = preference1.getPreferenceValues();
                                LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout mPrefTextView1 = (LinearLayout) inflater1.inflate(R.layout.toolkit_custom_textview, null);
                                LinearLayout mPrefView1 = (LinearLayout) inflater1.inflate(R.layout.toolkit_linearlayout, null);
                                IZITextView prefNameTxt1 = (IZITextView)mPrefTextView1.findViewById(R.id.cust_pref_name);
                                IZITextView prefNameDesc1 = (IZITextView)mPrefTextView1.findViewById(R.id.cust_pref_desc);
                                IZITextView prefNameDescReadMore1 = (IZITextView)mPrefTextView1.findViewById(R.id.cust_pref_desc_readmore);
                                prefNameTxt1.setText(preference1.getName());
                                if(preference1.getDescription()!=null && !preference1.getDescription().isEmpty())
                                {
                                    if(!preference1.isShowMore())
                                        setTextCharacters(preference1,null,prefNameDesc1,prefNameDescReadMore1, position);
                                    else
                                        prefNameDesc1.setText(preference1.getDescription());
                                }
                                mPrefView1.addView(mPrefTextView1);
                                // As with multi-select, nothing is added when there are no values.
                                if (subPreferenceItems2 != null && subPreferenceItems2.size() > 0) {
                                    ExpandableHeightListView nestedListView = (ExpandableHeightListView)inflater1.inflate(R.layout.toolkit_nestedradio,null);

                                    // Expanded mode is set before the adapter is attached.
                                    nestedListView.setExpanded(true);
                                    // The adapter gets the preference's current value code, a
                                    // selection callback and a refresh callback. It also gets both
                                    // read-more listeners.
                                    SingleAdapter singleAdapter = new SingleAdapter(context, subPreferenceItems2, preference1.getValue(), new SelectedIndex() {
                                        @Override
                                        public void setSelectedIndex(int pos, int prevPos) {
                                            // Both indexes must be valid positions in
                                            // subPreferenceItems2, or get throws
                                            // IndexOutOfBoundsException.
                                            String currCode =subPreferenceItems2.get(pos).getCode();
                                            String prevCode = subPreferenceItems2.get(prevPos).getCode();
                                            // The new code is written to the model before the
                                            // listener runs, so a rebind shows the new selection.
                                            // The listener gets both the current and previous
                                            // codes.
                                            preference1.setValue(currCode);
                                            onItemClickedListener.OnChipClicked(position, preference1.getCode(),null, currCode, prevCode);

                                        }

                                    }, new RefreshListener() {
                                        @Override
                                        public void refreshData() {
                                            // Rebinds the whole category row, which rebuilds this
                                            // nested list from the model.
                                            notifyItemChanged(position);
                                        }
                                    },eventClickedListener, reminderEventClickedListener);

                                    nestedListView.setAdapter(singleAdapter);
                                    mPrefView1.addView(nestedListView);
                                    preferenceLL.addView(mPrefView1);
                                }
                                break;


                            default:
                                break;

                        }


                        Log.d("Adapter loop ", preference1.getValue()+"");
                    }

                }

            }
            else {
                // Collapsed rows keep their header but hide the description and preferences. Their
                // old child views stay until the next expanded bind clears them.
                itemName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right_arror, 0, 0, 0);
                preferenceDesc.setVisibility(View.GONE);
                preferenceLL.setVisibility(View.GONE);
            }

        }

        /**
         * This holder keeps no state to reset.
         */
        @Override
        protected void clear() {

        }

    }

}
