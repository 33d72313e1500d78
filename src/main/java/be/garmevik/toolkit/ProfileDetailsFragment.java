/*
 * Shows a signed-in customer's profile and lets the customer edit it in three sections. The first
 * covers title, name, birth date and language, the second the address, and the third email and
 * phone numbers. Each section switches between a read-only summary and an edit form through its
 * own toggle, and opening one form closes the others. On start it fetches the profile through an
 * injected presenter, or reads the stored copy when offline, then saves it locally and renders the
 * summaries. Presenter replies come back through the contract callbacks this class implements.
 * Saves change the held UserProfile in place and send it with a list of the fields that changed,
 * and the reply renders the page again. selectedReq tags the request in flight so that errors,
 * token refreshes and the post-save layout know which flow they belong to.
 */
package be.garmevik.toolkit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import be.garmevik.toolkit.model.adapters.CountryCodesListAdapter;
import be.garmevik.toolkit.model.beans.CountriesList;
import be.garmevik.toolkit.model.beans.ProfileUpdatePostClass;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.DaggerProfileFragmentComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.model.module.ProfileScreenModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.TokenModule;
import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileScreenPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.CustomerDOB;
import be.garmevik.toolkit.util.Objects.Phones;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.views.AddressEditFragment;
import be.garmevik.toolkit.views.TransparentProgressDialog;
import be.garmevik.toolkit.views.UserAlerts;
import be.garmevik.toolkit.views.contracts.CountryListContract;
import be.garmevik.toolkit.views.contracts.ProfileScreenContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;
import be.garmevik.toolkit.views.contracts.TokensContract;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves as the view for the profile, profile-update, country-list and token contracts, and as the
 * callback for the embedded AddressEditFragment. The hosting screen hears about visibility changes
 * and logouts only if it has set mVisibilityChange.
 */
public class ProfileDetailsFragment extends Fragment implements View.OnClickListener, ProfileScreenContract.View, ProfileUpdateContract.View, CountryListContract.View, TokensContract.View, AddressEditFragment.VisibilityChanges {
    /**
     * Request tags kept in selectedReq, and for CONTACT_EDIT also in current_req. In this file
     * only equality with those fields is checked, so any distinct values would behave the same
     * here.
     */
    static final int CONTACT_EDIT = 3333;
    private static final int GET_USER_DETAILS = 1234;
    private static final int UPDATE_USER_PHONE_LOGIN_EMAIL = 888;
    private static final int UPDATE_USER_PHONE_NUMBER = 444;
    private static final int UPDATE_USER_LOGIN_EMAIL = 777;
    private static final int UPDATE_USER_TITLE_DOB_DETAILS = 555;
    private static final String EMPTY = "";

    private static final String PROFILE_FRAGMENT = "ProfileDetails";
    private static final String TAG = "ProfileDetails";
    boolean isOkToUpdate = false;

    static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    static final String LANGUAGE_STRING = "selecteLanguage";
    private CoordinatorLayout coordinatorLayout;
    private Button backButton;
    private RadioGroup radioGroup;
    private RadioGroup languageGroup;
    private LinearLayout addressEditLayout;
    private TextView addressText;
    private TextView addressEdit;
    private TextView salutationEdit;
    private LinearLayout salutationEditLayout;
    private Button salutationSaveBtn;
    private TextView salutationText;
    private RadioButton rButton;
    /**
     * Title sent with a name save and passed to the name-change screen. Only the title radio group
     * listener sets it: "Ms" for the second button and "Mr" for anything else.
     */
    private String tiltle;
    private EditText firstNameEditText;
    private String firstNameSet;
    private EditText lastNameEditText;
    private String lastNameSet;
    /**
     * Language picked in the edit form, "nl" or "fr". It is sent as the customer's language when
     * the name section is saved.
     */
    private String sLanguage;
    /**
     * Language of the screen and its requests, forced to nl or fr in onCreate. It is also the
     * locale for parsing and showing dates, and part of the country-prefix URL.
     */
    private String languageStr;
    /**
     * Client identifier read from IntegrationUtility. Fetches send it as given, and updates wrap
     * it in a Client object.
     */
    String client;

    private TextView dateView;
    private TextView monthView;
    private TextView yearView;
    /**
     * Profile currently shown and edited. Saves change its customer object directly, and the
     * cancel actions replace it with the stored copy from UserDetailsHelper, which discards those
     * edits.
     */
    private UserProfile user;
    private SharedPreferences sharedpreferences;
    private TextView contactInfoEdit;
    private LinearLayout contactInfoEditLayout;
    private Button contactInfoSaveBtn;
    private TextView contactInfoText;
    private EditText emailEditText;
    private String emailSet;
    /**
     * Recomputed on every contact save. It turns false when any phone in the profile has an empty
     * or null number.
     */
    private boolean numberSet = false;
    private View currentView;
    private LinearLayout dynamicPhonesLayout;
    private int tempSize = 0;
    /**
     * Set only to CONTACT_EDIT, by the contact edit toggle. updateContacts checks it, so a
     * country-code list opens the contact editor only when that toggle asked for it.
     */
    private int current_req = 0;
    /**
     * Phones being edited, keyed by the view id of their row. Spinner and text listeners find
     * their entry through the parent row's id, so an entry survives row removal and id reuse. The
     * save button copies the values in the map's iteration order.
     */
    private HashMap<Integer, Phones> tempPhones = new HashMap<>();

    /**
     * Container from onCreateView. Phone-row parts are inflated against it without being attached,
     * and each is then given explicit LinearLayout params.
     */
    private ViewGroup currentParent;
    /**
     * Number of phone rows on screen. It also serves as the id of the next row built from the
     * profile and as the index passed to addPhoneNumberFields, and it stops growing at 4.
     */
    private int phoneNumsCount;
    /**
     * Progress dialog shown when a request starts. showError and showComplete cancel it, and
     * onDestroyView dismisses it if still showing.
     */
    private TransparentProgressDialog pDialog;

    private DatePickerDialog fromDatePickerDialog;

    @Inject
    ProfileScreenPresenter profilePresenter;
    @Inject
    ProfileUpdatePresenter profileUpdatePresenter;
    @Inject
    CountriesListPresenter countriesListPresenter;
    /**
     * Date the birth-date picker opens on. It is filled from the stored birth date or from the
     * last pick, stays null until then, and is also null after a failed parse.
     */
    private Calendar pickerCalendar = null;
    /**
     * Tag of the last request sent. showError, afterRefresh and updateProfileUIElements read it to
     * decide what to do with the outcome.
     */
    private int selectedReq = 0;
    /**
     * Ids of deleted phone rows. addPhoneNumberFields reuses them last-in-first-out, so a new row
     * takes a freed id below 4 instead of one a live row still holds.
     */
    private ArrayList<Integer> deletedIdsList = new ArrayList<>();
    /**
     * Child fragment showing the address form while that section is in edit mode. It is null
     * otherwise.
     */
    AddressEditFragment addressEditFragment = null;
    /**
     * Host callback for visibility and logout events. Every use checks it for null, and
     * onDestroyView clears it.
     */
    private IntegrationUtility.VisibilityChange mVisibilityChange = null;
    IZITextView pendinNameChangeTv;
    /**
     * Text in the form "<salutation> <first> <last>" built from the last fetched profile and
     * passed to the name-change screen.
     */
    String sendUserName;
    private NetComponent mNetComponent;

    /**
     * Must be called by the host to receive visibility, logout and refresh-expiry notifications;
     * without it they are dropped silently.
     */
    public void setmVisibilityChange(IntegrationUtility.VisibilityChange mVisibilityChange) {
        this.mVisibilityChange = mVisibilityChange;
    }

