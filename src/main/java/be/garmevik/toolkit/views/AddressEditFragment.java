/*
 * Edits the postal address in the stored user profile through a form with a Belgian layout and a
 * French layout. onCreate builds the network component and injects the countries, profile-update
 * and token presenters. onCreateView binds the form and requests the country list. The country
 * reply fills the spinner, whose selection picks the layout and the postcode, town and street
 * autocomplete. Saving sends an Addressupdate through the profile presenter; updateUser then
 * handles validation faults, suggestions or success. selectedReq records the request in flight so
 * that a token refresh can repeat it.
 */
package be.garmevik.toolkit.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.garmevik.toolkit.ProfileDetailsFragment;
import be.garmevik.toolkit.adapter.SuggestionsAdapter;
import be.garmevik.toolkit.model.adapters.CountryListAdapter;
import be.garmevik.toolkit.model.adapters.PostalCodeAdapter;
import be.garmevik.toolkit.model.beans.Addressupdate;
import be.garmevik.toolkit.model.beans.CountriesList;
import be.garmevik.toolkit.model.beans.CountryDetails;
import be.garmevik.toolkit.model.beans.Customeupdate;
import be.garmevik.toolkit.model.beans.PostCodeDetails;
import be.garmevik.toolkit.model.component.DaggerAdressFragmentComponent;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.TokenModule;
import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.presenter.TokensPresenter;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.AddressSuggesstion;
import be.garmevik.toolkit.util.Objects.Address;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.views.contracts.CountryListContract;
import be.garmevik.toolkit.views.contracts.ProfileScreenContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;
import be.garmevik.toolkit.views.contracts.TokensContract;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenters call back into this fragment through the four contract views: update for countries,
 * updateUser and showPosts for profiles, refresh for tokens, and showError and showComplete for
 * every request.
 */
public class AddressEditFragment extends Fragment implements View.OnClickListener, ProfileScreenContract.View, CountryListContract.View, ProfileUpdateContract.View, TokensContract.View {

    static final int ADDRESS_EDIT = 1111;
    /**
     * The request code is stored in selectedReq and only compared, never sent; afterRefresh uses
     * it to decide which call to repeat.
     */
    private static final int GET_COUNTRIES_LIST = 6789;
    private static final int UPDATE_USER_DETAILS = 4567;
    private static final String TAG = "AddressEditFragment";
    private static final String SELECTED_LANGUAGE = "nl";
    /**
     * Static, so one listener is shared by every instance of this fragment and outlives any single
     * one; newInstance and setmVisibilityChanges both overwrite it.
     */
    private static VisibilityChanges mVisibilityChanges;
    /**
     * Cached profile. It is loaded from UserDetailsHelper in onCreateView and
     * updateEditableFields, and replaced by server replies in updateUserDetails; saving edits its
     * address in place.
     */
    private UserProfile userObject;
    private SharedPreferences sharedpreferences;
    private TransparentProgressDialog pDialog;
    private View currentView;
    /**
     * showDutch switches dutchAddress and frenchAddress; frenchSuggestionsLay holds the server's
     * address suggestions and is visible only while they are offered.
     */
    LinearLayout dutchAddress, frenchAddress, frenchSuggestionsLay;
    private EditText busNumEditText, fr_additional_location_info, fr_additional_delivery_pt_info, fr_delivery_point;
    private EditText fr_houseNumEditText, houseNumEditText;
    EditText frStreetText;
    private AutoCompleteTextView postCodeText, townText, streetText;
    private Spinner spCountries;
    private Button saveButton;
    /**
     * Autocomplete adapters: padapter and townAdapter look up postcode and town pairs, and
     * streetAdapter looks up streets for a chosen postcode and town.
     */
    private PostalCodeAdapter padapter = null, streetAdapter = null, townAdapter = null;
    /**
     * Last postcode and town picked from an autocomplete list; they are passed to setStreetDteails
     * to build street suggestions.
     */
    private String postalCode = null, townName = null;
    @Inject
    ProfileUpdatePresenter profileUpdatePresenter;
    @Inject
    CountriesListPresenter countriesListPresenter;
    @Inject
    TokensPresenter tokensPresenter;
    private NetComponent mNetComponent;
    // request that is running, used to repeat it after a token refresh
    private int selectedReq = 0;
    /**
     * sCountry holds the selected country's name when the country list loaded. When the list came
     * back empty, both fields hold the stored country code instead.
     */
    private String sCountry,sCountryCode;


    /**
     * parentFragment is replaced by the "parentName" argument; only the value "profledetails"
     * makes updateUserDetails push the new profile to the parent.
     */
    private String languageStr, parentFragment = "EDIT";
    IZITextView fr_editManually,street_text;
    /**
     * Selects which set of fields updateAddressUIElements reads on save: the French fields when
     * true, house number and box otherwise.
     */
    boolean isFrSelected=false;
    RecyclerView suggestionsRecycler;

    public AddressEditFragment() {
        // Required empty public constructor
    }

