/*
 * Shows a customer's phone numbers as read-only text and, in edit mode, as editable rows. Each row
 * has a country-code spinner, a number field and a delete icon, and the edited list is posted back
 * as a profile update. setUserProfile rebuilds the layout and injects two presenters; editClicked
 * asks the countries presenter for phone prefixes, and updateContacts turns the answer into rows.
 * Each row is a LinearLayout whose view id keys tempPhones, so the spinner and text listeners find
 * their Phones entry through their parent's id, while phoneNumsCount and deletedIdsList keep new
 * row ids below four as rows come and go. The save button copies tempPhones into the profile,
 * checks for empty numbers and calls the update presenter, whose reply in updateUser either marks
 * faulty rows or stores and redisplays the profile.
 */
package be.garmevik.toolkit.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import be.garmevik.toolkit.model.adapters.CountryCodesListAdapter;
import be.garmevik.toolkit.model.beans.CountriesList;
import be.garmevik.toolkit.model.beans.ProfileUpdatePostClass;
import be.garmevik.toolkit.model.component.DaggerCountryViewComponent;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.Phones;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.views.contracts.CountryListContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements both presenter contracts, so it receives both the phone-prefix list and the
 * profile-update reply. A profile must reach setUserProfile, directly or through the two-argument
 * constructor, before editClicked, since the layout fields and presenters are only set by
 * initView.
 */
public class PhoneNumberView extends LinearLayout implements CountryListContract.View, ProfileUpdateContract.View {
    /**
     * Filled by the Dagger inject call in initView and null before it; loadCountryCodes is its
     * only use here.
     */
    @Inject
    CountriesListPresenter countriesListPresenter;
    /**
     * Sends ProfileUpdatePostClass requests for updateCustomerContactDetails; the replies are
     * handled in updateUser and showError.
     */
    @Inject
    ProfileUpdatePresenter profileUpdatePresenter;
    /**
     * Phones of the current profile. Its items are the same objects that SetCountryCodeSpinner
     * puts into tempPhones, so edits in loaded rows change them in place.
     */
    ArrayList<Phones> phonesList;
    IZITextView contactInfoText;
    IZITextView addPhoneNumberText;
    /**
     * Set to this view and passed as the inflate parent with attachToRoot false, so inflated
     * spinners, fields and icons are not attached here; each row adds them itself.
     */
    private ViewGroup currentParent;
    Button saveUser;
    private NetComponent mNetComponent;
    String languageStr, client;
    UserProfile userProfile;
    /**
     * Holds the edit rows; its children are the row LinearLayouts whose ids key tempPhones and
     * which the error markers look up by id.
     */
    LinearLayout dynamicPhonesLayout;
    /**
     * Working set of edited phones keyed by row view id. It is cleared on each editClicked, filled
     * as rows are built, and read by proceedSavePhones and both checkAndSetPhoneError methods.
     */
    private HashMap<Integer, Phones> tempPhones = new HashMap<Integer, Phones>();
    Context context;
    private View currentView;
    /**
     * Ids of removed rows, reused last-in-first-out by addPhoneNumberFields, so a new row takes a
     * freed id instead of the plain count, which may still belong to a live row.
     */
    private ArrayList<Integer> deletedIdsList = new ArrayList<Integer>();
    /**
     * Number of keyed rows right after SetCountryCodeSpinner loads them; it decides whether the
     * add link is offered.
     */
    private int tempSize = 0;
    /**
     * Rows currently counted in edit mode: raised for each row built or added, lowered for each
     * delete, and compared with 4 to cap the list.
     */
    private int phoneNumsCount;
    /**
     * Host callback set by editClicked. Each use is null-checked, so saves run before editClicked
     * report nothing to a host.
     */
    SaveCompletedResult saveCompletedResult = null;

    /**
     * Takes the phones from the profile's customer when present and rebuilds the whole view.
     * initView's setPhonesInfo reads the customer, so both the profile and its customer must be
     * non-null here.
     */
    public void setUserProfile(UserProfile userProfile) {
        IntegrationUtility.Log("Inside set userProfile", context);
        this.userProfile = userProfile;
        if (userProfile != null && userProfile.getCustomer() != null) {
            this.phonesList = userProfile.getCustomer().getPhones();
        }
        initView();
    }