    /**
     * Puts the message and language into the fragment arguments. onCreate takes its language from
     * IntegrationUtility, not from these arguments.
     */
    public static ProfileDetailsFragment newInstance(String sLanguage, String msg) {
        ProfileDetailsFragment f = new ProfileDetailsFragment();
        Bundle args = new Bundle(1);
        args.putString(EXTRA_MESSAGE, msg);
        args.putString(LANGUAGE_STRING, sLanguage);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = IntegrationUtility.getInstance().getClient(getContext());
        languageStr = IntegrationUtility.getInstance().getLanguage(getContext());

        // Any value other than nl or fr falls back to nl, including null and empty. For example
        // "de" becomes "nl", while "FR" passes unchanged because the check ignores case.
        if (languageStr == null || TextUtils.isEmpty(languageStr)) {
            IntegrationUtility.Logc("Language  is not NL or FR so using default Language");
            languageStr = "nl";
        } else {
            Log.i(TAG, "Language selected is: " + languageStr);

            if (!languageStr.equalsIgnoreCase("nl") && !languageStr.equalsIgnoreCase("fr")) {
                IntegrationUtility.Logc("Language  is not NL or FR so using default Language");
                languageStr = "nl";
            }

        }

        pDialog = new TransparentProgressDialog(getContext());
        // Private preference file where updateUserDetails records the customer's first name under
        // "UserName".
        sharedpreferences = getContext().getSharedPreferences("LoginComponent", Context.MODE_PRIVATE);
        // Builds the network graph on the "rest/v2/" server URL with an error callback for token
        // refresh. Error code 24 makes the host log out with reason "RefreshTokenExpired", and any
        // other code is only logged.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(getActivity().getApplication()))
                .netModule(new NetModule(IntegrationUtility.getInstance().getServerUrlXVersion(getContext(), "rest/v2/"), getActivity().getApplication(), (error) -> {
                    IntegrationUtility.Logc("Error recived while refresh " + error);
                    if (error == 24) {
                        try {
                            if (mVisibilityChange != null) {
                                mVisibilityChange.logout("RefreshTokenExpired");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }))
                .build();

        // Injects the three presenters, each module getting this fragment as its view. This must
        // finish here, because onStart calls profilePresenter straight away.
        DaggerProfileFragmentComponent.builder()
                .netComponent(mNetComponent)
                .profileScreenModule(new ProfileScreenModule(this))
                .profileUpdateModule(new ProfileUpdateModule(this))
                .countriesListModule(new CountriesListModule(this))
                .tokenModule(new TokenModule(this, getActivity()))
                .build().inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_details_fragment, container, false);
        // Kept as the inflation root for phone rows built later.
        this.currentParent = container;
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);

        addressEditLayout = v.findViewById(R.id.address_layout);
        salutationEditLayout = v.findViewById(R.id.salutation_edit_layout);
        backButton = v.findViewById(R.id.backBtn);

        addressText = v.findViewById(R.id.address_edittext);
        addressEdit = v.findViewById(R.id.edit_address);
        salutationEdit = v.findViewById(R.id.edit_salutation);
        salutationSaveBtn = v.findViewById(R.id.salutation_saveBtn);
        salutationText = v.findViewById(R.id.saluation_edittext);
        contactInfoText = v.findViewById(R.id.contactInfo_edittext);
        pendinNameChangeTv = v.findViewById(R.id.saluation_pending_name_change);
        dynamicPhonesLayout = v.findViewById(R.id.userPhoneNumberLL);
        // "Add phone" link. Its click listener is set when the contact editor opens and again
        // after each deletion.
        addPhoneNumberText = v.findViewById(R.id.custom_add_contact_textview);
        dateView = v.findViewById(R.id.date_edittext);
        monthView = v.findViewById(R.id.month_edittext);
        yearView = v.findViewById(R.id.year_edittext);
        dateView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        yearView.setOnClickListener(this);

        contactInfoEditLayout = v.findViewById(R.id.phone_and_email_edit_layout);
        contactInfoEdit = v.findViewById(R.id.edit_contactInfo);
        contactInfoSaveBtn = v.findViewById(R.id.contact_saveBtn);
        radioGroup = v.findViewById(R.id.radioGroup);
        languageGroup = v.findViewById(R.id.languageRadioGroup);

        addressEdit.setOnClickListener(this);
        salutationEdit.setOnClickListener(this);
        salutationSaveBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        contactInfoEdit.setOnClickListener(this);
        contactInfoSaveBtn.setOnClickListener(this);
        // The two radio groups also get this click listener, but onClick has no branch for their
        // ids and only logs them.
        radioGroup.setOnClickListener(this);
        languageGroup.setOnClickListener(this);

        // Kept because the name, last-name and email inputs are looked up only when an editor
        // opens.
        currentView = v;
        return v;
    }

    /**
     * The tag is set before the call so that a failure or a token refresh can tell this fetch
     * apart from a save. Without a network it skips the request and shows the stored profile.
     */
    private void requestForUserProfile() {
        if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
            selectedReq = GET_USER_DETAILS;
            pDialog.show();
            profilePresenter.loadUserProfileDetails(languageStr, client);
        } else {
            loadOfflineUSerData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IntegrationUtility.Log("Visibility changed onPause", getContext());
        if (mVisibilityChange != null) {
            mVisibilityChange.visibilityChange(false, PROFILE_FRAGMENT);
        }
    }

    /**
     * Fetches the profile again every time the fragment starts, so the page shows fresh data after
     * returning from another screen, then reports the fragment as visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntegrationUtility.Log("Visibility changed onStart", getContext());
        requestForUserProfile();
        if (mVisibilityChange != null) {
            mVisibilityChange.visibilityChange(true, PROFILE_FRAGMENT);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        IntegrationUtility.Log("Visibility changed " + hidden, getContext());
    }

    /**
     * Shows the last stored profile and warns that the device is offline. When nothing is stored,
     * updateUserDetails ignores the null but the snackbar still appears.
     */
    public void loadOfflineUSerData() {
        updateUserDetails(UserDetailsHelper.getInstance().getUserDetails(getContext()));
        UserAlerts.showSnackBar(getContext(), coordinatorLayout, getString(R.string.alert_offline));

    }

    /**
     * Called after a token refresh. Both tokens are saved before the retry, so the retried request
     * runs with the new ones. A null token leaves everything unchanged.
     */
    @Override
    public void refresh(Tokens token) {
        if (token != null) {
            // Now preserve the latest token here.
            TokenHelper.getInstance().saveAccessToken(getContext(), token.getAccessToken());
            TokenHelper.getInstance().saveRefreshToken(getContext(), token.getRefreshToken());

            afterRefresh();
        }

    }

    /**
     * Only the profile fetch is repeated after a refresh; a save that was in flight is not sent
     * again.
     */
    private void afterRefresh() {
        switch (selectedReq) {
            case GET_USER_DETAILS:
                profilePresenter.loadUserProfileDetails(languageStr, client);
                break;
        }

    }

    @Override
    public void update(CountriesList countriesList) {
    }

    /**
     * Also builds sendUserName for the name-change screen. A title exactly equal to "Mr" gets
     * mr_salutation, and any other title, such as "Ms" or "mr", gets mrs_salutation.
     */
    @Override
    public void showPosts(UserProfile profileRespone) {
        String displayname = "";
        if (profileRespone != null && profileRespone.getCustomer() != null) {

            String firstName = profileRespone.getCustomer().getFirstName();

            String lastName = profileRespone.getCustomer().getLastName();
            if (profileRespone.getCustomer().getTitle().equals("Mr")) {
                displayname = getString(R.string.mr_salutation);
            } else {
                displayname = getString(R.string.mrs_salutation);
            }
            displayname = displayname + " " + firstName + " " + lastName;
            sendUserName = displayname;
        }
        updateUserDetails(profileRespone);
    }

    @Override
    public void showError(String error) {
        pDialog.cancel();

        if (error != null && (error.toLowerCase().contains("no address associated with hostname") ||
                error.toLowerCase().contains("i/o error during system call") ||
                error.toLowerCase().contains("failed to connect"))) {
            switch (selectedReq) {
                case GET_USER_DETAILS:
                    loadOfflineUSerData();
                    break;
                case UPDATE_USER_PHONE_LOGIN_EMAIL:
                    UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
                    break;
                case UPDATE_USER_LOGIN_EMAIL:
                    break;
                case UPDATE_USER_TITLE_DOB_DETAILS:
                    UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
                    break;
                case UPDATE_USER_PHONE_NUMBER:
                    break;
                // This case has no break and falls into default, which only breaks, so the alert
                // is shown once.
                case CONTACT_EDIT:
                    UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
                default:
                    break;
            }
        } else {
            UserAlerts.showAlertDialog(getContext(), error);
        }

    }


    @Override
    public void showComplete() {
        pDialog.cancel();
    }


    @Override
    public void updateContacts(ArrayList<Integer> contacts) {
        if (current_req == CONTACT_EDIT) {
            SetCountryCodeSpinner(contacts, user);
        }
    }

    @Override
    public void updateUser(UserProfile userProfile) {

        // With VALIDATION_FAULTS, every reported field highlights its input and the alert lists
        // all faults; the profile is not rendered again. Any other reply may first open the
        // name-change screen and is then rendered.
        if (userProfile.getMsg() != null && userProfile.getMsg().equalsIgnoreCase("VALIDATION_FAULTS")) {
            for (int index = 0; index < userProfile.getVal().size(); index++) {
                if (userProfile.getVal().get(index).getField().equals("customer.email")) {
                    CommonComponents.modifyEditTextBackground(emailEditText, true);
                } else if (userProfile.getVal().get(index).getField().equals("customer.firstName")) {
                    CommonComponents.modifyEditTextBackground(firstNameEditText, true);
                } else if (userProfile.getVal().get(index).getField().equals("customer.lastName")) {
                    CommonComponents.modifyEditTextBackground(lastNameEditText, true);
                } else if (userProfile.getVal().get(index).getField().contains("customer.phones.")) {
                    // The split pattern is a regex in which each dot matches any character.
                    // "customer.phones.2" gives ["customer", "2"] and marks the phone at position
                    // 2. "customer.phones.2.number" leaves "2.number", which fails to parse, so
                    // every phone row is marked.
                    String[] strList = userProfile.getVal().get(index).getField().split(".phones.");
                    int vIdx;
                    if (strList.length > 1) {
                        try {
                            vIdx = Integer.parseInt(strList[1]);
                            checkAndSetPhoneError(vIdx);
                        } catch (Exception ne) {
                            ne.printStackTrace();
                            checkAndSetPhoneError(true);
                        }
                    } else {
                        checkAndSetPhoneError(true);
                    }

                }
            }

            UserAlerts.showValidatioAlert(getContext(), userProfile.getVal());
        } else {
            // When the server asks for confirmation of a name change, or warns about a minor one,
            // NameChange opens with the names typed in the form. isMajor is true unless the
            // warning is the minor one, and result code 223 ties into onActivityResult.
            if (userProfile != null && userProfile.getCustomer() != null &&
                    (userProfile.getCustomer().isNameChangeRequiresCustomerConfirmation() ||
                            userProfile.getCustomer().isMinorNameChangeWarning())) {
                String firstName, lastName;
                firstName = firstNameEditText.getText().toString();
                lastName = lastNameEditText.getText().toString();
                Intent in = new Intent(getContext(), NameChange.class);
                in.putExtra("firstName", firstName);
                in.putExtra("lastName", lastName);
                in.putExtra("tiltle", tiltle);
                in.putExtra("fullNameUser", sendUserName);
                in.putExtra("isMajor", !userProfile.getCustomer().isMinorNameChangeWarning());
                startActivityForResult(in, 223);
            }
            updateUserDetails(userProfile);
        }
    }

    /**
     * Fills the three birth-date fields from the customer's birth date and then rebuilds the
     * picker around it. For example the stored day 5, month 3 and year 1990 parse as "5-3-1990",
     * where MONTH is 2, and are shown as 5, 3 and 1990. With no birth date and French selected,
     * the fields get French placeholder hints.
     */
    private void setDateTimeField(UserProfile userProfile) {
        String dateStringFromDate;
        pickerCalendar = Calendar.getInstance();
        if (userProfile != null && userProfile.getCustomer() != null && userProfile.getCustomer().getDateOfBirth() != null) {

            dateStringFromDate = userProfile.getCustomer().getDateOfBirth().getDay() + "-" + userProfile.getCustomer().getDateOfBirth().getMonth() + "-" + userProfile.getCustomer().getDateOfBirth().getYear();

            pickerCalendar = getFormatedDate(dateStringFromDate, "dd-MM-yyyy");
            int month = pickerCalendar.get(Calendar.MONTH);
            int year = pickerCalendar.get(Calendar.YEAR);
            int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);
            dateView.setText(day + "");
            monthView.setText((month + 1) + "");
            yearView.setText(year + "");

        } else if (userProfile != null && userProfile.getCustomer() != null && userProfile.getCustomer().getDateOfBirth() == null && languageStr.equalsIgnoreCase("fr")) {
            dateView.setHint("jj");
            monthView.setHint("mm");
            yearView.setHint("aaaa");
        }

        createPicker(userProfile);

    }