    /**
     * Replaces the static listener, which affects every instance, not only this one.
     */
    public void setmVisibilityChanges(VisibilityChanges visibility) {
        mVisibilityChanges = visibility;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AddressEditFragment.
     */
    public static AddressEditFragment newInstance(String lang, String parentName, VisibilityChanges visibilityChanges) {
        // A Bundle created with capacity 1 still holds both entries, because the capacity is only
        // an initial size.
        AddressEditFragment fragment = new AddressEditFragment();
        Bundle args = new Bundle(1);
        args.putString("parentName", parentName);
        args.putString("nl", lang);
        fragment.setArguments(args);
        // The listener is stored statically rather than in the arguments, so it is set even before
        // the fragment is attached.
        mVisibilityChanges = visibilityChanges;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       languageStr = IntegrationUtility.getInstance().getLanguage(getContext());

        // TextUtils.isEmpty already covers null. Any value other than nl or fr, such as "de",
        // falls back to "nl", which is then used in the countries URL and in profile requests.
        if (languageStr == null || TextUtils.isEmpty(languageStr)) {
            IntegrationUtility.Logc("Language  is not NL or FR so using default Language");
            languageStr = "nl";
        } else {
            IntegrationUtility.Logc("Language selected is: " + languageStr);
            if (!(languageStr.equalsIgnoreCase("nl") || languageStr.equalsIgnoreCase("fr"))) {
                IntegrationUtility.Logc("Language  is not NL or FR so using default Language");
                languageStr = "nl";
            }
        }
        pDialog = new TransparentProgressDialog(getContext());
        // Opens the "LoginComponent" preferences; updateUserDetails writes the user's first name
        // there.
        sharedpreferences = getContext().getSharedPreferences("LoginComponent", getContext().MODE_PRIVATE);

        // The NetModule gets the versioned "rest/v3/" server URL and an error listener for token
        // refresh. A refresh error code of 24 logs the user out through the shared listener with
        // "RefreshTokenExpired"; other codes are only logged.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule((getActivity().getApplication())))
                .netModule(new NetModule(IntegrationUtility.getInstance().getServerUrlXVersion(getContext(), "rest/v3/"), getActivity().getApplication(), new IntegrationUtility.ResultListener() {
                    @Override
                    public void onError(int responseCode) {
                        IntegrationUtility.Logc("Error recived while refresh " + responseCode);
                        if (responseCode == 24) {
                            try {
                                if (mVisibilityChanges != null) {
                                    mVisibilityChanges.logout("RefreshTokenExpired");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }))
                .build();

        // Injection must finish here, before onCreateView calls countriesListPresenter. Each
        // module receives this fragment as its view, so replies arrive in the contract methods
        // below.
        DaggerAdressFragmentComponent.builder()
                .netComponent(mNetComponent)
                .countriesListModule(new CountriesListModule(this))
                .profileUpdateModule(new ProfileUpdateModule(this))
                .tokenModule(new TokenModule(this, getContext()))
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toolkit_address_edit_layout, container, false);

        if (getArguments() != null) {
            // With arguments present but no "parentName", parentFragment becomes "" rather than
            // keeping "EDIT".
            parentFragment = getArguments().getString("parentName", "");
        }

        saveButton = view.findViewById(R.id.saveBtn);
        postCodeText = view.findViewById(R.id.postcode_edittext);
        townText = view.findViewById(R.id.town_edittext);
        streetText = view.findViewById(R.id.street_edittext);
        frStreetText = view.findViewById(R.id.fr_street_edittext);
        street_text = view.findViewById(R.id.street_text);
        houseNumEditText = view.findViewById(R.id.house_address_edittext);
        busNumEditText = view.findViewById(R.id.bus_edittext);
        spCountries = view.findViewById(R.id.spCountries);

        //France Fields
        fr_houseNumEditText = view.findViewById(R.id.fr_housenumber_edittext);
        fr_additional_location_info = view.findViewById(R.id.fr_additional_location_info);
        fr_additional_delivery_pt_info = view.findViewById(R.id.fr_additional_delivery_pt_info);
        fr_delivery_point = view.findViewById(R.id.fr_delivery_point);
        frenchSuggestionsLay=view.findViewById(R.id.fr_suggestions_layout);
        fr_editManually=view.findViewById(R.id.textView_edit_manually);
        // The form starts fully editable. Tapping "edit manually" undoes what updateUser does when
        // suggestions arrive: it hides the list and re-enables every field and the spinner.
        chnageEtsState(true);
        fr_editManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frenchSuggestionsLay.setVisibility(View.GONE);
                chnageEtsState(true);

            }
        });





        //suggestions
        suggestionsRecycler=view.findViewById(R.id.recyclerview_suggestions);

        dutchAddress = view.findViewById(R.id.dutch_layout_house_bus);
        frenchAddress = view.findViewById(R.id.french_layout_house_details);

        // The Belgian layout is shown until a spinner selection picks another country.
        showDutch(true);

        userObject = UserDetailsHelper.getInstance().getUserDetails(getContext());

        // countyCode stays "" when the stored profile has no address, and that empty value takes
        // the non-Belgian branch below.
        String countyCode = "";
        if (userObject != null && userObject.getCustomer() != null && userObject.getCustomer().getAddress() != null) {
            countyCode = userObject.getCustomer().getAddress().getCountryCode();
        }
        // setFilters replaces any earlier filters. For BE the postcode is capped at 4 characters
        // and the house number is numeric. For other countries the postcode is capped at 12 and
        // the house number accepts text. House number and box are capped at 5 in both cases.
        if (countyCode.equalsIgnoreCase("BE")) {
            postCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            houseNumEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            houseNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            busNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else {
            postCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            houseNumEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            houseNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            busNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }

        // The one-argument call resets each field's background; the two-argument call with true is
        // used wherever a field is flagged as invalid.
        CommonComponents.modifyEditTextBackground(townText);
        CommonComponents.modifyEditTextBackground(streetText);
        CommonComponents.modifyEditTextBackground(frStreetText);
        CommonComponents.modifyEditTextBackground(postCodeText);
        CommonComponents.modifyEditTextBackground(houseNumEditText);

        saveButton.setOnClickListener(this);
        currentView = view;

        // Without a network, no request is made and the spinner stays empty. selectedReq is set
        // before the call so that a token refresh repeats it. With language "fr" the URL is the
        // base URL followed by "fr/get/countries?".
        if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
            selectedReq = GET_COUNTRIES_LIST;
            pDialog.show();
            String url = IntegrationUtility.getInstance().getBaseUrl(getContext()) + languageStr + "/get/countries?";
            countriesListPresenter.loadCountries(url, IntegrationUtility.getInstance().getClient(getContext()));
        }
        return view;
    }


    /**
     * Writes the same text into all ten address fields of both layouts; the spinner listener calls
     * it with "" when the country changes.
     */
    private void setEtsTo(String text) {
        postCodeText.setText(text);
        houseNumEditText.setText(text);
        busNumEditText.setText(text);
        townText.setText(text);
        streetText.setText(text);
        frStreetText.setText(text);
        fr_additional_delivery_pt_info.setText(text);
        fr_additional_location_info.setText(text);
        fr_delivery_point.setText(text);
        fr_houseNumEditText.setText(text);
    }
    /**
     * Also locks the country spinner, so while suggestions are shown the user can neither retype
     * the address nor switch country.
     */
    private void chnageEtsState(boolean shouldEnable) {
        postCodeText.setEnabled(shouldEnable);
        houseNumEditText.setEnabled(shouldEnable);
        busNumEditText.setEnabled(shouldEnable);
        townText.setEnabled(shouldEnable);
        streetText.setEnabled(shouldEnable);
        frStreetText.setEnabled(shouldEnable);
        spCountries.setEnabled(shouldEnable);

        //France
        fr_additional_delivery_pt_info.setEnabled(shouldEnable);
        fr_additional_location_info.setEnabled(shouldEnable);
        fr_delivery_point.setEnabled(shouldEnable);
        fr_houseNumEditText.setEnabled(shouldEnable);



    }

    /**
     * The street autocomplete field and its label belong to the Belgian layout; the French layout
     * uses frStreetText instead.
     */
    private void showDutch(boolean shouldShow) {
        if (shouldShow) {
            dutchAddress.setVisibility(View.VISIBLE);
            streetText.setVisibility(View.VISIBLE);
            street_text.setVisibility(View.VISIBLE);
            frenchAddress.setVisibility(View.GONE);
        } else {
            dutchAddress.setVisibility(View.GONE);
            streetText.setVisibility(View.GONE);
            street_text.setVisibility(View.GONE);
            frenchAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(Tokens tokens) {
        // A null token pair is ignored, so the pending request is not repeated. Otherwise both
        // tokens are saved before afterRefresh repeats the call.
        if (tokens != null) {
            TokenHelper.getInstance().saveAccessToken(getContext(), tokens.getAccessToken());
            TokenHelper.getInstance().saveRefreshToken(getContext(), tokens.getRefreshToken());
            afterRefresh();
        }
    }

    @Override
    public void showComplete() {
        pDialog.cancel();
    }

    @Override
    public void showPosts(UserProfile userObject) {
        updateUserDetails(userObject);
    }

    @Override
    public void updateUser(UserProfile userProfile) {
        // Only a "VALIDATION_FAULTS" message, matched case-insensitively, is treated as a
        // validation reply; any other reply counts as a saved profile.
        if (userProfile.getMsg() != null && userProfile.getMsg().equalsIgnoreCase("VALIDATION_FAULTS")) {
            boolean shouldShowAlert = true;
            // A single fault can at the same time show suggestions, fill in a corrected address
            // and highlight a field, because the checks below are independent.
            for (int valIndex = 0; valIndex < userProfile.getVal().size(); valIndex++) {

                // A suggestion fault with a non-empty list shows the list and locks the form, so
                // the user must either pick an entry or tap edit manually.
                if (userProfile.getVal().get(valIndex).getField().equals("customer.address.suggestion")) {
                    List<AddressSuggesstion> suggestions = userProfile.getVal().get(valIndex).getAddressSuggestionList();
                    if (suggestions != null && suggestions.size() > 0) {
                        frenchSuggestionsLay.setVisibility(View.VISIBLE);

                        SuggestionsAdapter adapter = new SuggestionsAdapter(suggestions, new SuggestionsAdapter.OnItemClick() {
                            @Override
                            public void onClickedItem(String ref) {
                                // The chosen suggestion is sent as the French-style address built
                                // from the current field values, plus the suggestion's reference.
                                // It goes through validateFrAddress rather than loadPost, and its
                                // reply comes back into updateUser.
                                Address address = new Address(sCountryCode, sCountry, postCodeText.getText().toString(),
                                        townText.getText().toString(), frStreetText.getText().toString(),
                                        fr_houseNumEditText.getText().toString(), busNumEditText.getText().toString(),
                                        fr_additional_location_info.getText().toString(),
                                        fr_additional_delivery_pt_info.getText().toString(),
                                        fr_delivery_point.getText().toString());

                                String client = IntegrationUtility.getInstance().getClient(getContext());
                                Client clientObj = new Client(client);
                                address.setAddressOptionReference(ref);
                                Customeupdate customer = new Customeupdate(address);
                                Addressupdate reqBody = new Addressupdate(clientObj, customer, "customer.address");
                                selectedReq = UPDATE_USER_DETAILS;
                                profileUpdatePresenter.validateFrAddress(languageStr, reqBody);
                                pDialog.show();

                            }
                        });
                        suggestionsRecycler.setAdapter(adapter);
                        LinearLayoutManager llm = new LinearLayoutManager(getContext());
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        suggestionsRecycler.setLayoutManager(llm);
                        shouldShowAlert = false;
                        chnageEtsState(false);
                    }
                }

                // A fault that carries an address with a non-empty country code is taken as a
                // corrected address. It fills both street fields, while the house number goes only
                // into the French field. The form is unlocked and the alert is skipped.
                if (userProfile.getVal().get(valIndex).getAddress()!=null && userProfile.getVal().get(valIndex).getAddress().getCountryCode().length()>0) {
                    frenchSuggestionsLay.setVisibility(View.GONE);
                    Address addr = userProfile.getVal().get(valIndex).getAddress();
                    townText.setText(addr.getLocationName());
                    postCodeText.setText(addr.getPostalCode());
                    streetText.setText( addr.getStreetName());
                    frStreetText.setText( addr.getStreetName());
                    fr_houseNumEditText.setText(addr.getHouseNr());
                    fr_additional_delivery_pt_info.setText(addr.getAdditionalDeliveryPtInfo());
                    fr_additional_location_info.setText(addr.getAdditionalLocationInfo());
                    fr_delivery_point.setText(addr.getDeliveryPoint());
                    chnageEtsState(true);
                    shouldShowAlert = false;

                }

                // Only street, town and postcode faults get a field highlight; other fault fields
                // are reported only through the alert.
                if (userProfile.getVal().get(valIndex).getField().equals("customer.address.streetName")) {
                    CommonComponents.modifyEditTextBackground(streetText, true);
                    CommonComponents.modifyEditTextBackground(frStreetText, true);
                } else if (userProfile.getVal().get(valIndex).getField().equals("customer.address.locationName")) {
                    CommonComponents.modifyEditTextBackground(townText, true);
                } else if (userProfile.getVal().get(valIndex).getField().equals("customer.address.postalCode")) {
                    CommonComponents.modifyEditTextBackground(postCodeText, true);
                }
            }

            // The generic validation alert appears only when no fault produced suggestions or a
            // corrected address.
            if (shouldShowAlert) {
                UserAlerts.showValidatioAlert(getContext(),userProfile.getVal());
            }

        } else {
            hideKeybord(new LinearLayout(getContext()));
            // A non-validation reply is the saved profile. It is cached, persisted and shown to
            // the parent.
            updateUserDetails(userProfile);

        }
    }

    @Override
    public void showError(String error) {
        pDialog.cancel();
        // The three substrings are matched on the lowercased message and treated as loss of
        // network. Any other non-null error is shown as it is. A null error only closes the
        // progress dialog.
        if (error != null && (error.toLowerCase().contains("no address associated with hostname") || error.toLowerCase().contains("failed to connect") || error.toLowerCase().contains("i/o error during system call"))) {

            UserAlerts.showAlertDialog(getContext(),getString(R.string.alert_nonetwork));
            // If the countries request failed, the parent's views are re-enabled, because
            // updateSpinner, which would normally toggle them, never runs.
            if (selectedReq == GET_COUNTRIES_LIST && mVisibilityChanges != null) {
                mVisibilityChanges.enableDisableAllCallBack(View.VISIBLE);
            }
        } else if (error != null) {

            UserAlerts.showAlertDialog(getContext(),error);

        }

    }

    @Override
    public void update(CountriesList countryList) {
        pDialog.cancel();
        updateEditableFields(countryList);

    }

    /**
     * Fills the spinner and installs its selection listener. When the list is empty, a one-item
     * spinner with the stored country code is used instead.
     */
    private void updateSpinner(final CountriesList countryList) {

        int spinnerPosition = 0;
        // Sets all of the parent's views to INVISIBLE, then toggles the edit_address view through
        // the shared listener.
        if (mVisibilityChanges != null) {
            mVisibilityChanges.enableDisableAllCallBack(View.INVISIBLE);

            mVisibilityChanges.toogleOneView(R.id.edit_address);
        }

        final ArrayList<CountryDetails> countlist = countryList.getCountries();

        final CountryListAdapter countryAdapter = new CountryListAdapter(getContext(), R.layout.custom_spinner_items, countlist,true);
        if (countlist != null && countlist.size() > 0) {
            spCountries.setAdapter(countryAdapter);
            // The preselected country is the stored country code, or "BE" when it is empty. For
            // example, a profile with no address preselects the country whose code equals "BE".
            String userState="";
            if (userObject != null && userObject.getCustomer() != null && userObject.getCustomer().getAddress() != null) {
                userState = userObject.getCustomer().getAddress().getCountryCode();
            }if (userState.isEmpty()) {
                userState="BE";
            }
            CountryDetails myObject=null;
            // The code comparison is case-sensitive, and the last matching country wins; myObject
            // stays null when no country has the code.
            for(CountryDetails c: countlist){
                if (c.getCode().equals(userState)){
                    myObject= c;
                }
            }

            spinnerPosition = countryAdapter.getPosition(myObject);

        } else {
            // Fallback when no countries came back. sCountry is set to the code, so the save check
            // still sees a selected country.
            ArrayList<String> myList = new ArrayList<>();
            if (userObject != null && userObject.getCustomer() != null && userObject.getCustomer().getAddress() != null) {
                myList.add(userObject.getCustomer().getAddress().getCountryCode());
                sCountry=userObject.getCustomer().getAddress().getCountryCode();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, myList);
            spCountries.setAdapter(adapter);
        }
        spCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (spCountries.getSelectedItemPosition() != position) {
                    spCountries.setSelection(position);
                }
                if (countlist != null && countlist.size() > 0) {
                    // Fields are cleared only when a previous country name is known and differs
                    // from the new one. The first selection, while sCountry is still null, keeps
                    // any prefilled values.
                    if (sCountry!=null && !sCountry.equals(countryAdapter.getItem(position).getName())) {
                        setEtsTo("");
                    }
                    sCountry=countryAdapter.getItem(position).getName();
                    sCountryCode = countryAdapter.getItem(position).getCode();

                    if (sCountryCode.equalsIgnoreCase("BE")) {
                        showDutch(true);
                        postCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        postCodeText.setInputType(InputType.TYPE_CLASS_NUMBER);

                        houseNumEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        houseNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                        busNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    }
                    // FR shows the French layout and sets isFrSelected. Every other country,
                    // Belgium included, clears the flag and shows the Belgian layout.
                    if (sCountryCode.equalsIgnoreCase("FR")) {
                        isFrSelected=true;
                        showDutch(false);
                        postCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        postCodeText.setInputType(InputType.TYPE_CLASS_TEXT);
                        houseNumEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        houseNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                        busNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    } else {
                        showDutch(true);
                        isFrSelected = false;
                        postCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        postCodeText.setInputType(InputType.TYPE_CLASS_TEXT);
                        houseNumEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        houseNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                        busNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    }
                    // Postcode, town and street autocomplete exist only for BE. Any other country
                    // detaches the adapters so no lookups are made.
                    if (!sCountryCode.equalsIgnoreCase("BE")) {
                        clearAutoSuggestionText();
                    } else {
                        setAutoSuggestionsText();
                    }
                } else {
                    // With no country list, the code is both the name and the code, taken from the
                    // stored profile if there is one.
                    if (userObject != null && userObject.getCustomer() != null && userObject.getCustomer().getAddress() != null) {
                        sCountryCode=sCountry=userObject.getCustomer().getAddress().getCountryCode();
                    }
                }
            }
        });
        if (countlist != null && countlist.size() > 0) {
            // The selection is made after the listener is installed, so the preselected country
            // goes through the same layout and filter setup as a user's choice.
            spCountries.setSelection(spinnerPosition);
        }
    }

