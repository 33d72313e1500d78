/*
 * Shows a list of consent and agreement checkboxes for one service type, checks that the required
 * ones are ticked and sends the accepted contracts on to be registered. Building the view injects
 * two presenters, inflates the layout and shows a spinning logo. A call to one of the
 * setTypeService methods then asks the list presenter to load, and its callback
 * updateAgreementsList swaps the logo for checkboxes. The serviceType field picks the mode: in
 * activate mode, required and optional contracts are shown and the first required box drives the
 * rest; in manage-data-type mode, one contract list is shown and every box is checked separately.
 * Saving runs getCanProceed and then saveuserAgreements, and the register presenter's reply
 * reaches the callers through success or onFailure.
 */
package be.garmevik.toolkit.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import be.garmevik.toolkit.model.beans.ConsentsDetails;
import be.garmevik.toolkit.model.beans.GdprContracts;
import be.garmevik.toolkit.model.beans.UserAgreementsList;
import be.garmevik.toolkit.model.component.DaggerAgreementsFragmentComponent;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.ConnectivityReceiver;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.ToolkitLocaleHelper;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CustAgreementsView extends LinearLayout implements AgreementsListContract.View, AgreementsRegisterContract.View {

    public static String  SERVICE_CAN_ACTIVATE = "canactivate";
    public static String SERVICE_MANAGE_DATA_TYPE = "canmanagedatatype";

    private NetComponent mNetComponent;

    @Inject
    AgreementsListPresenter agreementsListPresenter;

    @Inject
    AgreementsRegisterPresenter agreementsRegisterPresenter;

    /**
     * The current mode, either SERVICE_CAN_ACTIVATE or SERVICE_MANAGE_DATA_TYPE. It decides how
     * the list is built, how it is validated and which contracts are saved.
     */
    String serviceType = SERVICE_CAN_ACTIVATE;
    String client;
    String languageStr;
    /**
     * Passed unchanged to every loadAgreements call, including the one made on retry. The
     * one-argument setters leave it empty.
     */
    String consentid = "";

    UserAgreementsList userAgreementsList;
    View rootView;
    LinearLayout custAgreeList;
    Button saveAgreements;
    IZITextView errorView;
    ImageView xtraLogo;
    Animation animation;
    /**
     * Set by showPopUpContent. In pop-up mode the save button and title are shown, and an empty
     * agreements list is reported through onNoAgreements.
     */
    boolean isPop = false;


    IZITextView manageProfileText;
    IZITextView agreementsTitle;
    LinearLayout alertLayout;

    // Layout parameter variables
    LinearLayout rootLayout;
    // This will be displayed only on small view
    ImageView smallXtraIcon;



    @Override
    public void showComplete() {
    }

    IntegrationUtility.AgreementsResultListener agreementsResultListener;

    public void setAgreementsResultListener(IntegrationUtility.AgreementsResultListener agreementsResultListener){
        this.agreementsResultListener=agreementsResultListener;
    }

    Context context;

    String typeService="X_DB_GIFTLIST";

    public String getTypeService() {
        return typeService;
    }

    public CustAgreementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustAgreementsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Lets code build the view with a chosen service type. The XML constructors keep the default
     * typeService. None of the constructors starts a load.
     */
    public CustAgreementsView(Context context, String typeService) {
        super(context);
        this.context = context;
        this.typeService = typeService;
        initView();
    }




    /**
     * This is to retrieve the agreement for given type Service
     *
     * @param typeService
     */

    public void setTypeServiceSmall(String typeService, String consentid) {
        this.serviceType = SERVICE_CAN_ACTIVATE;
        this.typeService = typeService;
        this.consentid = consentid;
        agreementsListPresenter.loadAgreements(languageStr, serviceType, client, typeService, consentid);
        makeSmallLayout();
    }

    private void makeSmallLayout() {
        smallXtraIcon.setVisibility(VISIBLE);
        alertLayout.setVisibility(GONE);
        // Drops the outer margins of the list container so the compact layout fills the width. The
        // small icon replaces the alert block.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        rootLayout.setLayoutParams(layoutParams);
    }

    public void setTypeService(String typeService, String consentid) {
        this.serviceType = SERVICE_CAN_ACTIVATE;
        this.consentid = consentid;
        this.typeService = typeService;
        agreementsListPresenter.loadAgreements(languageStr, serviceType, client, typeService, consentid);
    }

    /**
     * Switches to manage-data-type mode. The later list, validation and save then use the single
     * getGdprContracts list and treat every box as required.
     */
    public void setCanManageDataTypeService(String typeService, String consentid) {
        this.serviceType = CustAgreementsView.SERVICE_MANAGE_DATA_TYPE;
        this.consentid = consentid;
        this.typeService = typeService;
        agreementsListPresenter.loadAgreements(languageStr, serviceType, client, typeService, consentid);
    }


    public void setTypeService(String typeService) {
        setTypeService(typeService, "");
    }

    public void setTypeServiceSmall(String typeService) {
        setTypeServiceSmall(typeService, "");
    }


    /**
     * Can be called before or after the agreements arrive. If the required boxes already exist,
     * the save button and title are shown here; if not, setChecboxesFor shows them later because
     * isPop is set.
     */
    public void showPopUpContent(IntegrationUtility.AgreementsResultListener agreementsResultListener) {
        isPop = true;
        if (requiredCheckBoxes != null && requiredCheckBoxes.size() > 0) {
            saveAgreements.setVisibility(VISIBLE);
            agreementsTitle.setVisibility(VISIBLE);
        }
        setAgreementsResultListener(agreementsResultListener);
        saveAgreements.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only saves when validation passes. Otherwise getCanProceed has already
                // tinted the unticked boxes and the error text is shown.
                if (getCanProceed()) {
                    saveuserAgreements();
                } else {
                    errorView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Also runs again on retry. removeAllViews below drops the earlier layout and loading logo,
     * and the component is rebuilt so the presenters are injected anew.
     */
    private void initView() {
        IntegrationUtility.Log("Inside initview", context);
        languageStr = IntegrationUtility.getInstance().getLanguage(context);
        ToolkitLocaleHelper.setLocale(context, languageStr);

        // The context must be an Activity; any other Context makes this cast throw.
        Application application = ((Activity) context).getApplication();

        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(application))
                .netModule(new NetModule(IntegrationUtility.getInstance().getBaseUrl(getContext()), application, new IntegrationUtility.ResultListener() {
                    @Override
                    public void onError(int errorCode) {
                        IntegrationUtility.Logc("Error recived while refresh "+errorCode);

                        // The refresh error callback only logs; for this code it writes one more
                        // log line and changes nothing on screen.
                        if (errorCode == 24) {
                            try {
                                IntegrationUtility.Log("Inside set Logout no action taken on screen", context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                })).build();

        // Injects both presenters with this view as their contract view. It must run before any
        // setTypeService call, because those calls use agreementsListPresenter.
        DaggerAgreementsFragmentComponent.builder()
                .netComponent(mNetComponent)
                .agreementScreenModule(new AgreementScreenModule(this))
                .agreementRegisterModule(new AgreementRegisterModule(this))
                .build().inject(this);

        removeAllViews();
        rootView = LinearLayout.inflate(getContext(), R.layout.cust_agreements, null);
        custAgreeList = rootView.findViewById(R.id.cust_agreements_list);
        saveAgreements = (Button) rootView.findViewById(R.id.agreements_saveBtn);
        agreementsTitle = (IZITextView) rootView.findViewById(R.id.consents_alert_title);
        errorView = (IZITextView) rootView.findViewById(R.id.consents_error_message);
        manageProfileText = (IZITextView) rootView.findViewById(R.id.consents_alert_message);
        alertLayout = (LinearLayout) rootView.findViewById(R.id.consents_alert_layout);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.xtoolkit_cust_list_container);
        smallXtraIcon = (ImageView) rootView.findViewById(R.id.imageView_small_xtra);
        // Every control of the form starts hidden. setChecboxesFor reveals them once there are
        // contracts to show.
        manageProfileText.setVisibility(INVISIBLE);
        errorView.setVisibility(View.GONE);
        saveAgreements.setVisibility(GONE);
        agreementsTitle.setVisibility(GONE);

        setOrientation(LinearLayout.VERTICAL);
        addView(rootView);


        client = IntegrationUtility.getInstance().getClient(context);

        animation = AnimationUtils.loadAnimation(context, R.anim.rotate);

        // Rotating loading logo shown until the agreements are received
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, CommonComponents.dpToPx(getContext(), 1), 0, CommonComponents.dpToPx(getContext(), 10));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        xtraLogo = new ImageView(context);
        xtraLogo.setImageResource(R.drawable.xtra_loading_icon);
        // The logo is added to this view, not to rootView, so it stays visible while hideShowAll
        // hides the inflated layout. resetList removes it.
        addView(xtraLogo);
        xtraLogo.setLayoutParams(lp);
        xtraLogo.startAnimation(animation);

        // The form stays hidden until updateAgreementsList has contracts to show; only the
        // spinning logo is visible.
        hideShowAll(GONE);
    }


    /**
     * Only toggles the inflated layout. The view itself and the loading logo are not affected.
     */
    public void hideShowAll(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * Boxes in the same order as their contracts. saveuserAgreements reads optionalCheckBoxes by
     * the index of the matching optional contract, so the two lists must stay aligned. Both are
     * null until the first update.
     */
    List<CheckBox> requiredCheckBoxes;
    List<CheckBox> optionalCheckBoxes;

    @Override
    public void updateAgreementsList(UserAgreementsList agreementsList) {
        // Clears the logo and any earlier boxes or error content, so a repeated load never stacks
        // two lists.
        resetList();
        this.userAgreementsList = agreementsList;
        requiredCheckBoxes = new ArrayList<>();
        optionalCheckBoxes = new ArrayList<>();


        // In activate mode the optional contracts are only shown when at least one required
        // contract exists. With no required contracts, the whole view is hidden even if optional
        // ones are present.
        if (serviceType.equals(SERVICE_CAN_ACTIVATE)) {
            if (agreementsList != null && agreementsList.getRequiredGdprContracts() != null && agreementsList.getRequiredGdprContracts().size() > 0) {
                setChecboxesFor(agreementsList.getRequiredGdprContracts(), true);

                if (agreementsList.getOptionalGdprContracts() != null && agreementsList.getOptionalGdprContracts().size() > 0) {
                    setChecboxesFor(agreementsList.getOptionalGdprContracts(), false);
                }
            } else {
                if (isPop && agreementsResultListener != null) {
                    agreementsResultListener.onNoAgreements();
                }
                setVisibility(GONE);
            }
        } else {
            // In manage mode every contract is passed with iswarn set, so each one counts as
            // required for validation and layout.
            if (agreementsList != null && agreementsList.getGdprContracts() != null && agreementsList.getGdprContracts().size() > 0) {
                setChecboxesFor(agreementsList.getGdprContracts(), true);
            } else {
                if (isPop && agreementsResultListener != null) {
                    agreementsResultListener.onNoAgreements();
                }
                setVisibility(GONE);
            }
        }
    }

    /**
     * iswarn marks the contracts as required. Each box goes into requiredCheckBoxes or
     * optionalCheckBoxes in list order, followed by a divider line, except as noted below.
     */
    private void setChecboxesFor(List<ConsentsDetails> listItems, boolean iswarn) {
        hideShowAll(VISIBLE);
        setVisibility(VISIBLE);
        if (isPop) {
            saveAgreements.setVisibility(VISIBLE);
            agreementsTitle.setVisibility(VISIBLE);
        }
        for (int i = 0; i < listItems.size(); i++) {
            final ConsentsDetails details = listItems.get(i);
            // The inflated layout's root must be a CheckBox, or this cast throws.
            CheckBox checkBox = (CheckBox) LinearLayout.inflate(getContext(), R.layout.cust_agreements_checkbox, null);

            // Terms-and-conditions contracts get the accept sentence with the contract name and
            // its PDF link. Any other type also makes the manage-profile text visible.
            if (details.getContractType().equals("TermCond")) {
                CommonComponents.setCheckBox(context, checkBox, context.getString(R.string.toolkit_i_accept), ".", details.getName(), details.getPdfLink());
            } else {
                if (manageProfileText.getVisibility() != VISIBLE) {
                    manageProfileText.setVisibility(VISIBLE);
                }
                if (serviceType.equals(SERVICE_CAN_ACTIVATE)) {
                    // The label falls back to the name when the preferred text is empty. For
                    // example, in activate mode a detail of "" shows getName(), while in manage
                    // mode getGivenTextDefault() is tried first instead.
                    if (details.getDetail().length() > 0) {
                        checkBox.setText(details.getDetail());
                    } else {
                        checkBox.setText(details.getName());
                    }
                } else {
                    if (details.getGivenTextDefault().length() > 0) {
                        checkBox.setText(details.getGivenTextDefault());
                    } else {
                        checkBox.setText(details.getName());
                    }
                }
            }

            custAgreeList.addView(checkBox);

            if (serviceType.equals(SERVICE_CAN_ACTIVATE) && iswarn) {
                // In activate mode the first required checkbox is the master: ticking it sets every later
                // required box, index 1 onward. The other required boxes are tinted white and made
                // unclickable, so they can only change through the master.
                if (i == 0) {
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Starts at 1 to skip the master itself. The list is filled as the
                            // loop goes, so by the time the user ticks, every later required box
                            // is already in it.
                            for (int j = 1; j < requiredCheckBoxes.size(); j++) {
                                requiredCheckBoxes.get(j).setChecked(b);
                            }
                        }
                    });
                } else {
                    setCheckBoxColors(checkBox, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
                    checkBox.setClickable(false);
                }
            }

            final View line = new View(context);
            // Divider one dp high with ten dp of space above and below. The side margins of 10 are
            // raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonComponents.dpToPx(context, 1));
            layoutParams.setMargins(10, CommonComponents.dpToPx(context, 10), 10, CommonComponents.dpToPx(context, 10));
            line.setLayoutParams(layoutParams);
            line.setBackgroundColor(getResources().getColor(R.color.line_stroke_color));
            if (iswarn) {
                requiredCheckBoxes.add(checkBox);
                // In activate mode the required boxes form one block with a single divider after
                // the last one. Optional boxes and manage-mode boxes each get their own divider.
                if (serviceType.equals(SERVICE_CAN_ACTIVATE)) {
                    if (i == listItems.size() - 1) {
                        custAgreeList.addView(line);
                    }
                } else {
                    custAgreeList.addView(line);
                }
            } else {
                optionalCheckBoxes.add(checkBox);
                custAgreeList.addView(line);
            }

        }
    }


    private void resetList() {
        if (xtraLogo != null) {
            xtraLogo.clearAnimation();
        }
        // Hides the logo for good. Only initView creates a new one, so after the first result no
        // spinner shows again unless the view is rebuilt.
        xtraLogo.setVisibility(GONE);
        custAgreeList.removeAllViews();
    }

    @Override
    public void showError(String error) {
        resetList();
        // Errors that contain one of three known connection failure phrases, matched without
        // regard to case, are replaced by the localized no-network message. Any other text is
        // shown as it is.
        if (error != null && (error.toLowerCase().contains("no address associated with hostname") || error.toLowerCase().contains("failed to connect") || error.toLowerCase().contains("i/o error during system call"))) {
            error = context.getString(R.string.alert_nonetwork);
        }

        TextView textView = new TextView(context);
        textView.setText(error);
        Button button = new Button(context);
        button.setText(context.getString(R.string.toolkit_retry_button_text));
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.button_bg_rounded_corners);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry rebuilds the whole view and reloads with the current mode and consent id.
                resetList();
                initView();
                if (isPop) {
                    showPopUpContent(agreementsResultListener);
                }
                // Reloads with the stored mode, type and consent id, so a retry repeats the same
                // request that failed.
                agreementsListPresenter.loadAgreements(languageStr, serviceType, client, typeService, consentid);
            }
        });
        custAgreeList.addView(textView);
        custAgreeList.addView(button);
    }






    @Override
    public void saveAgreementsList(UserAgreementsList agreementsList) {
        // Only the exact message "SUCCESS" counts. Any other message reports the generic save
        // error through onFailure.
        if (agreementsList.getMsg().equals("SUCCESS")) {
            success();
        } else {
            onFailure(context.getString(R.string.use_service_save_error_concents_and_agreements));
        }
    }


    /**
     * Returns true when no required boxes exist. Manage mode checks every required box; activate
     * mode checks only the first, since it drives the others. Each unticked box is tinted red and
     * the error text is shown.
     */
    public boolean getCanProceed() {
        boolean canProceed = true;
        if (requiredCheckBoxes != null && requiredCheckBoxes.size() > 0) {
            if (serviceType.equals(SERVICE_MANAGE_DATA_TYPE)) {
                for (int i = 0; i < requiredCheckBoxes.size(); i++) {
                    if (!requiredCheckBoxes.get(i).isChecked()) {
                        // A one-shot listener: on the next change it removes itself, restores the
                        // tint and validates again, which hides the error once nothing is left
                        // unticked. Setting it replaces any listener the box had before.
                        requiredCheckBoxes.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                compoundButton.setOnCheckedChangeListener(null);
                                setCheckBoxColors(compoundButton, Color.parseColor("#0092a8"), Color.parseColor("#0092a8"));
                                getCanProceed();
                            }
                        });
                        setCheckBoxColors(requiredCheckBoxes.get(i), Color.RED, R.color.toolkit_primary_color);
                        canProceed = false;
                        errorView.setVisibility(VISIBLE);
                    }
                }
            } else if (!requiredCheckBoxes.get(0).isChecked()) {
                // In activate mode this replaces the master listener from setChecboxesFor on the
                // first box, so after this point ticking it no longer sets the other required
                // boxes.
                requiredCheckBoxes.get(0).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        compoundButton.setOnCheckedChangeListener(null);
                        setCheckBoxColors(compoundButton, Color.parseColor("#0092a8"), Color.parseColor("#0092a8"));
                        getCanProceed();
                    }
                });
                setCheckBoxColors(requiredCheckBoxes.get(0), Color.RED, R.color.toolkit_primary_color);
                canProceed = false;
                errorView.setVisibility(VISIBLE);
            }
        }

        if (canProceed)
            errorView.setVisibility(GONE);
        return canProceed;
    }


    /**
     * The first colour tints the button while unchecked and the second while checked. Both are
     * used as colour values, not resource ids.
     */
    public void setCheckBoxColors(CompoundButton compoundButton, int toggledOffColor, int toggledOnColor) {
        CompoundButtonCompat.setButtonTintList(compoundButton,
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked},
                        },
                        new int[]{
                                toggledOffColor,
                                toggledOnColor,
                        }
                )
        );
    }


    /**
     * This is for first onevthe conset page test pages
     *
     * @return if can proceed
     */

    public boolean saveAndProceed() {
        boolean canProceed = true;
        canProceed = getCanProceed();

        if (canProceed) {
            saveuserAgreements();
        }
        return canProceed;
    }

    public interface CanProceed {
        void onSuccess();

        void onError(String msg);
    }

    CanProceed canProceed = null;

    /**
     * This is to save the agreeement form the pop up
     *
     * @param canProceed
     * @return
     */
    public boolean saveAndProceed(CanProceed canProceed) {
        errorView.setVisibility(GONE);
        this.canProceed = canProceed;
        boolean canProcd = true;
        canProcd = getCanProceed();
        if (ConnectivityReceiver.isConnected(context)) {
            if (canProcd) {
                saveuserAgreements();
            }
        } else {
            onFailure(context.getString(R.string.alert_nonetwork));
        }
        return canProcd;
    }

    /**
     * In activate mode every required contract is sent, along with only the optional ones whose
     * box is ticked. In manage mode every contract is sent whatever its box state. With nothing to
     * send, success is reported without a call.
     */
    private void saveuserAgreements() {

        if (serviceType.equals(SERVICE_CAN_ACTIVATE)) {
            if (userAgreementsList != null && userAgreementsList.getRequiredGdprContracts() != null && userAgreementsList.getRequiredGdprContracts().size() > 0) {

                List<GdprContracts> gdprContractsList = new ArrayList<>();
                for (int i = 0; i < userAgreementsList.getRequiredGdprContracts().size(); i++) {
                    gdprContractsList.add(getGdprContractObject(userAgreementsList.getRequiredGdprContracts().get(i)));
                }

                if (userAgreementsList.getOptionalGdprContracts() != null) {
                    for (int i = 0; i < userAgreementsList.getOptionalGdprContracts().size(); i++) {
                        if (optionalCheckBoxes.get(i).isChecked()) {
                            gdprContractsList.add(getGdprContractObject(userAgreementsList.getOptionalGdprContracts().get(i)));
                        }
                    }
                }

                if (gdprContractsList.size() > 0) {
                    //Send the consents and agreements list to API
                    agreementsRegisterPresenter.registerAgreements(languageStr, client, gdprContractsList, userAgreementsList.getRequiredGdprContracts().get(0).getServiceCode(), "SUB",context);
                } else {
                    success();
                }
            } else {
                success();
            }

        } else {
            if (userAgreementsList != null && userAgreementsList.getGdprContracts() != null && userAgreementsList.getGdprContracts().size() > 0) {
                List<GdprContracts> gdprContractlist = new ArrayList<>();
                for (int i = 0; i < userAgreementsList.getGdprContracts().size(); i++) {
                    gdprContractlist.add(getGdprContractObject(userAgreementsList.getGdprContracts().get(i)));
                }
                if (gdprContractlist.size() > 0) {
                    //Send the consents and agreements list to API
                    String serviceType = "";

                    // This local variable hides the field. The type is "SUB" only when the first
                    // contract has a service code, and an empty string otherwise.
                    if (userAgreementsList.getGdprContracts().get(0).getServiceCode().length() > 0) {
                        serviceType = "SUB";
                    }

                    agreementsRegisterPresenter.registerAgreements(languageStr, client, gdprContractlist, userAgreementsList.getGdprContracts().get(0).getServiceCode(), serviceType,context);
                } else {
                    success();
                }
            } else {
                success();
            }
        }
    }

    /**
     * Both the saveAndProceed callback and the result listener are notified, each only if it is
     * set.
     */
    private void success() {
        if (canProceed != null)
            canProceed.onSuccess();
        if (agreementsResultListener != null) {
            agreementsResultListener.onSuccess();
        }
    }

    /**
     * Notifies both callbacks, then shows the message in the error view under the form.
     */
    private void onFailure(String errorMsg) {
        if (canProceed != null) {
            canProceed.onError(errorMsg);
        }

        if (agreementsResultListener != null) {
            agreementsResultListener.onFailure();
        }

        errorView.setVisibility(VISIBLE);
        errorView.setText(errorMsg);

    }


    /**
     * Keeps only the contract code, type and active version from the loaded details; names and
     * texts are not sent.
     */
    private GdprContracts getGdprContractObject(ConsentsDetails details) {
        return new GdprContracts(details.getContractCode(), details.getContractType(), details.getActiveVersion());
    }

}