    /**
     * The picker uses a themed context from the activity, or the plain context when the fragment
     * is detached. It returns false and creates nothing when neither exists, which onClick checks
     * before showing the dialog.
     */
    private boolean createPicker(UserProfile userProfile) {
        boolean isPickerCreated = false;
        Calendar tempCalendar = Calendar.getInstance();
        Context pickerContext = null;
        if (getActivity() != null) {
            pickerContext = new ContextThemeWrapper(getActivity(), R.style.XtraPickerDialogCustom);
            getActivity().getLayoutInflater().cloneInContext(pickerContext);
        }
        if (pickerContext == null) pickerContext = getContext();
        if (pickerContext != null) {
            fromDatePickerDialog = new DatePickerDialog(pickerContext, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (pickerCalendar == null) {
                        pickerCalendar = Calendar.getInstance();
                    }

                    pickerCalendar = Calendar.getInstance();
                    pickerCalendar.set(year, monthOfYear, dayOfMonth);
                    CharSequence dateString = android.text.format.DateFormat.format("MM", pickerCalendar);
                    CharSequence yearSring = android.text.format.DateFormat.format("yyyy", pickerCalendar);
                    CharSequence day = android.text.format.DateFormat.format("dd", pickerCalendar);
                    dateView.setText(day);
                    monthView.setText(dateString);
                    yearView.setText(yearSring);
                    CustomerDOB customerDOB = new CustomerDOB();
                    customerDOB.setDay(day + "");
                    customerDOB.setMonth(dateString + "");
                    customerDOB.setYear(yearSring + "");
                    if (userProfile != null) {
                        userProfile.getCustomer().setDateOfBirth(customerDOB);
                    }
                }

            }, pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH));


            // The oldest selectable date is today minus 125 years plus one month and one day,
            // which keeps the earliest choice slightly inside 125 years.
            tempCalendar.add(Calendar.YEAR, -125);
            tempCalendar.add(Calendar.MONTH, 1);
            tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
            fromDatePickerDialog.getDatePicker().setMinDate(tempCalendar.getTimeInMillis());
            isPickerCreated = true;
        }
        return isPickerCreated;
    }

    /**
     * Stores the profile under "UserProfileUtil" and the first name in preferences, then shows or
     * hides the pending-name-change notice. The phone editing state is reset before rendering
     * because the page now reflects the server copy; null profiles are ignored.
     */
    public void updateUserDetails(UserProfile profile) {
        if (profile != null) {
            UserDetailsHelper.getInstance().preserveProfile(getContext(), "UserProfileUtil", profile);
            if (profile.getCustomer() != null) {
                String firstName = profile.getCustomer().getFirstName();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("UserName", firstName);
                editor.apply();
                this.user = profile;

                if (profile.getCustomer().isPendingNameChange()) {
                    String pendingChangeStr = profile.getCustomer().getPendingNameChangeMsg();
                    pendinNameChangeTv.setText(pendingChangeStr);
                    pendinNameChangeTv.setVisibility(View.VISIBLE);
                } else {
                    pendinNameChangeTv.setVisibility(View.GONE);
                }
            }

            tempPhones.clear();
            phoneNumsCount = 0;
            updateProfileUIElements(profile);
        }
    }

    /**
     * Case-insensitive inclusive lexicographic range test. For example inRange("a", "m", "Hello")
     * is true, since "hello" sorts after "a" and before "m".
     */
    private boolean inRange(String lBound, String uBound, String input) {
        boolean result = false;
        if (input.compareToIgnoreCase(lBound) >= 0 && input.compareToIgnoreCase(uBound) <= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Clears earlier error highlights, then checks the network, non-empty names and an existing
     * birth date, in that order. The customer object is changed in place before sending, so a
     * failed request leaves the new values in user until a cancel reloads the stored copy.
     */
    private void updateProfileNameAndDOB(String sLanguage, UserProfile user) {

        firstNameSet = firstNameEditText.getText().toString();
        lastNameSet = lastNameEditText.getText().toString();

        CommonComponents.modifyEditTextBackground(firstNameEditText);
        CommonComponents.modifyEditTextBackground(lastNameEditText);

        if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
            if (user != null && user.getCustomer() != null && firstNameSet.length() != 0 && lastNameSet.length() != 0) {

                user.getCustomer().setTitle(tiltle);
                user.getCustomer().setFirstName(firstNameSet);
                user.getCustomer().setLastName(lastNameSet);
                user.getCustomer().setLanguage(sLanguage);

                if (user.getCustomer().getDateOfBirth() != null) {
                    Client client = new Client(this.client);

                    // Refreshes the date fields and picker from the customer's birth date just
                    // before sending, so the fields match the value being saved.
                    setDateTimeField(user);

                    // This field list tells the server which customer fields the update covers.
                    // Only name, language, title and birth date are sent here.
                    ProfileUpdatePostClass pupc = new ProfileUpdatePostClass(client, user.getCustomer(), "customer.firstName,customer.lastName,customer.language,customer.title,customer.dateOfBirth");
                    selectedReq = UPDATE_USER_TITLE_DOB_DETAILS;
                    profileUpdatePresenter.updateProfile(languageStr, pupc);
                    pDialog.show();
                } else {
                    UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_invalidob));
                }

            } else {
                if (lastNameSet.length() == 0) {
                    CommonComponents.modifyEditTextBackground(lastNameEditText, true);
                }
                if (firstNameSet.length() == 0) {
                    CommonComponents.modifyEditTextBackground(firstNameEditText, true);
                }
                UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_allfields));
            }
        } else {
            UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
        }

    }

    /**
     * Saves email and phones together. It is blocked when the email is empty or any phone in the
     * profile has no number, and in those cases the empty inputs are highlighted.
     */
    private void updateCustomerContactDetails(String sLanguage, UserProfile user) {
        CommonComponents.modifyEditTextBackground(emailEditText);

        emailSet = emailEditText.getText().toString();
        numberSet = true;
        if (user != null && user.getCustomer() != null && user.getCustomer().getPhones() != null) {
            // Any stored phone with an empty or missing number blocks saving.
            for (int index = 0; index < user.getCustomer().getPhones().size(); index++) {
                if (TextUtils.isEmpty(user.getCustomer().getPhones().get(index).getNumber())) {
                    numberSet = false;
                }
            }
            // Marks empty phone rows red and resets the others before the request is sent.
            checkAndSetPhoneError(false);
        }

        if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
            if (user != null && user.getCustomer() != null && !emailSet.isEmpty() && numberSet) {
                Client client = new Client(this.client);
                user.getCustomer().setEmail(emailSet);
                ProfileUpdatePostClass pupc = new ProfileUpdatePostClass(client, user.getCustomer(), "customer.phones,customer.email");
                selectedReq = UPDATE_USER_PHONE_LOGIN_EMAIL;
                profileUpdatePresenter.updateProfile(sLanguage, pupc);
                pDialog.show();
            } else {
                if (emailSet.length() == 0) {
                    CommonComponents.modifyEditTextBackground(emailEditText, true);
                }
                UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_allfields));
            }
        } else {
            UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
        }

    }


    /**
     * With false, rows that have a number get the normal background and empty rows are marked.
     * With true, every row is marked. A row whose number is null throws inside the try and is only
     * logged.
     */
    private void checkAndSetPhoneError(boolean isError) {
        for (Integer tKey : tempPhones.keySet()) {
            try {
                if (tempPhones.get(tKey) != null && (tempPhones.get(tKey).getNumber().length() > 0)) {

                    CommonComponents.modifyEditTextBackground(dynamicPhonesLayout.findViewById(tKey).findViewById(R.id.phone_number_edittext), isError);
                } else {
                    CommonComponents.modifyEditTextBackground(dynamicPhonesLayout.findViewById(tKey).findViewById(R.id.phone_number_edittext), true);
                }
            } catch (Exception ne) {
                ne.printStackTrace();
                IntegrationUtility.Logc(ne.getLocalizedMessage());
            }
        }
    }

    /**
     * Marks the row whose position among the map's keys equals phoneIdx. Save builds its phone
     * list in that same key order, so server index N refers to the Nth row sent.
     */
    private void checkAndSetPhoneError(int phoneIdx) {
        int idx = 0;
        for (Integer tKey : tempPhones.keySet()) {
            try {
                if (tempPhones.get(tKey) != null && (idx == phoneIdx)) {
                    CommonComponents.modifyEditTextBackground(dynamicPhonesLayout.findViewById(tKey).findViewById(R.id.phone_number_edittext), true);
                }
            } catch (Exception ne) {
                ne.printStackTrace();
                IntegrationUtility.Logc(ne.getLocalizedMessage());
            }
            idx++;
        }
    }

    /**
     * Parses with a locale built from languageStr, or nl when that is null. It returns null when
     * parsing fails and logs the stack trace instead of throwing.
     */
    private Calendar getFormatedDate(String dateString, String format) {
        Calendar formattedCalendar = null;


        try {
            Locale currentLocale = new Locale("nl");
            if (languageStr != null) {
                currentLocale = new Locale(languageStr);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, currentLocale);
            Calendar parsedCalendar = Calendar.getInstance();
            parsedCalendar.setTime(dateFormat.parse(dateString));
            formattedCalendar = parsedCalendar;
        } catch (Exception ne) {
            IntegrationUtility.Logc(Log.getStackTraceString(ne));
        }
        return formattedCalendar;
    }

    /**
     * After a successful section save, that section's form closes and every edit toggle comes
     * back. It then renders the salutation, address and contact summaries from the profile.
     */
    public void updateProfileUIElements(UserProfile profile) {
        this.user = profile;

        switch (selectedReq) {
            case UPDATE_USER_TITLE_DOB_DETAILS:
                salutationEdit.setText(getString(R.string.work));
                salutationEditLayout.setVisibility(View.GONE);
                salutationText.setVisibility(View.VISIBLE);
                hideKeybord(salutationText);
                // Enable all the edit button.
                enableDisableAll(View.VISIBLE);
                break;

            case UPDATE_USER_PHONE_LOGIN_EMAIL:
                contactInfoEdit.setText(getString(R.string.work));
                contactInfoEditLayout.setVisibility(View.GONE);
                contactInfoText.setVisibility(View.VISIBLE);
                hideKeybord(contactInfoText);
                // Enable all the edit button.
                enableDisableAll(View.VISIBLE);
        }

        // The summaries span several lines, so the multi-line flag is added to each text view.
        salutationText.setInputType(salutationText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        if (profile.getCustomer() != null) {

            String language = EMPTY;
            // Stored "nl" and "fr" are replaced by their display names, any other code is shown
            // unchanged, and an empty code leaves the language line blank.
            if (!profile.getCustomer().getLanguage().isEmpty()) {
                language = profile.getCustomer().getLanguage();
                if (language.equalsIgnoreCase("nl")) {
                    language = getString(R.string.language_nl);
                } else if (language.equalsIgnoreCase("fr")) {
                    language = getString(R.string.language_fr);
                }
            }
            String displayname;
            if (profile.getCustomer().getTitle().equals("Mr")) {
                displayname = getString(R.string.mr_salutation);
            } else {
                displayname = getString(R.string.mrs_salutation);
            }


            // The month name is written in the screen language. For example "5-3-1990" with
            // languageStr "nl" gives "5 maart 1990".
            Locale loc = new Locale(languageStr);
            if (profile.getCustomer().getDateOfBirth() != null) {
                String dobString = profile.getCustomer().getDateOfBirth().getDay() + "-" + profile.getCustomer().getDateOfBirth().getMonth() + "-" + profile.getCustomer().getDateOfBirth().getYear();
                Calendar calendar = getFormatedDate(dobString, "dd-MM-yyyy");
                // "<<displayname>> <<customer.firstName>> <<customer.lastName>>" + \n + <<dd>> <<MMMM>> <<yyyy>> \n + <<customer.language>>
                String salutationStr = displayname + " " + profile.getCustomer().getFirstName() + " " + profile.getCustomer().getLastName() + "\n"
                        + calendar.get(Calendar.DAY_OF_MONTH)
                        + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, loc)
                        + " " + calendar.get(Calendar.YEAR) + "\n" + language;
                salutationText.setText(salutationStr);
            } else {
                // "<<displayname>> <<customer.firstName>> <<customer.lastName>>" + \n  +<<customer.language>>
                String salutationStr = displayname + " " + profile.getCustomer().getFirstName() + " " + profile.getCustomer().getLastName() + "\n"
                        + language;
                salutationText.setText(salutationStr);
            }
            addressText.setInputType(salutationText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // The box number is held under the name streetName. When present it is shown as "Bus
            // <box>" after the house number.
            String streetName = profile.getCustomer().getAddress().getBox();

            String address = "";
            // French addresses are built line by line, skipping empty parts: delivery point, extra
            // delivery info, house number and street, extra location info, then postal code with
            // town and country name.
            if (profile.getCustomer().getAddress() != null && profile.getCustomer().getAddress().getCountryCode().equals("FR")) {

                if (profile.getCustomer().getAddress().getDeliveryPoint() != null && profile.getCustomer().getAddress().getDeliveryPoint().length() > 0) {
                    address = address + profile.getCustomer().getAddress().getDeliveryPoint();
                }

                if (profile.getCustomer().getAddress().getAdditionalDeliveryPtInfo() != null && profile.getCustomer().getAddress().getAdditionalDeliveryPtInfo().length() > 0) {
                    address = address + "\n" + profile.getCustomer().getAddress().getAdditionalDeliveryPtInfo();
                }

                if (profile.getCustomer().getAddress().getHouseNr() != null && profile.getCustomer().getAddress().getStreetName() != null) {
                    address = address + "\n" + profile.getCustomer().getAddress().getHouseNr() + " " + profile.getCustomer().getAddress().getStreetName();
                }

                if (profile.getCustomer().getAddress().getAdditionalLocationInfo() != null && profile.getCustomer().getAddress().getAdditionalLocationInfo().length() > 0) {
                    address = address + "\n" + profile.getCustomer().getAddress().getAdditionalLocationInfo();
                }

                address = address + "\n" + profile.getCustomer().getAddress().getPostalCode() + " " + profile.getCustomer().getAddress().getLocationName();
                address = address + "\n" + profile.getCustomer().getAddress().getCountryName();

            }


            // For non-French addresses the text is still empty, so the street-first layout is
            // used, with or without the box.
            if (address != null && address.length() > 0) {
                addressText.setText(address);
            } else if (streetName != null && !streetName.equals("")) {
                streetName = "Bus " + streetName;
                String addressStr = profile.getCustomer().getAddress().getStreetName() + " " + profile.getCustomer().getAddress().getHouseNr() + " " + streetName + "\n"
                        + profile.getCustomer().getAddress().getPostalCode() + " " + profile.getCustomer().getAddress().getLocationName() + " \n" + profile.getCustomer().getAddress().getCountryName();
                addressText.setText(addressStr);
            } else {
                String addressStr = profile.getCustomer().getAddress().getStreetName() + " " + profile.getCustomer().getAddress().getHouseNr() + "\n"
                        + profile.getCustomer().getAddress().getPostalCode() + " " + profile.getCustomer().getAddress().getLocationName() + " \n" + profile.getCustomer().getAddress().getCountryName();
                addressText.setText(addressStr);
            }


            contactInfoText.setInputType(salutationText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // The email comes first, then one "+<country> <number>" line per phone. With more than
            // one phone, entries lacking a country or number are skipped. With no phones only the
            // email is shown, and only when it is non-empty.
            if (profile.getCustomer().getPhones() != null && profile.getCustomer().getPhones().size() > 0) {
                int size = profile.getCustomer().getPhones().size();

                if (size > 1) {
                    StringBuilder contactsInfo = new StringBuilder();
                    for (int index = 0; index < size; index++) {
                        ArrayList<Phones> customerPhones = profile.getCustomer().getPhones();
                        if (customerPhones.get(index).getCountry() != null && customerPhones.get(index).getNumber() != null) {
                            contactsInfo.append("+");
                            contactsInfo.append(customerPhones.get(index).getCountry());
                            contactsInfo.append(" ");
                            contactsInfo.append(customerPhones.get(index).getNumber());
                            contactsInfo.append("\n");
                        }
                    }
                    String contactStr = profile.getCustomer().getEmail() + "\n" + contactsInfo.toString();
                    contactInfoText.setText(contactStr);

                } else {
                    String contactStr = profile.getCustomer().getEmail() + "\n" + "+" + profile.getCustomer().getPhones().get(0).getCountry() + " " + profile.getCustomer().getPhones().get(0).getNumber();
                    contactInfoText.setText(contactStr);
                }

            } else {
                if (profile.getCustomer().getEmail() != null && profile.getCustomer().getEmail().length() > 0) {
                    contactInfoText.setText(profile.getCustomer().getEmail());
                }
            }


        }


    }

    /**
     * Prepares the name form. It fills the inputs, checks the title and language buttons that
     * match the stored values, and hooks listeners that keep tiltle and sLanguage in line with the
     * user's choice.
     */
    private void setNameAndSalutation(UserProfile user) {
        if (currentView != null) {
            String firstName = user.getCustomer().getFirstName();
            String lastName = user.getCustomer().getLastName();
            String title = user.getCustomer().getTitle();
            String language = user.getCustomer().getLanguage();
            firstNameEditText = currentView.findViewById(R.id.first_name_edittext);
            lastNameEditText = currentView.findViewById(R.id.name_edittext);
            // Set before the title is preselected, so checking the stored title's button also
            // updates tiltle.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    tiltle = "Mr";
                    if (checkedId == R.id.radioButtonMr) {
                        tiltle = "Mr";
                    } else if (checkedId == R.id.radioButtonMs) {
                        tiltle = "Ms";
                    }
                }

            });
            // Relies on the first child being Mr and the second Ms. Any other title leaves both
            // buttons as they were and only logs.
            if (title != null && title.equalsIgnoreCase("Mr")) {
                rButton = (RadioButton) radioGroup.getChildAt(0);
                rButton.setChecked(true);
            } else if (title != null && title.equalsIgnoreCase("Ms")) {
                rButton = (RadioButton) radioGroup.getChildAt(1);
                rButton.setChecked(true);
            } else {
                IntegrationUtility.Logc("User doesn't have proper title..");
            }


            if (language != null && language.equalsIgnoreCase("nl")) {
                rButton = (RadioButton) languageGroup.getChildAt(0);
                rButton.setChecked(true);
                sLanguage = language;
            } else if (language != null && language.equalsIgnoreCase("fr")) {
                rButton = (RadioButton) languageGroup.getChildAt(1);
                rButton.setChecked(true);
                sLanguage = language;
            } else {
                IntegrationUtility.Logc("User doesn't have proper language..");
            }

            if (firstName != null && lastName != null) {
                firstNameEditText.setText(firstName);
                lastNameEditText.setText(lastName);
            }

            // Set after the language is preselected, which is why the preselection assigns
            // sLanguage directly.
            languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioButtonNL) {
                        sLanguage = "nl";
                    } else if (checkedId == R.id.radioButtonFR) {
                        sLanguage = "fr";
                    }
                }

            });
            // Also rebuilds the date fields and picker whenever the name form opens.
            setDateTimeField(user);
        }
    }

    private TextView addPhoneNumberText;

    /**
     * Appends one editable phone row with a country spinner, a number input and a delete icon. The
     * row's view id is its key in tempPhones. New rows start with an empty number and a default
     * country, and nothing is added once four rows exist.
     */
    private void addPhoneNumberFields(int phoneIndex, LinearLayout phoneLayout, TextView addPhoneNumber, ArrayList<Integer> contryCodesList, UserProfile profile) {
        String uCountryCode = "33";
        String tCountryCode = "32";
        if (profile != null && profile.getCustomer().getAddress().getCountryCode().equals("FR")) {
            tCountryCode = "33";
        }
        // A second row makes deletion possible, so the first row's delete icon becomes visible.
        if (phoneLayout.getChildCount() > 0) {
            ImageView delImg = phoneLayout.getChildAt(0).findViewById(R.id.deleteContact);
            if (delImg != null && delImg.getVisibility() == View.GONE) {
                delImg.setVisibility(View.VISIBLE);

            }
        }

        if (phoneIndex < 4) {
            // Reuses the most recently freed id. With rows 0, 1 and 2, deleting 1 leaves the count
            // at 2, and the next add takes id 1 rather than 2, which is still in use.
            if (deletedIdsList.size() > 0) {
                phoneIndex = deletedIdsList.get(deletedIdsList.size() - 1);
                deletedIdsList.remove(deletedIdsList.size() - 1);
            }
            CountryCodesListAdapter countryListAdapter = new CountryCodesListAdapter(getActivity(), R.layout.custom_spinner_items, contryCodesList);
            LinearLayout linearLayout2 = new LinearLayout(getActivity());
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f));
            linearLayout2.setId(phoneIndex);
            LinearLayout.LayoutParams paramspin = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramspin.weight = 1.0f;

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View promptView2 = layoutInflater.inflate(R.layout.custom_spinner, currentParent, false);
            Spinner spinner = promptView2.findViewById(R.id.customspCountryCodes);
            spinner.setLayoutParams(paramspin);

            // The default country is uCountryCode for an FR address, otherwise the first stored
            // phone's country, or tCountryCode when there are no phones.
            if (contryCodesList != null && contryCodesList.size() > 0) {
                spinner.setAdapter(countryListAdapter);
                String countryCode = tCountryCode;
                if (profile != null && profile.getCustomer().getAddress().getCountryCode().equals("FR")) {
                    countryCode = uCountryCode;
                } else {
                    if (profile != null && profile.getCustomer() != null && profile.getCustomer().getPhones().size() > 0) {
                        countryCode = profile.getCustomer().getPhones().get(0).getCountry();
                    } else {
                        countryCode = tCountryCode;
                    }
                }

                // Picks the last list entry whose text equals the default code, or position 0 when
                // none matches.
                Integer selDefaultCode = 0;
                int tempIdx = 0;
                for (int index = 0; index < contryCodesList.size(); index++) {
                    if (contryCodesList.get(index) != null && contryCodesList.get(index).toString().equals(countryCode))
                        tempIdx = index;
                }
                spinner.setSelection(tempIdx);
                Phones phones = new Phones();
                phones.setCountry(countryCode);

                tempPhones.put(phoneIndex, phones);
            } else {
                // Without a country list the spinner shows the first stored phone's number as its
                // only item. That phone is stored under key 0 instead of this row's id.
                ArrayList<String> tempCountryyList = new ArrayList<>();
                tempCountryyList.add(profile.getCustomer().getPhones().get(0).getNumber());
                Phones phones = profile.getCustomer().getPhones().get(0);
                phones.setCountry(tCountryCode);
                tempPhones.put(0, phones);
                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.custom_spinner_items, tempCountryyList);
                spinner.setAdapter(arrayAdapter);
            }


            // Writes the chosen country into the phone entry for this spinner's row, found through
            // the parent row's id.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int posInt, long l) {
                    spinner.setSelection(posInt);
                    if (contryCodesList != null && contryCodesList.size() > 0) {
                        Integer selectedCountryCode = countryListAdapter.getItem(posInt);
                        int viewTempId = ((View) spinner.getParent()).getId();
                        if (tempPhones.containsKey(viewTempId)) {
                            Phones phones = tempPhones.get(viewTempId);
                            phones.setCountry(Integer.toString(selectedCountryCode));
                            tempPhones.put(viewTempId, phones);
                        }
                    } else {
                        String selCoutryCode = profile.getCustomer().getPhones().get(0).getCountry();
                        Phones phones = profile.getCustomer().getPhones().get(0);
                        phones.setCountry(selCoutryCode);
                        tempPhones.put(0, phones);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            linearLayout2.addView(spinner);


            LinearLayout.LayoutParams paramframe = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

            LayoutInflater layoutInflaterPhone = LayoutInflater.from(getContext());
            View promptViewPhone = layoutInflaterPhone.inflate(R.layout.custom_edittextview, currentParent, false);

            EditText PhoneNumEditText = promptViewPhone.findViewById(R.id.phone_number_edittext);
            PhoneNumEditText.setLongClickable(false);

            PhoneNumEditText.setText("");
            paramframe.weight = 1.6f;
            PhoneNumEditText.setLayoutParams(paramframe);
            PhoneNumEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit writes the number into the phone entry for this row, so
                    // tempPhones always holds what is typed.
                    int viewTempId = ((View) PhoneNumEditText.getParent()).getId();
                    if (tempPhones.containsKey(viewTempId)) {

                        Phones phones = tempPhones.get(viewTempId);
                        phones.setNumber(editable.toString());
                        tempPhones.put(viewTempId, phones);
                    }
                }
            });
            linearLayout2.addView(PhoneNumEditText);
            LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutInflater layoutInflaterTrash = LayoutInflater.from(getContext());
            View promptViewTrash = layoutInflaterTrash.inflate(R.layout.custom_deleteview, currentParent, false);
            ImageView deleteContact = promptViewTrash.findViewById(R.id.deleteContact);
            paramImg.weight = 0.25f;
            deleteContact.setLayoutParams(paramImg);
            deleteContact.setPadding(5, 0, 0, 0);
            linearLayout2.setGravity(Gravity.CENTER_VERTICAL);

            // The count is raised before the check below, so the new row itself gets a working
            // delete icon as soon as it is not the only one.
            phoneNumsCount = phoneNumsCount + 1;

            deleteContact.setVisibility(View.GONE);
            linearLayout2.addView(deleteContact);
            if (phoneNumsCount > 1) {
                deleteContact.setVisibility(View.VISIBLE);

                deleteContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete the index added.
                        deletePhoneNumberFields(phoneLayout, addPhoneNumberText, deleteContact, contryCodesList, profile);
                    }
                });

            }

            linearLayout2.setPadding(0, 0, 0, 10);

            phoneLayout.addView(linearLayout2);

            // Four rows is the limit, so the add link is hidden.
            if (phoneNumsCount == 4) {
                addPhoneNumber.setVisibility(View.GONE);
            }

        } else {
            addPhoneNumber.setVisibility(View.GONE);
        }


    }

    /**
     * Removes the row, frees its id for reuse and drops its phone from tempPhones. When one row is
     * left, its delete icon is hidden. Below four rows the add link is shown again with a fresh
     * listener.
     */
    public void deletePhoneNumberFields(LinearLayout phoneLayout, TextView addPhoneNumber, ImageView deleteContact, ArrayList<Integer> contryCodesList, UserProfile profile) {
        int viewIdToDelete = ((View) deleteContact.getParent()).getId();
        if (!tempPhones.isEmpty() && tempPhones.containsKey(viewIdToDelete)) {
            Phones phones = tempPhones.get(viewIdToDelete);
            if (phones != null) {
                tempPhones.remove(viewIdToDelete);
                deletedIdsList.add(viewIdToDelete);
            }
        }
        phoneLayout.removeView((LinearLayout) deleteContact.getParent());
        phoneNumsCount = phoneNumsCount - 1;
        if (phoneNumsCount == 1 && phoneLayout.getChildCount() > 0) {
            ImageView delImg = phoneLayout.getChildAt(0).findViewById(R.id.deleteContact);
            if (delImg != null && delImg.getVisibility() == View.VISIBLE) {
                delImg.setVisibility(View.GONE);

            }
        }
        if (phoneNumsCount < 4) {
            // Allow to add more contact number.
            addPhoneNumber.setVisibility(View.VISIBLE);
            addPhoneNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPhoneNumberFields(phoneNumsCount, dynamicPhonesLayout, addPhoneNumberText, contryCodesList, profile);
                }
            });
        } else {
            addPhoneNumberText.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the contact editor once country codes have arrived. It closes any other open form,
     * hides the other toggles, clears earlier rows and freed ids, and builds one row per stored
     * phone. Rows get ids from the running phoneNumsCount, which updateUserDetails and the cancel
     * paths reset to 0. It ends by filling the email input.
     */
    private void SetCountryCodeSpinner(ArrayList<Integer> contryCodesList, UserProfile profile) {
        if (salutationEditLayout.getVisibility() == View.VISIBLE) {
            salutationEdit.setText(getString(R.string.work));
            salutationEditLayout.setVisibility(View.GONE);
            salutationText.setVisibility(View.VISIBLE);
        } else if (addressEditLayout.getVisibility() == View.VISIBLE) {
            addressEdit.setText(getString(R.string.work));
            addressEditLayout.setVisibility(View.GONE);
            addressText.setVisibility(View.VISIBLE);
        }

        contactInfoEdit.setText(getString(R.string.cancel));
        contactInfoEditLayout.setVisibility(View.VISIBLE);
        contactInfoText.setVisibility(View.GONE);
        enableDisableAll(View.INVISIBLE);
        changeViewVisible(contactInfoEdit, View.VISIBLE);
        if (dynamicPhonesLayout != null) {
            dynamicPhonesLayout.removeAllViews();
        }
        deletedIdsList.clear();
        CountryCodesListAdapter countryListAdapter = new CountryCodesListAdapter(getContext(), R.layout.custom_spinner_items, contryCodesList);

        if (profile != null) {
            ArrayList<Phones> tempPhoneList = profile.getCustomer().getPhones();
            if (tempPhoneList.size() > 0) {
                for (int index = 0; index < tempPhoneList.size(); index++) {
                    LinearLayout linearLayout2 = new LinearLayout(getContext());
                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f));
                    linearLayout2.setId(phoneNumsCount);
                    LinearLayout.LayoutParams paramspin = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramspin.weight = 1.0f;
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    View promptView2 = layoutInflater.inflate(R.layout.custom_spinner, currentParent, false);
                    Spinner spinner = promptView2.findViewById(R.id.customspCountryCodes);
                    spinner.setLayoutParams(paramspin);
                    if (contryCodesList != null && contryCodesList.size() > 0) {

                        spinner.setAdapter(countryListAdapter);

                        String codeCountryCode = tempPhoneList.get(index).getCountry();
                        int tempIdx = 0;
                        for (int indexLoop = 0; indexLoop < contryCodesList.size(); indexLoop++) {
                            if (contryCodesList.get(indexLoop) != null && contryCodesList.get(indexLoop).toString().equals(codeCountryCode))
                                tempIdx = indexLoop;
                        }
                        // The phone is read at phoneNumsCount, which equals index when the count
                        // started at zero. The entry is keyed the same way, matching this row's
                        // id.
                        Phones phones = profile.getCustomer().getPhones().get(phoneNumsCount);
                        phones.setCountry(codeCountryCode);
                        tempPhones.put(phoneNumsCount, phones);
                        spinner.setSelection(tempIdx);

                    } else {
                        ArrayList<String> tempCountryyList = new ArrayList<>();
                        tempCountryyList.add(tempPhoneList.get(index).getNumber());
                        Phones phones = tempPhoneList.get(index);
                        // Without a country list, a phone with no country gets "32" so the save
                        // still carries a country value.
                        if (phones.getCountry() == null) {
                            phones.setCountry("32");
                        }
                        tempPhones.put(phoneNumsCount, phones);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.custom_spinner_items, tempCountryyList);
                        spinner.setAdapter(arrayAdapter);
                    }


                    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int posInt, long l) {
                            if (contryCodesList != null && contryCodesList.size() > 0) {
                                // Stores the chosen code in this row's phone entry, then moves the
                                // spinner to that code's position in the adapter.
                                int selectedCountryCode = (int) countryListAdapter.getItem(posInt);
                                Integer defaultCode = null;
                                for (Integer codes : contryCodesList) {
                                    if (selectedCountryCode == contryCodesList.get(posInt)) {
                                        defaultCode = selectedCountryCode;
                                    }
                                }
                                int viewTempId = ((View) spinner.getParent()).getId();
                                if (tempPhones.containsKey(viewTempId)) {

                                    Phones phones = tempPhones.get(viewTempId);
                                    phones.setCountry(Integer.toString(selectedCountryCode));
                                    tempPhones.put(viewTempId, phones);
                                }
                                int itemPosition = countryListAdapter.getPosition(defaultCode);
                                spinner.setSelection(itemPosition);
                            } else {
                                ArrayList<String> tempCountryyList = new ArrayList<>();
                                tempCountryyList.add(profile.getCustomer().getPhones().get(0).getNumber());
                                String countryCode = profile.getCustomer().getPhones().get(0).getCountry();
                                Phones phones = profile.getCustomer().getPhones().get(0);
                                phones.setCountry(countryCode);
                                tempPhones.put(0, phones);
                                ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.custom_spinner_items, tempCountryyList);
                                spinner.setAdapter(arrayAdapter);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    };
                    spinner.setOnItemSelectedListener(onItemSelectedListener);
                    linearLayout2.addView(spinner);


                    LinearLayout.LayoutParams paramframe = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LayoutInflater layoutInflaterPhone = LayoutInflater.from(getContext());
                    View promptViewPhone = layoutInflaterPhone.inflate(R.layout.custom_edittextview, currentParent, false);

                    EditText PhoneNumEditText = promptViewPhone.findViewById(R.id.phone_number_edittext);
                    PhoneNumEditText.setText(tempPhoneList.get(index).getNumber());
                    PhoneNumEditText.setLongClickable(false);

                    if (tempPhones.containsKey(phoneNumsCount)) {
                        Phones phones = tempPhones.get(phoneNumsCount);
                        phones.setNumber(phones.getNumber());
                        tempPhones.put(phoneNumsCount, phones);
                    } else {
                        IntegrationUtility.Logc("Key Not found..." + "\n");
                    }
                    paramframe.weight = 1.7f;
                    PhoneNumEditText.setLayoutParams(paramframe);
                    PhoneNumEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            int viewTempId = ((View) PhoneNumEditText.getParent()).getId();
                            if (tempPhones.containsKey(viewTempId)) {

                                Phones phones = tempPhones.get(viewTempId);
                                phones.setNumber(editable.toString());
                                tempPhones.put(viewTempId, phones);
                            }
                        }
                    });
                    linearLayout2.addView(PhoneNumEditText);

                    LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    LayoutInflater layoutInflaterTrash = LayoutInflater.from(getContext());
                    View promptViewTrash = layoutInflaterTrash.inflate(R.layout.custom_deleteview, currentParent, false);
                    ImageView deleteContact = promptViewTrash.findViewById(R.id.deleteContact);
                    paramImg.weight = 0.3f;
                    deleteContact.setLayoutParams(paramImg);
                    deleteContact.setPadding(5, 0, 0, 0);
                    linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout2.addView(deleteContact);
                    deleteContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete the index added.

                            deletePhoneNumberFields(dynamicPhonesLayout, addPhoneNumberText, deleteContact, contryCodesList, profile);
                        }
                    });
                    // The delete icon is shown on each row only when the profile holds more than
                    // one phone.
                    if (tempPhoneList.size() > 1) {
                        deleteContact.setVisibility(View.VISIBLE);
                    }


                    linearLayout2.setPadding(0, 0, 0, 10);


                    dynamicPhonesLayout.addView(linearLayout2);

                    phoneNumsCount = phoneNumsCount + 1;
                }

                // The add link is offered only while fewer than four phones are held. A profile
                // with no phones always offers it.
                tempSize = tempPhones.size();
                if (tempSize < 4) {
                    // Allow to add more contact number.
                    addPhoneNumberText.setVisibility(View.VISIBLE);
                    addPhoneNumberText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addPhoneNumberFields(phoneNumsCount, dynamicPhonesLayout, addPhoneNumberText, contryCodesList, profile);
                        }
                    });
                } else {
                    addPhoneNumberText.setVisibility(View.GONE);
                }

            } else {
                addPhoneNumberText.setVisibility(View.VISIBLE);
                addPhoneNumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addPhoneNumberFields(phoneNumsCount, dynamicPhonesLayout, addPhoneNumberText, contryCodesList, profile);
                    }
                });
            }

        }
        // Reads the email from the user field rather than from the profile parameter.
        // updateContacts passes that same field.
        setUserEmail(user);

    }

    private void setUserEmail(UserProfile user) {
        String email = user.getCustomer().getEmail();
        emailEditText = currentView.findViewById(R.id.email_edittext);
        if (email != null) {
            emailEditText.setText(email);
        }

    }

    /**
     * Hides the soft keyboard for the window that holds the given view. It needs an attached
     * activity.
     */
    private void hideKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Editing is allowed when status is 3 or when there is no customer yet. Status 1 shows the
     * edit_lagacy_user dialog, any other status shows edit_unconfirmed_user, and both dialogs
     * carry the URL from getActualUrl.
     */
    public boolean checkForUserStatus() {
        boolean isValid = true;
        if (user == null || user.getCustomer() == null || user.getCustomer().getStatus() == 3) {
            return isValid;
        } else {
            if (user.getCustomer().getStatus() == 1) {
                UserAlerts.showDualAlertDialog(getContext(), getString(R.string.edit_lagacy_user), IntegrationUtility.getInstance().getActualUrl(getContext()));
            } else {
                UserAlerts.showDualAlertDialog(getContext(), getString(R.string.edit_unconfirmed_user), IntegrationUtility.getInstance().getActualUrl(getContext()));
            }
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.edit_salutation) {
            if (checkForUserStatus()) {
                if (salutationEdit.getText().equals(getString(R.string.work))) {
                    if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
                        if (user != null) {
                            setNameAndSalutation(user);
                        }
                        if (addressEditLayout.getVisibility() == View.VISIBLE) {
                            addressEdit.setText(getString(R.string.work));
                            addressEditLayout.setVisibility(View.GONE);
                            addressText.setVisibility(View.VISIBLE);
                        } else if (contactInfoEditLayout.getVisibility() == View.VISIBLE) {
                            contactInfoEdit.setText(getString(R.string.work));
                            contactInfoEditLayout.setVisibility(View.GONE);
                            contactInfoText.setVisibility(View.VISIBLE);
                            // Leaving the contact editor drops its unsaved rows, so a later open
                            // rebuilds them from the profile.
                            tempPhones.clear();
                            phoneNumsCount = 0;
                            if (dynamicPhonesLayout != null) {
                                dynamicPhonesLayout.removeAllViews();
                            }
                        }
                        salutationEdit.setText(getString(R.string.cancel));
                        salutationEditLayout.setVisibility(View.VISIBLE);
                        salutationText.setVisibility(View.GONE);
                        enableDisableAll(View.INVISIBLE);
                        changeViewVisible(salutationEdit, View.VISIBLE);
                    } else {
                        UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
                    }
                } else {
                    salutationCancel();
                }
            }

        } else if (viewId == R.id.edit_address) {
            if (checkForUserStatus()) {
                if (addressEdit.getText().equals(getString(R.string.work))) {
                    if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
                        if (salutationEditLayout.getVisibility() == View.VISIBLE) {
                            salutationEdit.setText(getString(R.string.work));
                            salutationEditLayout.setVisibility(View.GONE);
                            salutationText.setVisibility(View.VISIBLE);
                        } else if (contactInfoEditLayout.getVisibility() == View.VISIBLE) {
                            contactInfoEdit.setText(getString(R.string.work));
                            contactInfoEditLayout.setVisibility(View.GONE);
                            contactInfoText.setVisibility(View.VISIBLE);
                            tempPhones.clear();
                            phoneNumsCount = 0;
                            if (dynamicPhonesLayout != null) {
                                dynamicPhonesLayout.removeAllViews();
                            }
                        }
                        // Shows the address form as a child fragment with this fragment as its
                        // visibility callback. The back stack lets the back key close the form.
                        addressEditFragment = AddressEditFragment.newInstance(languageStr, "profledetails", this);
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.replace(R.id.address_container, addressEditFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));

                    }
                } else {
                    // Cancelling removes the child fragment and restores the summary and every
                    // toggle.
                    if (addressEditFragment != null) {
                        getChildFragmentManager().beginTransaction().remove(addressEditFragment).commit();
                        addressEditFragment = null;
                    }
                    addressEdit.setText(getString(R.string.work));
                    addressEditLayout.setVisibility(View.GONE);
                    addressText.setVisibility(View.VISIBLE);
                    hideKeybord(addressText);
                    enableDisableAll(View.VISIBLE);
                }
            }
        } else if (viewId == R.id.edit_contactInfo) {
            if (checkForUserStatus()) {
                if (contactInfoEdit.getText().equals(getString(R.string.work))) {
                    if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
                        // Opening the contact editor first fetches the country prefixes. The
                        // editor appears when updateContacts receives them, and the progress
                        // dialog stays up until the presenter reports completion or an error.
                        pDialog.show();
                        if (user != null) {
                            current_req = CONTACT_EDIT;
                            selectedReq = CONTACT_EDIT;
                            String getCountryUrl = IntegrationUtility.getInstance().getBaseUrl(getContext()) + languageStr + "/get/phones/prefixes?";
                            countriesListPresenter.loadCountryCodes(getCountryUrl, client);
                        }
                    } else {
                        UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
                    }

                } else {
                    // Cancel reloads the stored profile, which discards phones and email changed
                    // in place during editing.
                    contactInfoEdit.setText(getString(R.string.work));
                    user = UserDetailsHelper.getInstance().getUserDetails(getContext());
                    tempPhones.clear();
                    phoneNumsCount = 0;
                    CommonComponents.modifyEditTextBackground(emailEditText);
                    contactInfoEditLayout.setVisibility(View.GONE);
                    contactInfoText.setVisibility(View.VISIBLE);
                    hideKeybord(contactInfoText);
                    enableDisableAll(View.VISIBLE);
                }
            }
        } else if (viewId == R.id.salutation_saveBtn) {
            if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
                if (user != null) {
                    updateProfileNameAndDOB(sLanguage, user);
                } else {
                    IntegrationUtility.Logc("user is not salutation edit save");
                }
            } else {
                UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
            }


        } else if (viewId == R.id.contact_saveBtn) {
            if (IntegrationUtility.getInstance().isConnectedToNetwork(getContext())) {
                if (user != null) {
                    // Replaces the customer's phones with the edited rows in the map's iteration
                    // order. When no rows exist, the stored phones are kept and then checked.
                    if (!tempPhones.isEmpty()) {
                        ArrayList<Phones> phonesArrayList = new ArrayList<>();
                        for (Map.Entry<Integer, Phones> entry : tempPhones.entrySet()) {
                            phonesArrayList.add(entry.getValue());
                        }
                        user.getCustomer().setPhones(phonesArrayList);
                    }
                    updateCustomerContactDetails(languageStr, user);
                }
            } else {
                UserAlerts.showAlertDialog(getContext(), getString(R.string.alert_nonetwork));
            }
        } else if (viewId == R.id.date_edittext || viewId == R.id.month_edittext || viewId == R.id.year_edittext) {
            if (fromDatePickerDialog != null) {
                fromDatePickerDialog.show();
            } else if (user != null) {
                if (createPicker(user)) {
                    fromDatePickerDialog.show();
                }
            }
        } else if (viewId == R.id.backBtn) {
            getActivity().finish();
        } else {
            IntegrationUtility.Logc("Nothing matched with click ID::" + "\n");
        }
    }

    /**
     * Restores the stored profile and clears the error highlights. Date fields are emptied when
     * the stored customer has no birth date, which undoes an unsaved pick.
     */
    private void salutationCancel() {
        salutationEdit.setText(getString(R.string.work));
        user = UserDetailsHelper.getInstance().getUserDetails(getContext());
        CommonComponents.modifyEditTextBackground(firstNameEditText);
        CommonComponents.modifyEditTextBackground(lastNameEditText);
        if (user.getCustomer().getDateOfBirth() == null) {
            dateView.setText("");
            monthView.setText("");
            yearView.setText("");
        }

        salutationEditLayout.setVisibility(View.GONE);
        salutationText.setVisibility(View.VISIBLE);
        hideKeybord(salutationText);
        enableDisableAll(View.VISIBLE);
    }

    /**
     * Shows or hides all three section toggles together.
     */
    private void enableDisableAll(int visibility) {
        IntegrationUtility.Log(PROFILE_FRAGMENT, "Enable all " + visibility, getContext());
        changeViewVisible(salutationEdit, visibility);
        changeViewVisible(contactInfoEdit, visibility);
        changeViewVisible(addressEdit, visibility);

    }

    /**
     * Changes visibility only when it differs from the current value, and ignores a null view.
     */
    private void changeViewVisible(View viewChange, int visible) {
        if ((viewChange != null) && (viewChange.getVisibility() != visible)) {
            viewChange.setVisibility(visible);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        profilePresenter.unsubscribeProfile();
        profileUpdatePresenter.unsubcribeProfileSubcriptions();
        countriesListPresenter.unsubscribe();

        mVisibilityChange = null;
        UserAlerts.clearAlertDialouge();
        UserAlerts.clearValidationAlertDialouge();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IntegrationUtility.Log("onDestroy ProfileFragment", getContext());
        if (addressEditFragment != null) {
            addressEditFragment.setmVisibilityChanges(null);
        }
    }

    @Override
    public void toogleOneView(int visibleId) {
        if (visibleId == R.id.edit_address) {
            if (addressText != null && addressText.getVisibility() == View.VISIBLE) {
                addressText.setVisibility(View.GONE);
            }
            changeViewVisible(addressEditLayout, View.VISIBLE);
            changeViewVisible(addressEdit, View.VISIBLE);

        } else if (visibleId == R.id.edit_contactInfo) {
            changeViewVisible(contactInfoEdit, View.VISIBLE);
        } else if (visibleId == R.id.edit_salutation) {
            changeViewVisible(salutationEdit, View.VISIBLE);
        }
    }

    @Override
    public void enableDisableAllCallBack(int enable) {
        if (enable == View.VISIBLE) {
            if (addressEditLayout != null) {
                addressEditLayout.setVisibility(View.GONE);
                if (addressEdit != null) {
                    addressEdit.setText(getString(R.string.work));
                }
            }
            if (addressText != null && (addressText.getVisibility() != enable)) {
                addressText.setVisibility(enable);

            }
        } else {
            if (addressEdit != null) {
                addressEdit.setText(getString(R.string.cancel));
            }

        }
        enableDisableAll(enable);
    }

    @Override
    public void logout(String logoutReason) {
        if (mVisibilityChange != null) {
            mVisibilityChange.logout(logoutReason);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == requestCode) {
            if (data != null) {
                int logoutStatus = data.getIntExtra("typeReturn", 0);
                if (logoutStatus == 2) {
                    if (mVisibilityChange != null) {
                        mVisibilityChange.logout("UserChooseToLogout");
                    }
                }
                Log.d("OnActivityResult", "Mesage is " + requestCode + " and " + logoutStatus);
            }
        }
    }
}