    private void clearAutoSuggestionText() {
        // The null check covers calls made before onCreateView has bound the fields.
        if (postCodeText != null && townText != null && streetText != null) {
            postCodeText.setAdapter(null);
            townText.setAdapter(null);
            streetText.setAdapter(null);
        }
    }

    private void setAutoSuggestionsText() {
        if (postCodeText != null && townText != null && streetText != null) {
            // Postcode and town adapters are built with null postcode and town and false as the
            // last argument; the street adapter in setStreetDteails is built with both values and
            // true.
            padapter = new PostalCodeAdapter(getContext(), languageStr, null, null, false);
            townAdapter = new PostalCodeAdapter(getContext(), languageStr, null, null, false);
            setTownNameFromPostalCode(padapter);
            setPostalCodeFromTownName(townAdapter);
        }
    }

    private void setTownNameFromPostalCode(PostalCodeAdapter padapter) {
        // Suggestions start after two typed characters. Picking one fills postcode and town, then
        // attaches street suggestions for that pair.
        postCodeText.setThreshold(2);
        postCodeText.setAdapter(padapter);

        postCodeText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostCodeDetails postCodeDetails = (PostCodeDetails) parent.getItemAtPosition(position);
                if ((postCodeDetails.getPostcode() != null) && (postCodeDetails.getName() != null)) {
                    postCodeText.setText(postCodeDetails.getPostcode());
                    townText.setText(postCodeDetails.getName());
                    postalCode = postCodeDetails.getPostcode();
                    townName = postCodeDetails.getName();
                    setStreetDteails(postalCode, townName);
                    houseNumEditText.setText("");
                    busNumEditText.setText("");
                    // The street is cleared after setStreetDteails, so any stored street name it
                    // wrote is wiped and the user picks a street for the new postcode.
                    streetText.setText("");
                }
            }
        });
    }

    /**
     * Mirror of the postcode lookup, driven from the town field. Picking a town fills the
     * postcode, attaches street suggestions and clears street, house number and box.
     */
    private void setPostalCodeFromTownName(PostalCodeAdapter townadapter) {

        townText.setThreshold(2);
        townText.setAdapter(townadapter);

        townText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                PostCodeDetails postCodeDetails = (PostCodeDetails) parent.getItemAtPosition(index);
                if ((postCodeDetails.getName() != null) && (postCodeDetails.getPostcode() != null)) {
                    townText.setText(postCodeDetails.getName());
                    postCodeText.setText(postCodeDetails.getPostcode());
                    postalCode = postCodeDetails.getPostcode();
                    townName = postCodeDetails.getName();
                    setStreetDteails(postalCode, townName);
                    streetText.setText("");
                    houseNumEditText.setText("");
                    busNumEditText.setText("");

                }
            }
        });
    }

    private void hideKeybord(LinearLayout view) {
        {
            // Hides the soft keyboard for the window that holds the given view's token.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Validates the form and sends the address. On success it writes the values into the cached
     * profile and posts an Addressupdate for "customer.address"; otherwise it highlights empty
     * fields and shows an alert.
     */
    private void updateAddressUIElements(UserProfile userObject) {
        CommonComponents.modifyEditTextBackground(townText);
        CommonComponents.modifyEditTextBackground(streetText);
        CommonComponents.modifyEditTextBackground(frStreetText);
        CommonComponents.modifyEditTextBackground(postCodeText);
        CommonComponents.modifyEditTextBackground(houseNumEditText);

        if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {

            // Postcode, town and a selected country are the minimum for saving; a null sCountry
            // counts as no country selected.
            if (userObject != null && userObject.getCustomer() != null
                    && userObject.getCustomer().getAddress() != null
                    && sCountry != null && !sCountry.isEmpty()
                    && !postCodeText.getText().toString().isEmpty()
                    && !townText.getText().toString().isEmpty()
                    ) {

                // The cached profile is changed before the server confirms it, so afterRefresh can
                // resend the same values after a token refresh.
                userObject.getCustomer().getAddress().setCountryCode(sCountryCode);
                userObject.getCustomer().getAddress().setCountryName(sCountry);
                userObject.getCustomer().getAddress().setPostalCode(postCodeText.getText().toString());
                userObject.getCustomer().getAddress().setLocationName(townText.getText().toString());
                userObject.getCustomer().getAddress().setStreetName(streetText.getText().toString());
                if (isFrSelected){
                    userObject.getCustomer().getAddress().setAdditionalLocationInfo(fr_additional_location_info.getText().toString());
                    userObject.getCustomer().getAddress().setAdditionalDeliveryPtInfo(fr_additional_delivery_pt_info.getText().toString());
                    userObject.getCustomer().getAddress().setDeliveryPoint(fr_delivery_point.getText().toString());
                    userObject.getCustomer().getAddress().setHouseNr(fr_houseNumEditText.getText().toString());
                    userObject.getCustomer().getAddress().setStreetName(frStreetText.getText().toString());
                }
                else {
                    userObject.getCustomer().getAddress().setHouseNr(houseNumEditText.getText().toString());
                    userObject.getCustomer().getAddress().setBox(busNumEditText.getText().toString());
                }
                String client = IntegrationUtility.getInstance().getClient(getContext());
                Client clientObj = new Client(client);
                // The seven-argument Belgian-style address is replaced by the ten-argument French
                // one when France is selected. The box is sent in both forms.
                Address add=new Address(userObject.getCustomer().getAddress().getCountryCode(), userObject.getCustomer().getAddress().getCountryName(), postCodeText.getText().toString(),
                        townText.getText().toString(),
                        streetText.getText().toString(),
                        houseNumEditText.getText().toString(), busNumEditText.getText().toString());
                if (isFrSelected) add=new Address(userObject.getCustomer().getAddress().getCountryCode(), userObject.getCustomer().getAddress().getCountryName(), postCodeText.getText().toString(),
                        townText.getText().toString(),
                        frStreetText.getText().toString(),
                        fr_houseNumEditText.getText().toString(), busNumEditText.getText().toString(),
                        fr_additional_location_info.getText().toString(),
                        fr_additional_delivery_pt_info.getText().toString(),
                        fr_delivery_point.getText().toString());
                Customeupdate customer = new Customeupdate(add);
                Addressupdate reqBody = new Addressupdate(clientObj, customer, "customer.address");
                // selectedReq is set before sending so that a token refresh in between repeats the
                // save.
                selectedReq = UPDATE_USER_DETAILS;
                profileUpdatePresenter.loadPost(languageStr, reqBody);
                pDialog.show();
            } else {
                // Every empty field of both layouts is highlighted, hidden ones included. Only
                // postcode and town, along with a selected country, actually block saving.
                if (houseNumEditText.getText().toString().isEmpty()){CommonComponents.modifyEditTextBackground(houseNumEditText, true);}
                if (streetText.getText().toString().isEmpty()){CommonComponents.modifyEditTextBackground(streetText, true);}
                if (frStreetText.getText().toString().isEmpty()){CommonComponents.modifyEditTextBackground(frStreetText, true);}
                if (townText.getText().toString().isEmpty()){CommonComponents.modifyEditTextBackground(townText, true);}
                if (postCodeText.getText().toString().isEmpty()){CommonComponents.modifyEditTextBackground(postCodeText, true);}

                UserAlerts.showAlertDialog(getContext(),getString(R.string.alert_allfields));;
            }

        } else {
            UserAlerts.showAlertDialog(getContext(),getString(R.string.alert_nonetwork));
        }

    }

    private void updateUserDetails(UserProfile userObject) {
        // A null profile is ignored. Otherwise the profile is cached, persisted under
        // "UserProfileUtil", and the first name is stored as "UserName" in the login preferences.
        if (userObject != null) {
            this.userObject = userObject;
            UserDetailsHelper.getInstance().preserveProfile(getContext(), "UserProfileUtil", userObject);
            if (userObject.getCustomer() != null) {
                String userName = userObject.getCustomer().getFirstName();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("UserName", userName);
                editor.apply();
            }
            if (mVisibilityChanges != null) {
                // Re-enables the parent's views, which updateSpinner had set to INVISIBLE.
                mVisibilityChanges.enableDisableAllCallBack(View.VISIBLE);
            }
            // The cast requires the parent fragment to be a ProfileDetailsFragment whenever
            // parentName is "profledetails".
            if (parentFragment != null && parentFragment.equals("profledetails")) {
                ((ProfileDetailsFragment) getParentFragment()).updateProfileUIElements(userObject);
            }
        }
    } //  ---- end updateUserDetails ------

    /**
     * First restores the stored street name if one exists. Then, only when both postcode and town
     * are known, it attaches street suggestions for that pair.
     */
    private void setStreetDteails(String postalCode, String townName) {
        streetText.setThreshold(2);
        if (userObject != null && userObject.getCustomer() != null && userObject.getCustomer().getAddress() != null) {
            String strName = userObject.getCustomer().getAddress().getStreetName();
            // A null or empty stored street name leaves the street field as it is.
            if (strName != null && !strName.isEmpty()) {
                streetText.setText(strName);
            }
        }
        if (postalCode != null && townName != null) {

            streetAdapter = new PostalCodeAdapter(getContext(), languageStr, postalCode, townName, true);
            streetText.setAdapter(streetAdapter);

            streetText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Street suggestions are plain Strings, unlike the PostCodeDetails items of
                    // the postcode and town lists.
                    String streetName = (String) parent.getItemAtPosition(index);
                    streetText.setText(streetName);

                }
            });
        } else {
            IntegrationUtility.Logc("postal code/town name was NULL while retrieving street details::\n");
        }


    }


    /**
     * Runs only when the stored postcode, town and street are all non-empty; if any is missing,
     * the fields keep what updateEditableFields put in them.
     */
    private void setAddressUIElements(UserProfile userObject) {
        //  ---- in the case of success in getting user profile details
        //  ---- add the retrieved details to the UI elements
        if (userObject != null && userObject.getCustomer() != null
                && userObject.getCustomer().getAddress() != null
                && userObject.getCustomer().getAddress().getPostalCode() != null
                && !userObject.getCustomer().getAddress().getPostalCode().isEmpty()
                && userObject.getCustomer().getAddress().getLocationName() != null
                && !userObject.getCustomer().getAddress().getLocationName().isEmpty()
                && userObject.getCustomer().getAddress().getStreetName() != null
                && !userObject.getCustomer().getAddress().getStreetName().isEmpty()) {

            String postalCode = userObject.getCustomer().getAddress().getPostalCode();
            postCodeText.setText(postalCode);
            String locationName = userObject.getCustomer().getAddress().getLocationName();
            townText.setText(locationName);
            // For BE this also attaches street suggestions for the stored postcode and town, and
            // writes the stored street name.
            if (sCountryCode.equalsIgnoreCase("BE")) {
                setStreetDteails(postalCode, locationName);
            } else {
                @SuppressLint({"NewApi", "LocalSuppress"}) String streetName = streetText.getText().toString();
                streetText.setText(streetText.getText().toString());
            }
            houseNumEditText.setText(userObject.getCustomer().getAddress().getHouseNr());
            busNumEditText.setText(userObject.getCustomer().getAddress().getBox());

            //for FR country
            if (userObject.getCustomer().getAddress().getCountryCode().equals("FR")) {
                fr_houseNumEditText.setText(userObject.getCustomer().getAddress().getHouseNr());
                fr_additional_location_info.setText(userObject.getCustomer().getAddress().getAdditionalLocationInfo());
                fr_additional_delivery_pt_info.setText(userObject.getCustomer().getAddress().getAdditionalDeliveryPtInfo());
                fr_delivery_point.setText(userObject.getCustomer().getAddress().getDeliveryPoint());
                frStreetText.setText(userObject.getCustomer().getAddress().getStreetName());
            }
        }
    }

    public void updateContacts(ArrayList<Integer> updatedPostions) {
    }


    /**
     * Runs once the countries arrive. Order matters: the spinner is set up first, then the profile
     * is reloaded, the fields are filled, and BE autocomplete is wired before the final fill.
     */
    @SuppressLint("NewApi")
    private void updateEditableFields(final CountriesList countryList) {

        // handle enter from virtual keyboard in postcode field
        postCodeText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is acted on only on key down; it moves focus from postcode to town and
                // consumes the event. All other keys are passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    postCodeText.clearFocus();
                    townText.requestFocus();
                    return true;
                }
                return false;
            }
        });
        updateSpinner(countryList);
        userObject = UserDetailsHelper.getInstance().getUserDetails(getContext());
        if (userObject != null && userObject.getCustomer() != null
                && userObject.getCustomer().getAddress() != null) {
            sCountryCode = userObject.getCustomer().getAddress().getCountryCode();

            postCodeText.setText(userObject.getCustomer().getAddress().getPostalCode());
            townText.setText(userObject.getCustomer().getAddress().getLocationName());
        // Which field set is filled depends on isFrSelected as left by an earlier spinner
        // selection.
        if (isFrSelected) {
            fr_houseNumEditText.setText(userObject.getCustomer().getAddress().getHouseNr());
            frStreetText.setText(userObject.getCustomer().getAddress().getStreetName());
            fr_additional_location_info.setText(userObject.getCustomer().getAddress().getAdditionalLocationInfo());
            fr_additional_delivery_pt_info.setText(userObject.getCustomer().getAddress().getAdditionalDeliveryPtInfo());
            fr_delivery_point.setText(userObject.getCustomer().getAddress().getDeliveryPoint());
        }else {
            streetText.setText(userObject.getCustomer().getAddress().getStreetName());
            houseNumEditText.setText(userObject.getCustomer().getAddress().getHouseNr());
            busNumEditText.setText(userObject.getCustomer().getAddress().getBox());
        }
        }

        // These listeners fill postcode, town and street suggestions but, unlike
        // setTownNameFromPostalCode, do not clear street, house number or box.
        if (sCountryCode.equalsIgnoreCase("BE")) {

            postCodeText.setThreshold(2);
            padapter = new PostalCodeAdapter(getContext(), languageStr, null, null, false);
            postCodeText.setAdapter(padapter);

            postCodeText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    PostCodeDetails postCodeDetails = (PostCodeDetails) parent.getItemAtPosition(index);
                    if ((postCodeDetails.getPostcode() != null) && (postCodeDetails.getName() != null)) {
                        postCodeText.setText(postCodeDetails.getPostcode());
                        townText.setText(postCodeDetails.getName());
                        postalCode = postCodeDetails.getPostcode();
                        townName = postCodeDetails.getName();
                        setStreetDteails(postalCode, townName);
                    }
                }
            });

            townText.setThreshold(2);
            townAdapter = new PostalCodeAdapter(getContext(), languageStr, null, null, false);
            townText.setAdapter(townAdapter);

            townText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    PostCodeDetails postCodeDetails = (PostCodeDetails) parent.getItemAtPosition(index);
                    if ((postCodeDetails.getName() != null) && (postCodeDetails.getPostcode() != null)) {
                        townText.setText(postCodeDetails.getName());
                        postCodeText.setText(postCodeDetails.getPostcode());
                        postalCode = postCodeDetails.getPostcode();
                        townName = postCodeDetails.getName();
                        setStreetDteails(postalCode, townName);

                    }
                }
            });

        }
        setAddressUIElements(userObject);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        // Save does nothing when no profile is cached, and shows the no-network alert when
        // offline; updateAddressUIElements checks the network again itself.
        if (i == R.id.saveBtn) {
            if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
                if (userObject != null) {
                    updateAddressUIElements(userObject);
                }
            } else {
                UserAlerts.showAlertDialog(getContext(),getString(R.string.alert_nonetwork));;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the alert dialogs that UserAlerts keeps, so no dialog stays tied to a detached
        // fragment.
        UserAlerts.clearAlertDialouge();
        UserAlerts.clearValidationAlertDialouge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a visible progress dialog, then releases all three presenters' subscriptions
        // when the view is destroyed.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        tokensPresenter.unsubcribeTokensSubcription();
        profileUpdatePresenter.unsubcribeProfileSubcriptions();
        countriesListPresenter.unsubscribe();
    }

    // repeats the request that was pending when the tokens were refreshed
    private void afterRefresh() {
        // A pending save is rebuilt from the current fields and the cached profile; a pending
        // countries request is sent again with the same URL. Any other value of selectedReq does
        // nothing.
        if (selectedReq == UPDATE_USER_DETAILS) {
            updateAddressUIElements(userObject);
        } else if (selectedReq == GET_COUNTRIES_LIST) {
            String url = IntegrationUtility.getInstance().getBaseUrl(getContext()) + languageStr + "/get/countries?";
            countriesListPresenter.loadCountries(url, IntegrationUtility.getInstance().getClient(getContext()));
        }
    }

    /**
     * Callbacks to the hosting screen: logout after refresh-token expiry, showing or hiding all
     * its views with a View visibility constant, and toggling one view by id.
     */
    public interface VisibilityChanges {

        void logout(String msg);

        void enableDisableAllCallBack(int visible);

        void toogleOneView(int id);
    }
}
