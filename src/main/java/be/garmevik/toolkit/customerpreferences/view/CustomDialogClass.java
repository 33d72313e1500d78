/*
 * Shows a full-width consent dialog with one checkbox row per GDPR contract, and sends the checked
 * contracts as a preference update. The constructor only stores the activity, presenter, contract
 * list, preference details and listener. onCreate finds the views, wires the submit and close
 * actions, and then calls setGdprLayout to build the rows. Each row's checkbox feeds
 * validateCheck, which keeps gdprContractUserList in step with the ticks and enables submit only
 * while that list holds at least one contract. Submit passes the list to the presenter's
 * updatePreference and reports true to the listener, close reports false, and both dismiss the
 * dialog.
 */
package be.garmevik.toolkit.customerpreferences.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import be.garmevik.toolkit.customerpreferences.data.model.ClientContext;
import be.garmevik.toolkit.customerpreferences.data.model.GdprContract;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.Signature;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to create custom GDPR Pop-up
 */
public class CustomDialogClass extends Dialog {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consent_alert_toolkit);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes first so that only width and height change;
        // MATCH_PARENT stretches the dialog across the screen while its height follows the
        // content.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // onCreate starts the selected list empty; validateCheck and removeItem both rely on it
        // being non-null.
        gdprContractUserList = new ArrayList<>();
        submitBtn = (Button) findViewById(R.id.submitConsent);
        // Submit stays disabled until validateCheck sees at least one checked contract.
        submitBtn.setEnabled(false);
        closeTxt = (IZITextView) findViewById(R.id.closeConsent);
        gdprOptionsLayout = (LinearLayout) findViewById(R.id.consentOptionsLL);
        nameTxt = (IZITextView)findViewById(R.id.consentName);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Signature signature = new Signature(mActivity);
                // The client context pairs the stored client identifier with an empty second value
                // and a signature built from the hosting activity.
                ClientContext clientContext = new ClientContext(mClient,"",signature);
                PreferenceValuePutRequest preferenceValuePutRequest = new PreferenceValuePutRequest(clientContext,mPrefCode,mServiceCode,mPrefValue, gdprContractUserList);
                // The request carries only the checked contracts, together with the stored
                // preference code, service code and value, and is sent with version "v2" and the
                // dialog's language.
                custPrefMvpPresenter.updatePreference("v2", mLanguage, preferenceValuePutRequest);

                // The listener is optional; a null listener is skipped, both here and on close.
                if (mListener != null) mListener.OnConsentClicked(true);

                dismiss();

            }
        });

        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.OnConsentClicked(false);

            }
        });
        // Rows are built last because setGdprLayout needs gdprOptionsLayout, which is found above.
        setGdprLayout();
    }

    public Activity mActivity;
    public Button submitBtn;
    public IZITextView closeTxt;
    public IZITextView nameTxt;
    LinearLayout gdprOptionsLayout;
    /**
     * Contracts to display, as passed to the constructor; this may be null, in which case no rows
     * are drawn.
     */
    List<GdprContract> gdprContractList;
    /**
     * Contracts the user currently has ticked; this is the list that submit sends.
     */
    List<GdprContract> gdprContractUserList;
    CustPrefMvpPresenter custPrefMvpPresenter;
    private String mClient,mPrefCode, mServiceCode, mPrefValue,mLanguage;
    private EventClickedListener mListener;

    /**
     * Consent screen UI adjustment
     * @param a - Activity hosting the dialog
     * @param custPrefMvpPresente - Presenter class
     * @param gdprContractList - contract list that need to be shown in the UI
     * @param prefValue - Received preference value in String format
     * @param prefCode - Received preference code
     * @param servicecode - Service code for the selected preference
     * @param client - Client identifier sent with the update request
     * @param language - Language to display the text value from the list
     * @param listener - To send status to the call back activity or fragment
     */
    public CustomDialogClass(Activity a, CustPrefMvpPresenter custPrefMvpPresente, List<GdprContract> gdprContractList, String prefValue, String prefCode,
                             String servicecode,String client,String language, EventClickedListener listener) {
        // Only stores the arguments; no views exist yet, so all layout work waits for onCreate
        // when the dialog is shown.
        super(a);
        this.mActivity = a;
        this.custPrefMvpPresenter = custPrefMvpPresente;
        this.gdprContractList= gdprContractList;
        this.mClient = client;
        this.mPrefValue = prefValue;
        this.mPrefCode = prefCode;
        this.mServiceCode = servicecode;
        this.mLanguage = language;
        this.mListener = listener;
    }

    private void addGdpr( ) {
        GdprContract gdpr = new GdprContract("S_XTRA_DATAMGMT","X_CS_ALLERGY_PRODUCTINFO","Consents","Toestemming voor allegie informatie te gebruiken om productinfo aan te bieden", "PRODUCTINFO: Ik geef de partners van Xtra de toestemming om gebruik te maken van mijn gegevens over volgende " +
                "allergenen en/of intoleranties om mij gepersonaliseerde dienstverlening en communicaties aan te bieden:\r\neieren, gluten, lactose, lupine, melk, mosterd, noten, " +
                "pindanoten, schaaldieren, sesamzaad, soja, sulfiet, vis en weekdieren. ",true);
        if(gdprContractList==null){
            gdprContractList= new ArrayList<>();
        }
        gdprContractList.add(gdpr);
    }

    private int convertPxToDp(int px) {
        return Math.round((px)/ ((Resources.getSystem().getDisplayMetrics().xdpi) / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setGdprLayout() {
        Log.d("dialog method -",""+(gdprContractList != null ? gdprContractList.size() : 0) );

        // A null or empty contract list leaves the options layout untouched.
        if (gdprContractList != null && gdprContractList.size() > 0) {
            Log.d("dialog inside if -",""+gdprContractList.size() );
            // Clearing first keeps repeated calls from stacking duplicate rows.
            gdprOptionsLayout.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            for ( int i = 0; i < gdprContractList.size(); i++ ) {
                Log.d("dialog inside for -",i+" of "+gdprContractList.size() );
                final GdprContract value = gdprContractList.get(i);
                Log.d("dialog value",i+" of "+value.toString() );
                // Each contract gets its own inflated row, holding a checkbox, a title text and a
                // description text.
                final LinearLayout itemctRL = (LinearLayout) layoutInflater.inflate(R.layout.toolkit_custom_row, null);
                AppCompatCheckBox checkBox = (AppCompatCheckBox)itemctRL.findViewById(R.id.consentCheck);
                final IZITextView gdprCheckText = (IZITextView) itemctRL.findViewById(R.id.consentCheckText);
                final IZITextView gdprCheckDesc = (IZITextView) itemctRL.findViewById(R.id.consentCheckDesc);

                // Two versions of the title are prepared: the contract name followed by the
                // localized "more" label, and the same name followed by the "less" label. Tapping
                // the label swaps one version for the other.
                String moreText = value.getName()+" "+mActivity.getString(R.string.consent_more);
                String LessText = value.getName()+" "+mActivity.getString(R.string.consent_less);
                SpannableString ss = new SpannableString(moreText);
                SpannableString spannableLessString = new SpannableString(LessText);
                // Copied to a final local so the anonymous span class below can capture it.
                final SpannableString finalSpannableLessString = spannableLessString;
                ClickableSpan lessClickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the label in the link color without an underline.
                        ds.setColor(mActivity.getResources().getColor(R.color.izi_buttonsnlinks_color));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Collapsing hides the description and puts back the "more" version of the
                        // title.
                        gdprCheckDesc.setVisibility(View.GONE);
                        gdprCheckText.setText(ss);

                    }
                };

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(mActivity.getResources().getColor(R.color.izi_buttonsnlinks_color));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Expanding happens only when the contract has a non-empty detail;
                        // otherwise tapping "more" changes nothing.
                        if(value.getDetail()!=null && !value.getDetail().isEmpty()){
                            gdprCheckDesc.setVisibility(View.VISIBLE);
                            gdprCheckDesc.setText(value.getDetail());
                            gdprCheckText.setText(finalSpannableLessString);

                        }
                    }
                };

                // The clickable part covers the trailing "more"/"less" label, whose length depends on the language
                if(mLanguage.equalsIgnoreCase("fr")){
                    // French uses offsets of 16 for "less" and 15 for "more", counted back from
                    // the end of each string, so the span stays on the trailing label whatever the
                    // name is. mLanguage must be non-null, since equalsIgnoreCase is called on it.
                    int startLess = LessText.length() - 16;
                    int endLess = LessText.length() ;
                    spannableLessString.setSpan(lessClickableSpan, startLess, endLess,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int start = moreText.length() - 15;
                    int end = moreText.length();
                    ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    // Any other language uses 13 for "less" and 11 for "more". For example, a
                    // 20-character "more" title gets its span over indices 9 to 20. A string
                    // shorter than its offset would give a negative start, which setSpan rejects
                    // with an exception.
                    int startLess = LessText.length() - 13;
                    int endLess = LessText.length() ;
                    spannableLessString.setSpan(lessClickableSpan, startLess, endLess,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int start = moreText.length() - 11;
                    int end = moreText.length();
                    ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                gdprCheckText.setText(ss);
                // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
                // labels would not react.
                gdprCheckText.setMovementMethod(LinkMovementMethod.getInstance());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Each checkbox reports its own contract, captured as the final value of
                        // this loop pass.
                        validateCheck(value, isChecked);
                    }
                });
                gdprOptionsLayout.addView(itemctRL);
            }
        }
    }

    /**
     * Enabling and adjusting the UI based on selected list from the UI
     * @param value - contract to add to or remove from the selected list
     * @param isChecked - whether the contract was checked
     */
    public void validateCheck(GdprContract value, boolean isChecked) {
        // Checking appends the contract; unchecking removes it by contract code rather than by
        // object identity.
        if(isChecked){
            gdprContractUserList.add(value);
        }else{
            removeItem(value);
        }
        // The button state is recomputed after every change, so it follows the list: enabled with
        // one or more contracts, disabled when the list is empty.
        if(gdprContractUserList!=null&&gdprContractUserList.size()>0){
            submitBtn.setEnabled(true);
        }else{
            submitBtn.setEnabled(false);
        }
    }

    /**
     * Removing the selected value object from the list based on contract code
     * @param value - contract whose code is removed from the selected list
     */
  public void removeItem(GdprContract value){
        // Matches on contract code, so a different GdprContract object with the same code is also
        // removed.
        if(gdprContractUserList!=null&&gdprContractUserList.size()>0){
            for(int i=0;i<gdprContractUserList.size();i++){
                GdprContract gdpr=gdprContractUserList.get(i);
                if(gdpr.getContractCode().equals(value.getContractCode())){
                    gdprContractUserList.remove(i);
                }
            }
        }
    }
}
