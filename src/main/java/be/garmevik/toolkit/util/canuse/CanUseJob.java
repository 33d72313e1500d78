/*
 * Runs a background agreements check when a broadcast arrives. onReceive builds a network
 * component and an agreements component, injects the presenter, and asks it to load agreements for
 * the can-use service if the device is online. The presenter reports back through the view
 * callbacks, and updateAgreementsList decides whether to open the can-use popup activity or only
 * log why not. The stored context and the two filter fields are shared between onReceive and these
 * later callbacks, so onReceive must run first.
 */
package be.garmevik.toolkit.util.canuse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import be.garmevik.toolkit.model.beans.UserAgreementsList;
import be.garmevik.toolkit.model.component.DaggerAgreementsUseCustComponentXtra;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.util.ConnectivityReceiver;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import javax.inject.Inject;

public class CanUseJob  extends BroadcastReceiver implements AgreementsListContract.View, AgreementsRegisterContract.View {
    public static String SERVICE_CAN_USE = "canuse";
    @Inject AgreementsListPresenter agreementsListPresenter;
    String TAG = "CanUseJob";
    NetComponent mNetComponent;
    SharedPreferences sharedpreferences;
    /**
     * Kept from onReceive so the later updateAgreementsList callback can check connectivity and
     * start the popup activity.
     */
    Context context;
    String excludedFeatures = "";
    String typeService = "S_XTRA";

    public CanUseJob() {

    }

    @Override
    public void onReceive(Context context, Intent startIntent) {

        Log.d(TAG, "started canuse job");
        this.context = context;
        // Both request filters are reset on every broadcast, so values changed on this instance
        // never carry over into the next load.
        typeService = "S_XTRA";
        excludedFeatures = "";
        sharedpreferences = context.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE);
        Application app = (Application) context.getApplicationContext();
        // A new network component is built for each broadcast. Its NetModule points at the base
        // URL and gets an error listener that only logs.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(app))
                .netModule(new NetModule(IntegrationUtility.getInstance().getBaseUrl(context), app, new IntegrationUtility.ResultListener() {
                    @Override
                    public void onError(int error) {
                        IntegrationUtility.Logc("Error recived while refresh " + error);
                        // 24: the session needs a new login
                        if (error == 24) {
                            // Any exception from the logging call is caught and printed so it does
                            // not propagate out of onError.
                            try {
                                IntegrationUtility.Log("Inside set Logout no action taken on screen", context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }))
                .build();
        // Injection must run before startQrDetails, because agreementsListPresenter stays null
        // until this component fills it. Passing this to both modules registers the job as the
        // list view and the register view, so the presenter's results come back to the methods
        // below.
        DaggerAgreementsUseCustComponentXtra.builder()
                .netComponent(mNetComponent)
                .agreementScreenModule(new AgreementScreenModule(this))
                .agreementRegisterModule(new AgreementRegisterModule(this))
                .build().inject(this);
        startQrDetails(context);
    }

    private void startQrDetails(Context context) {
        // With no connection nothing is requested and no view callback fires, so the check simply
        // ends.
        if(ConnectivityReceiver.isConnected(context)) {
            String language = IntegrationUtility.getInstance().getLanguage(context);
            agreementsListPresenter.loadAgreements(language, SERVICE_CAN_USE, IntegrationUtility.getInstance().getClient(context), typeService, excludedFeatures);
        }
    }

    @Override
    public void updateAgreementsList(UserAgreementsList listFinal) {
        // The popup opens only when all of these hold: isUseCustService is false, at least one
        // required GDPR contract is listed, and the device is online. Every other path only logs a
        // reason through callCaller.
        if (!listFinal.isUseCustService()) {
            if (listFinal != null && listFinal.getRequiredGdprContracts() != null && listFinal.getRequiredGdprContracts().size() > 0) {
                Log.d(TAG, "updateAgreementsList Needed");
                try {
                    if(ConnectivityReceiver.isConnected(context)) {
                        context.startActivity(IntegrationUtility.getInstance().getCanUsePopupIntentForXtra(context));
                    }else{
                        callCaller("Not connected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callCaller("Exception "+e.getLocalizedMessage());
                }
            } else {
                callCaller("No agreements");
            }
        } else {
            callCaller("isUseCustService");
        }
    }

    /**
     * This callback and the remaining view callbacks only log.
     */
    @Override
    public void saveAgreementsList(UserAgreementsList listData) {
        Log.d(TAG, "saveAgreementsList called");
    }

    @Override
    public void showError(String errorStr) {
        Log.d(TAG, "Error in canuse not completed " + errorStr);
    }

    @Override
    public void showComplete() {
        Log.d(TAG, "showComplete noidea");
    }
    /**
     * Logs why no popup was shown and has no other effect.
     */
    public void callCaller(String reason) {
        Log.d(TAG, "updateAgreementsList No need "+reason);

    }
}