    public ArrayList<Phones> getPhonesList() {
        return phonesList;
    }

    public void setPhonesList(ArrayList<Phones> phonesList) {
        this.phonesList = phonesList;

    }

    /**
     * The only constructor that builds content; the attribute-set constructors leave the view
     * empty until setUserProfile is called.
     */
    public PhoneNumberView(Context context, UserProfile userProfile) {
        super(context);
        this.context=context;
        setUserProfile(userProfile);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }


    private void initView() {
        IntegrationUtility.Log("Inside initview", context);
        // Clears any earlier inflation, so repeated calls, such as the one after a successful
        // save, replace the layout and drop any edit rows.
        this.removeAllViews();
        View view = inflate(getContext(), R.layout.phone_number_edit, null);
        setOrientation(VERTICAL);

        addView(view);

        // Client and language are read on each rebuild; editClicked and
        // updateCustomerContactDetails put them into the request URL and body.
        client = IntegrationUtility.getInstance().getClient(context);
        languageStr = IntegrationUtility.getInstance().getLanguage(context);
        dynamicPhonesLayout = (LinearLayout) view.findViewById(R.id.userPhoneNumberLL);

        addPhoneNumberText = (IZITextView) view.findViewById(R.id.custom_add_contact_textview);
        contactInfoText = (IZITextView) view.findViewById(R.id.phoneInfo_textview);
        saveUser = (Button) view.findViewById(R.id.phonenumber_edit_saveBtn);

        currentParent = this;
        currentView = this;
        // Fills the read-only text from userProfile, which needs a profile with a customer at this
        // point.
        setPhonesInfo();

        // The cast needs an Activity context; any other context type throws a ClassCastException
        // here.
        Application application = ((Activity) context).getApplication();
        // Builds a fresh network component on every rebuild with the configured base URL. Its
        // error listener only logs, and it takes no screen action for any result code.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(application))
                .netModule(new NetModule(IntegrationUtility.getInstance().getBaseUrl(getContext()), application, new IntegrationUtility.ResultListener() {
                    @Override
                    public void onError(int result) {
                        IntegrationUtility.Logc("Error recived while refresh " + result);
                        // logout result
                        if (result == 24) {
                            try {
                                IntegrationUtility.Log("Inside set Logout no action taken on screen", context);

                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }

                    }
                }))
                .build();

        // Supplies this view to both modules as the contract view and injects the two presenters,
        // so neither presenter can be used before this call.
        DaggerCountryViewComponent.builder().netComponent(mNetComponent).countriesListModule(new CountriesListModule(this))
                .profileUpdateModule(new ProfileUpdateModule(this)).build().inject(this);

        // Starts in display mode with only the text visible; editClicked reveals the edit controls
        // and cancelClicked hides them again.
        addPhoneNumberText.setVisibility(View.GONE);
        addPhoneNumberText.setTextSize(18);
        dynamicPhonesLayout.setVisibility(View.GONE);
        contactInfoText.setVisibility(View.VISIBLE);

        //Button properties
        saveUser.setText(R.string.save);
        saveUser.setBackgroundResource(R.drawable.button_bg_rounded_corners);
        saveUser.setTextColor(Color.WHITE);
        // Notifies the host first, then saves using the userProfile field as it stands at click
        // time.
        saveUser.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (saveCompletedResult != null) {
                    saveCompletedResult.saveClicked();
                }
                proceedSavePhones(userProfile);
            }
        });
        saveUser.setVisibility(View.GONE);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Switches to edit mode and requests the phone prefixes; the rows themselves are built later
     * in updateContacts. Clearing tempPhones and zeroing phoneNumsCount here makes the rebuilt
     * rows take ids 0, 1, 2 and so on again.
     */
    public void editClicked(SaveCompletedResult saveCompletedResult) {
        this.saveCompletedResult = saveCompletedResult;
        IntegrationUtility.Log("Inside Edit clicked", context);
        addPhoneNumberText.setVisibility(View.VISIBLE);
        dynamicPhonesLayout.setVisibility(View.VISIBLE);
        saveUser.setVisibility(View.VISIBLE);
        contactInfoText.setVisibility(View.GONE);
        tempPhones.clear();
        phoneNumsCount = 0;
        // The URL is the base URL, then the language code, then /get/phones/prefixes?; the client
        // goes to the presenter as a separate argument.
        String baseUrl = IntegrationUtility.getInstance().getBaseUrl(getContext()) + languageStr + "/get/phones/prefixes?";
        countriesListPresenter.loadCountryCodes(baseUrl, client);
    }

    /**
     * Only hides the edit controls. The rows and tempPhones stay as they are until the next
     * editClicked, and loaded Phones edited in place keep their changes.
     */
    public void cancelClicked() {
        IntegrationUtility.Log("Inside cancel clicked", context);
        addPhoneNumberText.setVisibility(View.GONE);
        dynamicPhonesLayout.setVisibility(View.GONE);
        saveUser.setVisibility(View.GONE);
        contactInfoText.setVisibility(View.VISIBLE);
    }

    /**
     * For example, country 32 with number 12345 yields +32 12345. With several phones, each pair
     * goes on its own line, and pairs with a null country or number are skipped.
     */
    public void setPhonesInfo() {
        // Adds the multi-line flag to the current input type so the newline-joined numbers show on
        // separate lines.
        contactInfoText.setInputType(contactInfoText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        if (userProfile.getCustomer().getPhones() != null && userProfile.getCustomer().getPhones().size() > 0) {
            int size = userProfile.getCustomer().getPhones().size();
            if (size > 1) {
                IntegrationUtility.Log("More than one number found", context);
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    ArrayList<Phones> phones = userProfile.getCustomer().getPhones();
                    if (phones.get(i).getCountry() != null && phones.get(i).getNumber() != null) {
                        stringBuilder.append("+");
                        stringBuilder.append(phones.get(i).getCountry());
                        stringBuilder.append(" ");
                        stringBuilder.append(phones.get(i).getNumber());
                        // No newline is added after the last index; if the last entry is skipped,
                        // the text ends with the previous entry's newline.
                        if (i != size - 1) {
                            stringBuilder.append("\n");
                        }
                    }

                }
                contactInfoText.setText(stringBuilder.toString());
            } else {
                IntegrationUtility.Log("Single number found", context);
                contactInfoText.setText("+" + userProfile.getCustomer().getPhones().get(0).getCountry() + " " + userProfile.getCustomer().getPhones().get(0).getNumber());
            }

        } else {
            // A placeholder string resource stands in when the customer has no phones.
            contactInfoText.setText(R.string.phone_number);
            IntegrationUtility.Log("Numbers not found", context);
        }
    }

    public HashMap<Integer, Phones> getTempPhones() {
        return tempPhones;
    }

    public void setTempPhones(HashMap<Integer, Phones> tempPhones) {
        this.tempPhones = tempPhones;
    }

    /**
     * Rebuilds every edit row from phonesList against the prefix list: one horizontal row per
     * phone, with the row id as its tempPhones key. A null or empty prefix list turns the spinner
     * into a one-item list that shows the number instead of codes.
     */
    private void SetCountryCodeSpinner(final ArrayList<Integer> list) {
        if (dynamicPhonesLayout != null) {
            dynamicPhonesLayout.removeAllViews();
            IntegrationUtility.Logc("Removed all views dynamicLayout");
        }
        final CountryCodesListAdapter countryListAdapter = new CountryCodesListAdapter(getContext(), R.layout.custom_spinner_items, list);

        // A null list becomes empty, so a profile without phones falls to the branch that only
        // wires up the add link.
        if (phonesList == null) {
            phonesList = new ArrayList<Phones>();
        }
        if (phonesList.size() > 0) {
            for (int i = 0; i < phonesList.size(); i++) {
                // Create LinearLayout
                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // The children's weights add up to the row's 3 (spinner 1, number 1.7, delete icon
                // 0.3); with zero widths, the spinner gets a third of the row.
                ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3f));
                // After editClicked zeroes the counter, this id equals the loop index i; the
                // lookup of phonesList by phoneNumsCount below relies on that.
                ll.setId(phoneNumsCount);

                //Country code spinner
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                spinnerParams.weight = 1f;
                Spinner spinner = (Spinner) LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner, currentParent, false).findViewById(R.id.customspCountryCodes);
                spinner.setLayoutParams(spinnerParams);
                if (list != null && list.size() > 0) {

                    spinner.setAdapter(countryListAdapter);
                    //set Selection byDefault spinner Countrycode
                    int selection = 0;
                    String countryCodeName = phonesList.get(i).getCountry();
                    Integer defaultCountryCode = 0;
                    // Picks the last index whose code text equals the phone's country. For
                    // example, list 32, 33, 352 with country 33 gives selection 1, and no match
                    // leaves 0.
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k) != null) {
                            if (list.get(k).toString().equals(countryCodeName)) {
                                selection = k;
                            }
                        }
                    }
                    Phones phones1 = phonesList.get(phoneNumsCount);
                    phones1.setCountry(countryCodeName);
                    // Stores the Phones object from phonesList itself, so later spinner and text
                    // changes edit the profile's entries directly.
                    tempPhones.put(phoneNumsCount, phones1);
                    spinner.setSelection(selection);
                } else {
                    // Without country codes the spinner shows this row's number, keeps its country
                    // or falls back to 32, keyed by the row id.
                    ArrayList<String> tempNumbersList = new ArrayList<String>();
                    tempNumbersList.add(phonesList.get(i).getNumber());
                    Phones phones1 = phonesList.get(i);
                    if (phones1.getCountry() == null) {
                        phones1.setCountry("32");
                    }
                    tempPhones.put(phoneNumsCount, phones1);
                    spinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, tempNumbersList));
                }


                // Writes the chosen code into the Phones keyed by this row's id, which it finds
                // through the spinner's parent row.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (list != null && list.size() > 0) {
                            Integer countryObj = countryListAdapter.getItem(i);
                            Integer trueCountryObj = null;
                            // Compares the picked code with the list entry at the same position,
                            // so trueCountryObj becomes that code when the adapter and list agree
                            // there.
                            for (Integer countryObj1 : list) {
                                if (countryObj.intValue() == list.get(i).intValue()) {
                                    trueCountryObj = countryObj;
                                }
                            }
                            int id = ((View) spinner.getParent()).getId();
                            if (tempPhones.containsKey(id)) {
                                Phones phones = tempPhones.get(id);
                                phones.setCountry(Integer.toString(countryObj));
                                tempPhones.put(id, phones);
                            }

                            // Reselects the adapter position of the picked code.
                            int selection1 = countryListAdapter.getPosition(trueCountryObj);
                            spinner.setSelection(selection1);
                        } else {
                            // Without codes, the handler resets key 0 to the first loaded phone
                            // and shows its number, whichever row fired.
                            ArrayList<String> tempNumbersList = new ArrayList<String>();
                            tempNumbersList.add(phonesList.get(0).getNumber());
                            String countryCodeName = phonesList.get(0).getCountry();
                            Phones phones1 = phonesList.get(0);
                            phones1.setCountry(countryCodeName);
                            tempPhones.put(0, phones1);

                            ArrayAdapter<String> numberadapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, tempNumbersList);
                            spinner.setAdapter(numberadapter);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                ll.addView(spinner);

                LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                EditText phoneNumberEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.custom_edittextview, currentParent, false).findViewById(R.id.phone_number_edittext);
                // Shows the loaded number; the watcher below writes each later change back into
                // the keyed Phones.
                phoneNumberEditText.setText(phonesList.get(i).getNumber());
                phoneNumberEditText.setLongClickable(false);
                if (tempPhones.containsKey(phoneNumsCount)) {
                    Phones phones = tempPhones.get(phoneNumsCount);
                    String number = phones.getNumber();
                    phones.setNumber(number);
                    tempPhones.put(phoneNumsCount, phones);
                } else {
                    IntegrationUtility.Logc("Key Not found...\n");
                }

                numberParams.weight = 1.7f;
                phoneNumberEditText.setLayoutParams(numberParams);
                phoneNumberEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The key is looked up from the parent's id on every change, so a reused
                        // id finds its current entry; text in a row without a key is not stored.
                        int id = ((View) phoneNumberEditText.getParent()).getId();
                        if (tempPhones.containsKey(id)) {
                            Phones phones = tempPhones.get(id);
                            phones.setNumber(s.toString());
                            tempPhones.put(id, phones);
                        }
                    }
                });
                ll.addView(phoneNumberEditText);

                //Delete icon
                LinearLayout.LayoutParams deleteIconParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                final ImageView deleteContact = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.custom_deleteview, currentParent, false).findViewById(R.id.deleteContact);
                deleteIconParams.weight = 0.3f;
                deleteContact.setLayoutParams(deleteIconParams);
                deleteContact.setPadding(5, 0, 0, 0);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.addView(deleteContact);
                // Deletion works from the icon's parent row, so the icon itself is passed along
                // with the layout and prefix list.
                deleteContact.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View delete) {
                        deletePhoneNumberFields(dynamicPhonesLayout, addPhoneNumberText, deleteContact, list);

                    }
                });

                // The icon is made visible only when two or more phones are loaded; otherwise the
                // inflated layout's own visibility applies.
                if (phonesList.size() > 1) {
                    deleteContact.setVisibility(View.VISIBLE);
                }

                ll.setPadding(0, 0, 0, 10);
                this.dynamicPhonesLayout.addView(ll);
                phoneNumsCount++;
            }

            // For example, three loaded phones give tempSize 3 and the add link is shown; four or
            // more hide it.
            tempSize = tempPhones.size();



            /*Limiting maximum addition of phone numbers into four*/
            if (tempSize < 4) {
                addPhoneNumberText.setVisibility(View.VISIBLE);
                addPhoneNumberText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // phoneNumsCount is read at click time, so the next row id reflects rows
                        // added or deleted since this listener was set.
                        addPhoneNumberFields(phoneNumsCount, dynamicPhonesLayout, addPhoneNumberText, list, phonesList);

                    }
                });
            } else {
                addPhoneNumberText.setVisibility(View.GONE);
            }
        } else {

            // With no loaded phones, the add link is the only way to create a row; the first click
            // builds row 0.
            addPhoneNumberText.setVisibility(View.VISIBLE);
            addPhoneNumberText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    addPhoneNumberFields(phoneNumsCount, dynamicPhonesLayout, addPhoneNumberText, list, phonesList);

                }
            });

        }
    }

    /**
     * Appends one empty row while fewer than four rows are counted. rowId arrives as
     * phoneNumsCount and may be swapped for a freed id.
     */
    private void addPhoneNumberFields(int rowId, final LinearLayout dynamicPhonesLayout, TextView addphone, final ArrayList<Integer> list, List<Phones> phoneList) {
        // Default code for the no-prefix branch: 33 when the customer's address country code is
        // FR, otherwise 32. The customer's address must be non-null.
        String defaultCountryCodeDynamic = "32";
        if (userProfile != null && userProfile.getCustomer().getAddress().getCountryCode().equals("FR")) {
            defaultCountryCodeDynamic = "33";
        } else {
            defaultCountryCodeDynamic = "32";
        }
        //to make sure we show the deleteicon all the time when the count is more than one
        if (dynamicPhonesLayout.getChildCount() > 0) {
            final ImageView deleteIcon = (ImageView) dynamicPhonesLayout.getChildAt(0).findViewById(R.id.deleteContact);
            if (deleteIcon != null) {
                if (deleteIcon.getVisibility() == View.GONE)
                    deleteIcon.setVisibility(View.VISIBLE);
            }
        }

        // This is the cap of four rows: with rows 0 to 3 shown the count is 4, and only the link
        // is hidden.
        if (rowId < 4) {

            // reuse the id of the last deleted row
            if (deletedIdsList.size() > 0) {

                // For example, with rows 0, 1 and 2, deleting 0 drops the count to 2 while row 2
                // still exists; taking 0 from deletedIdsList avoids a second row with id 2.
                rowId = deletedIdsList.get(deletedIdsList.size() - 1);
                deletedIdsList.remove(deletedIdsList.size() - 1);
            }

            final CountryCodesListAdapter countryListAdapter = new CountryCodesListAdapter(context, R.layout.custom_spinner_items, list);

            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // Same row weight 3 as loaded rows, although the children here sum to 2.85 (1, 1.6 and
            // 0.25).
            ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3f));
            ll.setId(rowId);


            //country code spinner
            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            spinnerParams.weight = 1f;
            final Spinner spinner = (Spinner) LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner, currentParent, false).findViewById(R.id.customspCountryCodes);
            spinner.setLayoutParams(spinnerParams);

            if (list != null && list.size() > 0) {
                spinner.setAdapter(countryListAdapter);

                //set Selection byDefault spinner Countrycode

                String codetemp = "33";
                if (!userProfile.getCustomer().getAddress().getCountryCode().equals("FR")) {
                    if (phoneList.size() > 0)
                        codetemp = phonesList.get(0).getCountry();
                    else
                        codetemp = "32";

                }
                int selection = 0;
                Integer defaultCountryCode = 0;
                // As for loaded rows, the last matching index wins, and no match leaves position
                // 0.
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k) != null) {
                        if (list.get(k).toString().equals(codetemp)) {
                            selection = k;
                        }
                    }
                }
                spinner.setSelection(selection);

                // A new Phones with only a country goes under the row id. Its number stays null
                // until the watcher runs, and updateCustomerContactDetails counts null as empty.
                Phones ph = new Phones();
                ph.setCountry(codetemp);
                tempPhones.put(rowId, ph);
            } else {
                // Without codes, this branch reuses the first loaded phone under key 0, so
                // phonesList must hold at least one entry.
                ArrayList<String> tempNumbersList = new ArrayList<>();
                tempNumbersList.add(phonesList.get(0).getNumber());
                Phones phones1 = phonesList.get(0);
                phones1.setCountry(defaultCountryCodeDynamic);
                tempPhones.put(0, phones1);
                spinner.setAdapter(new ArrayAdapter<>(context, R.layout.custom_spinner_items, tempNumbersList));
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spinner.setSelection(position);
                    if (list != null && list.size() > 0) {
                        Integer countryObj = countryListAdapter.getItem(position);
                        // Same parent-id lookup as loaded rows; a row without a key ignores the
                        // pick.
                        int id1 = ((View) spinner.getParent()).getId();

                        if (tempPhones.containsKey(id1)) {
                            Phones phones = tempPhones.get(id1);
                            phones.setCountry(Integer.toString(countryObj));
                            tempPhones.put(id1, phones);
                        }
                    } else {
                        String countryCodeName = phonesList.get(0).getCountry();
                        Phones phones1 = phonesList.get(0);
                        phones1.setCountry(countryCodeName);
                        tempPhones.put(0, phones1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            ll.addView(spinner);

            LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            final EditText phoneNumberEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.custom_edittextview, currentParent, false).findViewById(R.id.phone_number_edittext);
            phoneNumberEditText.setLongClickable(false);
            phoneNumberEditText.setText("");
            numberParams.weight = 1.6f;
            phoneNumberEditText.setLayoutParams(numberParams);
            phoneNumberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Finds the entry by the row's current id on each change, which stays right
                    // after the id has been reused.
                    int id = ((View) phoneNumberEditText.getParent()).getId();
                    if (tempPhones.containsKey(id)) {
                        Phones phones = tempPhones.get(id);
                        phones.setNumber(s.toString());
                        tempPhones.put(id, phones);
                    }
                }
            });

            ll.addView(phoneNumberEditText);

            LinearLayout.LayoutParams deleteIconParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            final ImageView deleteContact = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.custom_deleteview, currentParent, false).findViewById(R.id.deleteContact);
            deleteIconParams.weight = 0.25f;
            deleteContact.setLayoutParams(deleteIconParams);
            deleteContact.setPadding(5, 0, 0, 0);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            // The count is raised before the icon check, so the second and later rows get a
            // visible, wired delete icon, while a lone first row keeps it hidden.
            phoneNumsCount++;
            deleteContact.setVisibility(View.GONE);
            ll.addView(deleteContact);
            if (phoneNumsCount > 1) {
                deleteContact.setVisibility(View.VISIBLE);
                deleteContact.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePhoneNumberFields(dynamicPhonesLayout, addPhoneNumberText, deleteContact, list);
                    }
                });
            }
            ll.setPadding(0, 0, 0, 10);
            dynamicPhonesLayout.addView(ll);
            // Reaching four hides the link right after the fourth row is added.
            if (phoneNumsCount == 4)
                addphone.setVisibility(View.GONE);
        } else {
            addphone.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the icon's row: it drops the row's tempPhones entry, records the id for reuse,
     * removes the view and lowers phoneNumsCount.
     */
    public void deletePhoneNumberFields(LinearLayout dynamicPhonesLayout, TextView addPhoneNumberText, ImageView mdeleteContact, ArrayList<Integer> countyList) {
        int id = ((View) mdeleteContact.getParent()).getId();
        if (!tempPhones.isEmpty()) {
            if (tempPhones.containsKey(id)) {
                if (tempPhones.get(id) != null) {
                    // The id is recorded only when an entry existed, so removing a row without a
                    // key frees no id.
                    tempPhones.remove(id);
                    deletedIdsList.add(id);
                }
            }
        }
        dynamicPhonesLayout.removeView((LinearLayout) mdeleteContact.getParent());
        phoneNumsCount--;
        // With one row left, its delete icon is hidden so the last row cannot be removed.
        if (phoneNumsCount == 1) {
            if (dynamicPhonesLayout.getChildCount() > 0) {
                final ImageView deleteIcon = (ImageView) dynamicPhonesLayout.getChildAt(0).findViewById(R.id.deleteContact);
                if (deleteIcon != null) {
                    if (deleteIcon.getVisibility() == View.VISIBLE)
                        deleteIcon.setVisibility(View.GONE);
                }
            }
        }

        if (phoneNumsCount < 4) {
            addPhoneNumberText.setVisibility(VISIBLE);

            // Re-registers the add handler with the current layout and prefix list, so the link
            // works again after it was hidden at four rows.
            this.addPhoneNumberText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    addPhoneNumberFields(phoneNumsCount, PhoneNumberView.this.dynamicPhonesLayout, PhoneNumberView.this.addPhoneNumberText, countyList, phonesList);

                }
            });
        } else {
            this.addPhoneNumberText.setVisibility(View.GONE);

        }


    }

    /**
     * Contract callback carrying the phone prefixes as integers; it builds the edit rows from
     * them.
     */
    @Override
    public void updateContacts(ArrayList<Integer> list) {
        SetCountryCodeSpinner(list);
    }

    @Override
    public void showComplete() {

    }

    @Override
    public void update(CountriesList obj) {

    }

    /**
     * A VALIDATION_FAULTS message marks the faulty rows and reports the error. Any other reply is
     * treated as the saved profile: it is stored and redisplayed, and the host is told.
     */
    @Override
    public void updateUser(UserProfile obj) {
        if (obj.getMsg() != null && obj.getMsg().equalsIgnoreCase("VALIDATION_FAULTS")) {
            for (int i = 0; i < obj.getVal().size(); i++) {
                if (obj.getVal().get(i).getField().contains("customer.phones.")) {
                    // split takes a regular expression, so each dot matches any character. For
                    // example, customer.phones.2 gives parts[1] = 2, while
                    // customer.phones.2.number fails to parse and marks every row.
                    String[] parts = obj.getVal().get(i).getField().split(".phones.");
                    if (parts.length > 1) {
                        try {
                            // The Integer argument unboxes to the int overload, which marks one
                            // entry by position.
                            checkAndSetPhoneError(Integer.valueOf(Integer.parseInt(parts[1])));
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkAndSetPhoneError(true);
                        }

                    } else {
                        checkAndSetPhoneError(true);
                    }

                }

            }

            // The alert lists all faults after the rows have been marked.
            UserAlerts.showValidatioAlert(getContext(), obj.getVal());
            if (saveCompletedResult != null)
                saveCompletedResult.saveError(obj.getMsg());
        } else {
            // Stores the returned profile, and setUserProfile then rebuilds the view, which ends
            // edit mode before the host is told.
            UserDetailsHelper.getInstance().preserveProfile(getContext(), "UserProfileUtil", obj);
            setUserProfile(obj);
            if (saveCompletedResult != null)
                saveCompletedResult.saveProcessed(obj);

        }
    }

    @Override
    public void showError(String errorMessage) {

        // Forwards presenter errors to the host only; no alert is shown here.
        if (saveCompletedResult != null)
            saveCompletedResult.saveError(errorMessage);

    }

    /*Saving User Profile*/
    public void proceedSavePhones(UserProfile userProfile) {
        // Online, it replaces the customer's phones with tempPhones' values in the map's iteration
        // order; if tempPhones is empty the profile keeps its phones. Offline, it only shows an
        // alert and does not tell the host.
        if (IntegrationUtility.getInstance().isConnectedToNetwork(context)) {
            if (userProfile != null) {
                if (!tempPhones.isEmpty()) {
                    ArrayList<Phones> tempPhonesUpdate = new ArrayList<Phones>();
                    for (HashMap.Entry<Integer, Phones> entry : tempPhones.entrySet()) {
                        tempPhonesUpdate.add(entry.getValue());
                    }
                    userProfile.getCustomer().setPhones(tempPhonesUpdate);
                }

                updateCustomerContactDetails(languageStr, userProfile);
            }
        } else {
            UserAlerts.showAlertDialog(context, context.getString(R.string.alert_nonetwork));
        }
    }

    /**
     * Refuses to send while any phone has a null or empty number, showing and reporting the
     * all-fields message; otherwise it posts the customer with the field list
     * customer.phones,customer.email.
     */
    private void updateCustomerContactDetails(String languageStr, UserProfile userProfile) {
        boolean dobval = true;
        if (userProfile != null && userProfile.getCustomer() != null && userProfile.getCustomer().getPhones() != null) {

            for (int i = 0; i < userProfile.getCustomer().getPhones().size(); i++) {
                // A null number counts as empty; rows added but never typed in carry a null number
                // until the watcher sets one.
                if (userProfile.getCustomer().getPhones().get(i).getNumber() == null || userProfile.getCustomer().getPhones().get(i).getNumber().isEmpty()) {
                    dobval = false;
                }
            }
            // Called with false, so rows with text get the false flag and empty rows get true, the
            // same flag the server-fault path sets on flagged rows.
            checkAndSetPhoneError(false);
        }

        // The network is checked again here because this method is the one that sends the request.
        if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
            if (userProfile != null && userProfile.getCustomer() != null && dobval == true) {
                Client clientTemp = new Client(client);
                ProfileUpdatePostClass profileUpdatePost = new ProfileUpdatePostClass(clientTemp, userProfile.getCustomer(), "customer.phones,customer.email");
                profileUpdatePresenter.updateProfile(languageStr, profileUpdatePost);
            } else {
                if (saveCompletedResult != null)
                    saveCompletedResult.saveError(context.getString(R.string.alert_allfields));
                UserAlerts.showAlertDialog(context, context.getString(R.string.alert_allfields));
            }
        } else {
            if (saveCompletedResult != null)
                saveCompletedResult.saveError(context.getString(R.string.alert_nonetwork));
            UserAlerts.showAlertDialog(context, context.getString(R.string.alert_nonetwork));
        }
    }


    /*Validation logic*/
    private void checkAndSetPhoneError(boolean state) {
        // Applies state to rows whose number has text and true to empty ones. A null number throws
        // inside the try and is only logged, leaving that row's background unchanged.
        for (HashMap.Entry<Integer, Phones> entry : tempPhones.entrySet()) {
            try {
                if (tempPhones.get(entry.getKey()) != null && tempPhones.get(entry.getKey()).getNumber().length() > 0)
                    CommonComponents.modifyEditTextBackground(dynamicPhonesLayout.findViewById(entry.getKey())
                            .findViewById(R.id.phone_number_edittext), state);
                else
                    CommonComponents.modifyEditTextBackground(dynamicPhonesLayout.findViewById(entry.getKey())
                            .findViewById(R.id.phone_number_edittext), true);
            } catch (Exception e) {
                e.printStackTrace();
                IntegrationUtility.Logc(e.getLocalizedMessage());
            }
        }
    }
    /**
     * Marks only the entry at position enableCount in tempPhones' iteration order, with null
     * entries counted too; an index past the map's size marks nothing.
     */
    private void checkAndSetPhoneError(int enableCount){
        int i=0;
        for(HashMap.Entry<Integer,Phones> entry: tempPhones.entrySet()){
            try {
                if (tempPhones.get(entry.getKey()) != null) {

                    if(enableCount==i)
                        CommonComponents.modifyEditTextBackground(dynamicPhonesLayout.findViewById(entry.getKey()).
                                findViewById(R.id.phone_number_edittext), true);

                }
            }catch (Exception e){
                e.printStackTrace();
                IntegrationUtility.Logc(e.getLocalizedMessage());
            }
            i++;
        }
    }

    /**
     * Host callbacks: saveClicked runs before each save, saveProcessed receives the stored
     * profile, and saveError receives a message from validation, network or server failures.
     */
    public interface SaveCompletedResult {
        void saveProcessed(UserProfile userProfile);

        void saveError(String msg);

        void saveClicked();

        void logout(String msg);
    }

}
