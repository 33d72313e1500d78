/*
 * A vertical LinearLayout that walks the user through required agreements one at a time. On
 * creation it builds the Dagger components, inflates the layout and shows a spinning loading
 * image, and some paths also ask the list presenter to load agreements. The presenter answers
 * through updateAgreementsList, which shows the required contracts and a bar of up to ten step
 * buttons, and then showNext renders the contract at currentShown. Saving registers that single
 * contract through the register presenter, whose saveAgreementsList callback either advances to
 * the next contract or reports success to the listener. currentShown, requiredList and max_buttons
 * are the state shared across these calls.
 */
package be.garmevik.toolkit.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.garmevik.toolkit.model.beans.ConsentsDetails;
import be.garmevik.toolkit.model.beans.GdprContracts;
import be.garmevik.toolkit.model.beans.UserAgreementsList;
import be.garmevik.toolkit.model.component.DaggerAgreementsUseCustComponent;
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

public class UseCustAgreementsView extends LinearLayout implements AgreementsListContract.View,
        AgreementsRegisterContract.View {

    /**
     * Passed as the second argument to every loadAgreements call in this class.
     */
    public static String SERVICE_CAN_USE = "canuse";
    @Inject
    AgreementsListPresenter agreementsListPresenter;

    @Inject
    AgreementsRegisterPresenter agreementsRegisterPresenter;

    /**
     * Holds the number of required contracts once a list arrives, and stays 5 until then. It
     * bounds both the step-button shading and the advance check in saveAgreementsList.
     */
    public int max_buttons = 5;

    IZITextView agreementsTitle, errorView, whatsNewTitle, whatsNew, terms_alert, concents_alert;

    String client;

    View rootView;

    String languageStr;

    private NetComponent mNetComponent;
    ImageView xtraLogo;
    Animation animation;
    UserAgreementsList userAgreementsList;
    List<ConsentsDetails> requiredList;
    Button first, second, third, fouth, fifth, six, seven, eight, nine, ten, saveAgreements, saveUser;
    List<Button> buttons;
    LinearLayout agrementsBar;

    /**
     * Empty unless set through the three-argument setTypeService; forwarded to every load.
     */
    String excludedFeatures = "";
    /**
     * Set only by setTypeService; when true, a list with nothing to accept triggers onNoAgreements
     * on the listener.
     */
    boolean isPop = false;

    /**
     * Service type used by the two inflation constructors; replaced by the String constructor or
     * by setTypeService.
     */
    String typeService = "X_DB_GIFTLIST";

    /**
     * Index into requiredList of the contract on screen; it is -1 just before the first showNext.
     */
    int currentShown = 0;


    IntegrationUtility.AgreementsResultListener agreementsResultListener;

    Context context;

    /**
     * The inflation constructors only set up the view; no load starts until setTypeService is
     * called.
     */
    public UseCustAgreementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UseCustAgreementsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Unlike the inflation constructors, this one starts loading right away, which works because
     * initView has already injected the presenters.
     */
    public UseCustAgreementsView(Context context,String typeService) {
        super(context);
        this.context = context;
        this.typeService = typeService;
        initView();
        agreementsListPresenter.loadAgreements(languageStr, SERVICE_CAN_USE, client, typeService, excludedFeatures);
    }

    public void setAgreementsResultListener(IntegrationUtility.AgreementsResultListener agreementsResultListener) {
        this.agreementsResultListener = agreementsResultListener;
    }

    public String getTypeService() {
        return typeService;
    }

    /**
     * isPop and the listener are set after loadAgreements is called, so they are in place for the
     * callback only if the presenter delivers it after this method returns.
     */
    public void setTypeService(String typeService, String excludedFeatures, IntegrationUtility.AgreementsResultListener agreementsResultListener) {
        this.typeService = typeService;
        this.excludedFeatures = excludedFeatures;
        agreementsListPresenter.loadAgreements(languageStr, SERVICE_CAN_USE, client, typeService, excludedFeatures);
        isPop = true;
        setAgreementsResultListener(agreementsResultListener);
    }
    /**
     * Same as the three-argument form with no excluded features.
     */
    public void setTypeService(String typeService, IntegrationUtility.AgreementsResultListener agreementsResultListener) {
        setTypeService(typeService,"",agreementsResultListener);
    }


    /**
     * Casts the context to Activity, so the view must be built with an Activity context or this
     * throws ClassCastException. The presenters are injected here, which must happen before any
     * presenter call.
     */
    private void initView() {
        IntegrationUtility.Log("Inside initview", context);
        languageStr = IntegrationUtility.getInstance().getLanguage(context);
        ToolkitLocaleHelper.setLocale(context, languageStr);
        Application app = ((Activity) context).getApplication();
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(app))
                .netModule(new NetModule(IntegrationUtility.getInstance().getBaseUrl(getContext()), app,
                        new IntegrationUtility.ResultListener() {
                            @Override
                            public void onError(int responseCode) {
                                IntegrationUtility.Logc("Error recived while refresh " + responseCode);
                                // Code 24 only logs a line; no error code changes the screen.
                                if (responseCode == 24) {
                                    try {
                                        IntegrationUtility.Log("Inside set Logout no action taken on screen", context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }))
                .build();
        DaggerAgreementsUseCustComponent.builder()
                .netComponent(mNetComponent)
                .agreementScreenModule(new AgreementScreenModule(this))
                .agreementRegisterModule(new AgreementRegisterModule(this))
                .build()
                .inject(this);

        // Clears earlier children so a retry from showError, which calls initView again, replaces
        // the error text and retry button instead of stacking a second layout and logo.
        removeAllViews();
        rootView = LinearLayout.inflate(getContext(), R.layout.use_cust_agreements, null);
        saveAgreements = (Button) rootView.findViewById(R.id.agreements_saveproceedBtn);
        agreementsTitle = (IZITextView) rootView.findViewById(R.id.consents_alert_title);
        whatsNew = (IZITextView) rootView.findViewById(R.id.whats_new_message);
        terms_alert = (IZITextView) rootView.findViewById(R.id.text_use_cust_agreements);
        concents_alert = (IZITextView) rootView.findViewById(R.id.concents_user_alert_message);
        whatsNewTitle = (IZITextView) rootView.findViewById(R.id.whats_new_title);
        errorView = (IZITextView) rootView.findViewById(R.id.consents_error_message);
        errorView.setVisibility(GONE);
        agrementsBar = (LinearLayout) rootView.findViewById(R.id.no_of_agreemnts);
        first = (Button) rootView.findViewById(R.id.button_one);
        second = (Button) rootView.findViewById(R.id.button_two);
        third = (Button) rootView.findViewById(R.id.button_three);
        fouth = (Button) rootView.findViewById(R.id.button_four);
        fifth = (Button) rootView.findViewById(R.id.button_five);
        six = (Button) rootView.findViewById(R.id.button_six);
        seven = (Button) rootView.findViewById(R.id.button_seven);
        eight = (Button) rootView.findViewById(R.id.button_eight);
        nine = (Button) rootView.findViewById(R.id.button_nine);
        ten = (Button) rootView.findViewById(R.id.button_ten);
        // The order of this list defines step order: index i is the (i+1)th step.
        buttons = new ArrayList<>();
        buttons.add(first);
        buttons.add(second);
        buttons.add(third);
        buttons.add(fouth);
        buttons.add(fifth);
        buttons.add(six);
        buttons.add(seven);
        buttons.add(eight);
        buttons.add(nine);
        buttons.add(ten);


        // rootView is added before the logo, so the loading image sits below the hidden layout.
        setOrientation(LinearLayout.VERTICAL);
        addView(rootView);


        client = IntegrationUtility.getInstance().getClient(context);
        animation = AnimationUtils.loadAnimation(context, R.anim.rotate);

        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imgLp.setMargins(0, CommonComponents.dpToPx(getContext(), 1), 0, CommonComponents.dpToPx(getContext(), 10));
        imgLp.gravity = Gravity.CENTER_HORIZONTAL;
        xtraLogo = new ImageView(context);
        xtraLogo.setImageResource(R.drawable.xtra_loading_icon);
        addView(xtraLogo);
        xtraLogo.setLayoutParams(imgLp);
        xtraLogo.startAnimation(animation);
        // Keeps the layout hidden while loading, so only the spinning logo shows until a result or
        // error arrives.
        hideShowAll(GONE);

    }


    /**
     * Takes a View visibility constant and applies it only to the inflated layout, not to this
     * container or the logo.
     */
    public void hideShowAll(int show) {
        rootView.setVisibility(show);
    }

    @Override
    public void updateAgreementsList(UserAgreementsList uList) {
        resetList();
        userAgreementsList = uList;
        if (!uList.isUseCustService()) {
            if(uList!=null && uList.getRequiredGdprContracts()!=null && uList.getRequiredGdprContracts().size()>0) {
                hideShowAll(VISIBLE);
                requiredList = uList.getRequiredGdprContracts();
                max_buttons = requiredList.size();
                if (max_buttons > 1) {
                    agrementsBar.setVisibility(VISIBLE);
                    for (int i = 0; i < buttons.size(); i++) {
                        if (i < max_buttons) {
                            buttons.get(i).setVisibility(VISIBLE);
                        } else {
                            buttons.get(i).setVisibility(GONE);
                        }
                    }
                } else {
                    agrementsBar.setVisibility(GONE);
                }
                // Starts at -1 so that the increment in showNext displays index 0.
                currentShown = -1;
                showNext();
            }else {
                if(isPop && agreementsResultListener!=null)
                    agreementsResultListener.onNoAgreements();
                setVisibility(GONE);
            }
        } else {
            if(isPop && agreementsResultListener!=null)
                agreementsResultListener.onNoAgreements();
            setVisibility(GONE);
        }

    }


    @Override
    public void saveAgreementsList(UserAgreementsList uList) {
        if (uList.getMsg().equals("SUCCESS")) {
            if (currentShown < max_buttons - 1) {
                showNext();
            } else {
                agreementsResultListener.onSuccess();
            }
            errorView.setVisibility(GONE);
        } else {
            errorView.setVisibility(VISIBLE);
            errorView.setText(R.string.use_service_save_error_concents_and_agreements);
            agreementsResultListener.onFailure();
        }
    }

    /**
     * Increments before reading, so callers must leave currentShown one below the wanted index.
     * Steps up to and including the current one get the highlight colour and later ones get grey,
     * so step 2 of 4 lights the first two.
     */
    private void showNext() {
        currentShown++;
        ConsentsDetails mConsent = requiredList.get(currentShown);
        if (max_buttons > 1) {
            for (int i = 0; i < max_buttons; i++) {
                if (i <= currentShown)
                    buttons.get(i).setBackgroundColor(Color.parseColor("#0092a8"));
                else
                    buttons.get(i).setBackgroundColor(Color.parseColor("#e0e0e0"));
            }
        }
        // "TermCond" contracts show text built from three strings and the PDF link, plus a
        // what's-new section with the version change. Any other type shows the consent alert and
        // the contract detail instead.
        if (mConsent.getContractType().equals("TermCond")) {
            agreementsTitle.setText(context.getString(R.string.use_service_alert_title_agreements) + " " + mConsent.getName());
            concents_alert.setVisibility(GONE);
            terms_alert.setVisibility(VISIBLE);
            terms_alert.setText(CommonComponents.getSpannedWithUrl(context.getString(R.string.use_service_alert_message_agreements),
                    context.getString(R.string.use_service_alert_message_agreements_clickable),
                    context.getString(R.string.use_service_alert_message_agreements_suffix),
                    mConsent.getPdfLink()));
            terms_alert.setClickable(true);
            // LinkMovementMethod makes the URL span in the text respond to taps.
            terms_alert.setMovementMethod(LinkMovementMethod.getInstance());
            whatsNewTitle.setVisibility(VISIBLE);
            whatsNew.setText(mConsent.getVersionChange());
        } else {
            agreementsTitle.setText(context.getString(R.string.use_service_alert_title_consents) + " " + mConsent.getName());
            concents_alert.setVisibility(VISIBLE);
            whatsNewTitle.setVisibility(GONE);
            terms_alert.setVisibility(GONE);
            whatsNew.setText(mConsent.getDetail());
        }
        // The listener is replaced on each step, so a tap always saves the contract that is
        // showing at that moment.
        saveAgreements.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndProceed();
            }
        });
    }

    /**
     * Required by the contract interface; it does nothing.
     */
    @Override
    public void showComplete() {


    }


    /**
     * Stops the loading spin, hides the logo and reveals the main layout.
     */
    private void resetList() {
        if (xtraLogo != null)
            xtraLogo.clearAnimation();
        xtraLogo.setVisibility(GONE);
        hideShowAll(VISIBLE);

    }

    @Override
    public void showError(String errorMessage) {
        // Matches known network-failure texts without regard to case and swaps in the localized
        // no-network message; other messages are shown as given.
        if (errorMessage != null && (errorMessage.toLowerCase().contains("no address associated with hostname")
                || errorMessage.toLowerCase().contains("failed to connect") || errorMessage.toLowerCase().contains("i/o error during system call"))) {
            errorMessage = context.getString(R.string.alert_nonetwork);
        }

        // resetList removes the logo, and then hideShowAll hides the layout again, so only the
        // message and the retry button appended below remain visible.
        resetList();
        TextView errorTv = new TextView(context);
        errorTv.setText(errorMessage);

        Button retryButton = new Button(context);
        retryButton.setText(context.getString(R.string.toolkit_retry_button_text));
        retryButton.setTextColor(Color.WHITE);
        retryButton.setBackgroundResource(R.drawable.button_bg_rounded_corners);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry rebuilds everything: initView removes the error views, injects the
                // presenters again and shows the logo, and then the load is sent again with the
                // stored service type and exclusions.
                resetList();
                initView();
                agreementsListPresenter.loadAgreements(languageStr, SERVICE_CAN_USE, client, typeService, excludedFeatures);

            }
        });
        hideShowAll(GONE);
        addView(errorTv);
        addView(retryButton);
    }


    /**
     * Always returns true; the real save result arrives later through saveAgreementsList.
     */
    public boolean saveAndProceed() {
        saveuserAgreements();
        return true;
    }

    /**
     * Sends only the contract at currentShown, wrapped in a one-element list, together with that
     * contract's own service code and the "USE" action. When offline it shows the no-network
     * message and sends nothing.
     */
    private void saveuserAgreements() {
        if (ConnectivityReceiver.isConnected(context)) {
            errorView.setVisibility(GONE);
            if(userAgreementsList!=null && userAgreementsList.getRequiredGdprContracts()!=null && userAgreementsList.getRequiredGdprContracts().size()>0) {
                List<GdprContracts> contracts = new ArrayList<>();
                contracts.add(getGdprContractObject(userAgreementsList.getRequiredGdprContracts().get(currentShown)));

                // Make the api call
                agreementsRegisterPresenter.registerAgreements(languageStr, client, contracts, userAgreementsList.getRequiredGdprContracts().get(currentShown).getServiceCode(), "USE", context);
            }
        } else {
            errorView.setVisibility(VISIBLE);
            errorView.setText(R.string.alert_nonetwork);
        }
    }

    /**
     * Copies the contract code, type and active version into the request object.
     */
    private GdprContracts getGdprContractObject(ConsentsDetails consentsDetails) {
        return new GdprContracts(consentsDetails.getContractCode(), consentsDetails.getContractType(), consentsDetails.getActiveVersion());
    }

}
