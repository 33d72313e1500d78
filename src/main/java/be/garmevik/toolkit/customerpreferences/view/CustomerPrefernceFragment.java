/*
 * Lists customer preference categories in a RecyclerView, lets the user expand a category to load
 * its preferences and change a value, and sends all network work through an injected presenter
 * that calls back the view methods here. Startup follows one of two paths chosen by the factory
 * method. Without SDK initialization it first fetches the preference config to learn the set and
 * service codes, then fetches the category list. With SDK initialization the codes come from the
 * arguments and the category list is fetched directly. A chip click records its codes in fields,
 * sends a put request, and the response either opens a dialog built from the returned contract
 * data or reloads the category.
 */
package be.garmevik.toolkit.customerpreferences.view;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.garmevik.toolkit.customerpreferences.data.model.Category;
import be.garmevik.toolkit.customerpreferences.data.model.CategoryListItem;
import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ClientContext;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PrefConfig;
import be.garmevik.toolkit.customerpreferences.data.model.Preference;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValue;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;
import be.garmevik.toolkit.customerpreferences.data.model.Signature;
import be.garmevik.toolkit.customerpreferences.di.components.CustPrefComponent;
import be.garmevik.toolkit.customerpreferences.di.components.DaggerCustPrefActivityComponent;
import be.garmevik.toolkit.customerpreferences.di.components.DaggerCustPrefComponent;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefActivityModule;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule;
import be.garmevik.toolkit.customerpreferences.view.base.BaseFragment;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.UserAlerts;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CustomerPrefernceFragment extends BaseFragment
        implements CustPrefMvpView, OnItemClickedListener {

    /**
     * Bundle keys written by the factory methods and read back in onCreate. onCreate takes
     * language and client from IntegrationUtility, not from the ARG_LANG and ARG_PREF_CLIENT
     * entries.
     */
    private final static String ARG_PREF_LOCATION = "profileLOcation";
    private final static String ARG_PREF_CLIENT = "client";

    private static final String ARG_PREF_SETCODE = "toolKitPrefSetCode";
    private static final String ARG_PREF_SERVICE = "toolKitPrefServiceCode";
    private static final String ARG_PREF_EXPAND = "isExpandRequired";
    private static final String ARG_SDK_INITIALIZED = "sdkInitialization";
    private static final String ARG_PROD_INFO_FROM = "fromProdInfo";

    /**
     * Set by the Dagger component built in onCreateView, so it is null before that method runs.
     */
    @Inject
    CustPrefMvpPresenter<CustPrefMvpView> custPrefPresenter;

    private RecyclerView recyclerView;
    private CategoryItemListAdapter adapter;
    private List<CategoryListItem> categoryListItems;

    private CustPrefComponent custPrefComponent;
    /**
     * Both listener fields are static, so a listener set through one instance is seen by every
     * instance. Each adapter gets the reference that is current when it is constructed, while
     * OnItemClicked and the update callbacks read the field live.
     */
    private static EventClickedListener mEventClickedListener;
    private static ReminderEventClickedListener mREventClickedListener;
    private String mPreviousValue;

    /**
     * Call this before onCreateView or before the category response arrives, or the adapter built
     * at that point keeps the old value.
     */
    public void setmEventClickedListener(EventClickedListener mEventClickedListener) {
        CustomerPrefernceFragment.mEventClickedListener = mEventClickedListener;
    }

    public void setmREventClickedListener(ReminderEventClickedListener mREventClickedListener) {
        CustomerPrefernceFragment.mREventClickedListener = mREventClickedListener;
    }

    private static final String ARG_LANG = "language";
    private String mLanguage;
    private String mClient;
    private String mPrefLocation;
    private String serviceCode;
    private String setCode;
    /**
     * Index into categoryListItems of the category whose preference list is being loaded;
     * updatePreferenceList writes its result at this index. OnChipClicked also overwrites it.
     */
    private int currentPosition;
    private String currentMultiPrefCode;
    /**
     * When true, every click on a category re-fetches its preferences, including a click that
     * collapses it.
     */
    private boolean isFirstItemNeedToBeExpanded;
    private boolean isSDKInitialized;
    private String currentPrefCode;
    /**
     * Category index used by setPreferenceValue to find the item to change and redraw.
     */
    private int currentPrefPosition;
    private String currentValue;
    private boolean isFromProdInfo = false;

    public CustomerPrefernceFragment() {
        // Required empty public constructor
    }


    /**
     * Same as the four-argument newInstance, but also stores isFromProdInfo, which makes
     * updateCategoryList auto-expand a category.
     */
    public static CustomerPrefernceFragment newInstanceP(String language, String profileLocation, String client, boolean expandReq, boolean isFromProdInfo) {
        CustomerPrefernceFragment fragment = new CustomerPrefernceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LANG, language);
        args.putString(ARG_PREF_LOCATION, profileLocation);
        args.putString(ARG_PREF_CLIENT, client);
        args.putBoolean(ARG_PREF_EXPAND, expandReq);
        args.putBoolean(ARG_SDK_INITIALIZED, false);
        args.putBoolean(ARG_PROD_INFO_FROM, isFromProdInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Non-SDK path: onCreate reads the location and the expand flag. ARG_PROD_INFO_FROM is not
     * stored, so getBoolean returns false for it.
     */
    public static CustomerPrefernceFragment newInstance(String language, String profileLocation, String client, boolean expandReq) {
        CustomerPrefernceFragment fragment = new CustomerPrefernceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LANG, language);
        args.putString(ARG_PREF_LOCATION, profileLocation);
        args.putString(ARG_PREF_CLIENT, client);
        args.putBoolean(ARG_PREF_EXPAND, expandReq);
        args.putBoolean(ARG_SDK_INITIALIZED, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * SDK path: the set and service codes are passed in directly, so onCreateView skips the config
     * request.
     */
    public static CustomerPrefernceFragment newInstance(String setCode, String serviceCode) {
        CustomerPrefernceFragment fragment = new CustomerPrefernceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PREF_SETCODE, setCode);
        args.putString(ARG_PREF_SERVICE, serviceCode);
        args.putBoolean(ARG_SDK_INITIALIZED, true);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, so isSDKInitialized is false and
        // onCreateView requests the config with a null location.
        if (getArguments() != null) {
            isSDKInitialized = getArguments().getBoolean(ARG_SDK_INITIALIZED);
            mLanguage = IntegrationUtility.getInstance().getLanguage(getContext());
            mClient = IntegrationUtility.getInstance().getClient(getContext());
            isFromProdInfo = getArguments().getBoolean(ARG_PROD_INFO_FROM);
            if (isSDKInitialized) {
                isFirstItemNeedToBeExpanded = false;
                // set setcode servicecode
                setCode = getArguments().getString(ARG_PREF_SETCODE);
                serviceCode = getArguments().getString(ARG_PREF_SERVICE);
            } else {
                mPrefLocation = getArguments().getString(ARG_PREF_LOCATION);
                isFirstItemNeedToBeExpanded = getArguments().getBoolean(ARG_PREF_EXPAND);

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_custpref_tool, container, false);
        // Builds the activity component on top of the shared CustPrefComponent, whose network
        // module uses the preference URL from IntegrationUtility, and injects custPrefPresenter.
        // This must come before onAttach and before any presenter call.
        DaggerCustPrefActivityComponent.builder()
                .custPrefComponent(getCustPrefcomponent(IntegrationUtility.getInstance().getCustPreferUrl(getContext())))
                .custPrefActivityModule(new CustPrefActivityModule(getActivity()))
                .build()
                .inject(this);
        custPrefPresenter.onAttach(this);
        // The list must exist before initRecyclerView, because the adapter is built around this
        // same list reference and later updates change it in place.
        categoryListItems = new ArrayList<CategoryListItem>();

        initRecyclerView(view);


        // The config response is handled by updatePreferenceConfig, which sets setCode and
        // serviceCode and then asks for the categories.
        if (!isSDKInitialized) {
            String version = "v1";
            custPrefPresenter.getPreferenceConfig(mLanguage, version, mClient, mPrefLocation);
        } else {
            custPrefPresenter.getCategoryList(mLanguage, setCode, mClient);
        }
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.category_view);
        recyclerView.setHasFixedSize(false);
        // onDraw is overridden to draw nothing. getItemOffsets is inherited from
        // DividerItemDecoration, so the space for the divider between rows is still kept.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // dividers are not drawn
            }
        });
        // Returning true from both overloads lets the animator rebind the same holder when an item
        // changes, instead of cross-fading between an old holder and a new one, so an expanding
        // row updates in place.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }

            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
                return true;
            }
        });
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(categoryLayoutManager);
        adapter = new CategoryItemListAdapter(categoryListItems, getContext(), this, mEventClickedListener, mREventClickedListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every request error is logged and shown to the user with the same fixed message, whatever
     * errorMsg contains.
     */
    @Override
    public void onRequestError(String errorMsg) {
        Log.e("Error - custpref ", errorMsg);
        UserAlerts.showAlertDialog(getActivity(), getString(R.string.error_msg_408_503));

    }

    /**
     * Toggles the expansion flag of the tapped category. Example: tapping a collapsed item sets b
     * to true, stores the position in currentPosition and fetches its preferences;
     * updatePreferenceList then fills the item. Tapping an expanded item sets b to false and
     * collapses it locally through expandView, unless isFirstItemNeedToBeExpanded is set, in which
     * case it fetches again.
     */
    @Override
    public void OnItemClicked(int position) {
        CategoryListItem item = categoryListItems.get(position);
        boolean b = !item.isExpanded();
        Log.d("OnClick isExpanded ", "b= " + b);
        item.setExpanded(b);
        if (b || isFirstItemNeedToBeExpanded) {
            currentPosition = position;
            String code = item.getCode();
            custPrefPresenter.getPreferenceList(mLanguage, setCode, serviceCode, code, mClient);
        } else {
            adapter.expandView(position, item);
        }
        Log.d("OnItemClicked ", "b4 if" + mEventClickedListener);
        // The general listener hears about category clicks only when a location was supplied (the
        // non-SDK path). The reminder listener hears about them only when the location is
        // "communication", so with that location both listeners fire.
        if (mEventClickedListener != null) {
            Log.d("OnItemClicked ", "inside if");
             if (mPrefLocation != null) {
                mEventClickedListener.OnCategoryClicked(b, item.getName());
            }
        }
        if (mREventClickedListener != null) {
            if (mPrefLocation != null&& mPrefLocation.equals("communication")) {
                mREventClickedListener.OnCategoryClicked(b, item.getName());
            }
        }
    }

    private int convertPxToDp(int pixels) {
        // get the screen's density scale
        final float scale = Resources.getSystem().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT;
        // convert the pixels to dp, based on density scale
        return Math.round(pixels / scale);
    }

    /**
     * Saves the tapped chip's codes, values and position into fields, which
     * onPreferenceUpdateSuccessful and setPreferenceValue read later. pos is stored both as the
     * category position and as the preference position.
     */
    public void OnChipClicked(int pos, String multiprefCode, String prefCode, String s, String previousValue) {
        currentValue = s;
        currentMultiPrefCode = multiprefCode;
        currentPrefCode = prefCode;
        currentPosition = pos;
        currentPrefPosition = pos;
        mPreviousValue = previousValue;
        Log.d(this.currentPosition +"on pref clicked ", "pref position" + this.currentPrefPosition);
        Signature signature = new Signature(getActivity());
        String language = "";
        ClientContext context = new ClientContext(mClient, language, signature);
        // The request carries prefCode when it is non-null, otherwise multiprefCode.
        // onPreferenceUpdateSuccessful picks its code the same way.
        String prefCodeReq = prefCode != null ? prefCode : multiprefCode;
        PreferenceValuePutRequest requeste = new PreferenceValuePutRequest(context, prefCodeReq, serviceCode, s);
        String version = "v2";
        custPrefPresenter.updatePreference(version, mLanguage, requeste);
    }

    /**
     * Replaces the whole list with one collapsed item per category, each with an empty preference
     * list, and installs a new adapter around it. An empty category list leaves the current items
     * as they are.
     */
    @Override
    public void updateCategoryList(CategoryResponse response) {
        Log.d("category response", response.getMsg());
        if (response != null && response.getCategories().size() > 0) {
            categoryListItems.clear();
            Log.d("category check", "inside if");
            List<Category> categories = response.getCategories();
            Log.d("category size", "" + categories.size());
            for (Category category : categories) {
                ArrayList<Preference> preferences = new ArrayList<>();
                CategoryListItem categoryListItem = new CategoryListItem(category.getCode(), category.getDescription(),
                        category.getName(), preferences, false);
                categoryListItems.add(categoryListItem);
            }
            adapter = new CategoryItemListAdapter(categoryListItems, getContext(), this,mEventClickedListener, mREventClickedListener);
            recyclerView.setAdapter(adapter);
            // Auto-expands when there is exactly one category or the fragment was opened from
            // product info. It uses currentPosition, which is still 0 on the first load. Example:
            // one category returned, so item 0 is expanded and its preferences are fetched.
            if (categoryListItems.size() == 1 || isFromProdInfo) {
                CategoryListItem item = categoryListItems.get(currentPosition);
                item.setExpanded(true);
                String code = item.getCode();
                custPrefPresenter.getPreferenceList(mLanguage, setCode, serviceCode, code, mClient);
            }

        } else Log.d("category response", "No categorylis");

    }

    /**
     * Stores the preferences in the item at currentPosition. If a second category is tapped before
     * the first response arrives, the response goes to the category tapped last.
     */
    @Override
    public void updatePreferenceList(PreferenceResponse response) {
        showLoading();
        Log.d("preference response", response.getMsg());

        List<Preference> preferences = response.getPreferences();
        CategoryListItem item = categoryListItems.get(currentPosition);
        item.setPreferences(preferences);
        adapter.updatePreference(currentPosition, item);
        hideLoading();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        Log.d("Error response", errorMsg);
    }

    /**
     * Built lazily and only once per fragment instance, so cCApiUrl is used only on the first
     * call.
     */
    public CustPrefComponent getCustPrefcomponent(String cCApiUrl) {
        if (custPrefComponent == null) {
            Application application = getActivity().getApplication();
            custPrefComponent = DaggerCustPrefComponent.builder()
                    .custPrefModule(new CustPrefModule(application))
                    .netModule(new NetModule(cCApiUrl, getContext()))
                    .build();
        }
        return custPrefComponent;

    }

    /**
     * Only the first config entry is used. An empty prefConfigs list makes get(0) throw.
     */
    @Override
    public void updatePreferenceConfig(ConfigResponse response) {
        Log.d("Preference Update -", response.getMsg());
        List<PrefConfig> prefConfigs = response.getPrefConfigs();
        serviceCode = prefConfigs.get(0).getServiceCode();
        setCode = prefConfigs.get(0).getSetCode();
        custPrefPresenter.getCategoryList(mLanguage, setCode, mClient);
    }

    /**
     * Code 101 takes the first branch. There, setPreferenceValue(false) runs its restore branches
     * on the local values before the dialog is shown.
     */
    @Override
    public void onPreferenceUpdateSuccessful(PreferenceValuePutResponse putResponse) {
        Log.d("on request sucess", "response=" + putResponse.getMsg());
        if (putResponse != null && putResponse.getCode() == 101) {
            setPreferenceValue(false);
            EventClickedListener eventListener;
            // ReminderEventClickedListener extends EventClickedListener, so the reminder listener
            // can be handed to the dialog when the location is "communication".
            if(mPrefLocation != null &&  mPrefLocation.equals("communication")) {
                eventListener = mREventClickedListener;
            }else {
                eventListener =  mEventClickedListener;
            }
            String code = currentPrefCode == null ? currentMultiPrefCode : currentPrefCode;
            List contractData = putResponse.getGdprContracts();
            Log.d("Preference size -", ""+ contractData.size());
            new CustomDialogClass(getActivity(), custPrefPresenter, contractData, currentValue, code, serviceCode, mClient, mLanguage, eventListener).show();

            if (mEventClickedListener != null) {
               if (mPrefLocation != null ) {
                   mEventClickedListener.OnPreferenceClicked(true);
               }
            }
            if (mREventClickedListener != null) {
                if (mPrefLocation != null && mPrefLocation.equals("communication")) {
                    mREventClickedListener.OnPreferenceClicked(true);
                }
            }
        } else {
            // For any other code, the current category is reloaded from the server. This is an
            // else-if, so when the general listener is set it alone is told of the failure, even
            // for the "communication" location.
            String code = categoryListItems.get(currentPosition).getCode();
            custPrefPresenter.getPreferenceList(mLanguage, setCode, serviceCode, code, mClient);
            if (mPrefLocation != null && mEventClickedListener != null) {
                mEventClickedListener.OnPreferenceClicked(false);
            } else if (mPrefLocation != null && mPrefLocation.equals("communication")&& mREventClickedListener!= null) {
                mREventClickedListener.OnPreferenceClicked(false);
            }
        }
    }

    /**
     * Has three cases. When mPreviousValue is non-null, the preference's value is set to
     * currentMultiPrefCode, or with false to the code of the value matching mPreviousValue. When
     * currentPrefCode is set, the matching PreferenceValue is changed. Otherwise the preference
     * itself is changed. Example: currentValue is "true", the data type is not SINGLESELECT, and
     * the flag is false, so the value becomes "false".
     */
    private void setPreferenceValue(boolean isSuccessElseInit) {
        CategoryListItem item = categoryListItems.get(currentPrefPosition);
        List<Preference> preferenceList = item.getPreferences();
        // The preference is always looked up by currentMultiPrefCode. If no code matches, the
        // first preference is used.
        int position = getPreferencePosByCode(currentMultiPrefCode, preferenceList);
        Preference preference = preferenceList.get(position);
        if (mPreviousValue != null) {
            List<PreferenceValue> preferenceValues = preference.getPreferenceValues();
            int pos = getMulPreferencePosByCode(mPreviousValue, preferenceValues);
            PreferenceValue preferenceValue = preferenceValues.get(pos);
            if (isSuccessElseInit) {
                preference.setValue(currentMultiPrefCode);
            } else {
                preference.setValue(preferenceValue.getCode());
            }
        } else if (currentPrefCode != null && !currentPrefCode.isEmpty()) {
            List<PreferenceValue> preferenceValues = preference.getPreferenceValues();
            int pos = getMulPreferencePosByCode(currentPrefCode, preferenceValues);
            PreferenceValue preferenceValue = preferenceValues.get(pos);
            if (isSuccessElseInit) {
                preferenceValue.setValue(currentValue);
            } else {
                // For SINGLESELECT in this branch nothing is restored. A null data type also
                // leaves the value unchanged.
                if(preference.getDataType() != null && !preference.getDataType().equals("SINGLESELECT")) {
                    //here revert the value
                    if (currentValue.equals("true")) {
                        preferenceValue.setValue("false");
                    } else {
                        preferenceValue.setValue("true");
                    }
                }
            }
        } else {
            if (isSuccessElseInit) {
                preference.setValue(currentValue) ;
            }
            //here revert the value
            else {
                if (preference.getDataType() != null) {
                    if(!preference.getDataType().equals("SINGLESELECT") ) {
                        if (currentValue.equals("true")) {
                            preference.setValue("false");
                        } else {
                            preference.setValue("true");
                        }
                    } else {
                        // For SINGLESELECT, the value goes back to the one the chip held before
                        // the click.
                        preference.setValue(mPreviousValue);

                    }
                }
            }
        }
        adapter.updatePreference(currentPrefPosition, item);
    }

    /**
     * Returns the index of the last matching code. It returns 0 when nothing matches or the list
     * is null or empty, so callers that then call get(pos) on an empty list throw.
     */
    private int getPreferencePosByCode(String preferenceCode, List<Preference> preferenceList) {
        Log.d("get code ", preferenceCode);
        int pos = 0;
        if (preferenceList != null && preferenceList.size() > 0) {
            for (int i = 0; i < preferenceList.size(); i++) {
                Log.d("get code ", preferenceCode + "- " + preferenceList.get(i).getCode());
                if (preferenceList.get(i).getCode().equals(preferenceCode)) {
                    pos = i;
                }
            }
        }
        return pos;
    }

    /**
     * Same search over PreferenceValue codes: last match wins, and it falls back to 0.
     */
    private int getMulPreferencePosByCode(String preferenceCode, List<PreferenceValue> preferenceList) {
        Log.d("get code ", preferenceCode);
        int pos = 0;
        if (preferenceList != null && preferenceList.size() > 0) {
            for (int i = 0; i < preferenceList.size(); i++) {
                Log.d("get code ", preferenceCode + "- " + preferenceList.get(i).getCode());
                if (preferenceList.get(i).getCode().equals(preferenceCode)) {
                    pos = i;
                }
            }
        }
        return pos;
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
