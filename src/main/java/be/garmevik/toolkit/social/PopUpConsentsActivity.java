/*
 * Shows a pop-up where the customer handles agreements for one service, then returns the outcome
 * to the screen that launched it as an activity result. onCreate reads a service code and a second
 * service value from the launching intent. Only when the code is non-empty does it find the
 * agreements view, attach a result listener and then hand both values to the view. Each listener
 * callback sets one of three result codes (31 success, 33 no agreements, 32 failure) and closes
 * the screen.
 */
package be.garmevik.toolkit.social;

import android.os.Bundle;

import be.garmevik.toolkit.ToolkitActivity;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.CustAgreementsView;
import be.garmevik.xtra.android.integration.toolkit.R;

import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_FAILURE;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_SUCCESS;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_NO_AGREEMENTS_RESULT;
import static be.garmevik.toolkit.util.CommonComponents.SERVICE_CODE_KEY;
import static be.garmevik.toolkit.util.CommonComponents.SERVICE_NOT_USED_KEY;

public class PopUpConsentsActivity extends ToolkitActivity {

    CustAgreementsView custAgreementsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);

        // Touching outside the window leaves it open, but back is not overridden here, so leaving
        // that way finishes without setResult and the caller gets the default canceled result.
        setFinishOnTouchOutside(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String typeViewService = extras.getString(SERVICE_CODE_KEY, "");
            String typeService = extras.getString(SERVICE_NOT_USED_KEY, "");


            // With no extras, or an empty service code, the view gets neither a listener nor a
            // service, so this class never sets a result code.
            if (typeViewService.length() > 0) {
                custAgreementsView =  findViewById(R.id.cust_aggrements_pop_up_view);
                // The listener is attached first and the service values are passed afterwards, so
                // a callback can reach this activity once the service is set.
                custAgreementsView.showPopUpContent(new IntegrationUtility.AgreementsResultListener() {
                    @Override
                    public void onSuccess() {
                        // Setting the result before finish matters, because the code is delivered
                        // to the caller when the activity finishes.
                        setResult(CUSTOMER_AGREEMENTS_RESULT_SUCCESS);
                        PopUpConsentsActivity.this.finish();
                    }

                    @Override
                    public void onNoAgreements() {
                        setResult(CUSTOMER_NO_AGREEMENTS_RESULT);
                        PopUpConsentsActivity.this.finish();
                    }

                    @Override
                    public void onFailure() {
                        setResult(CUSTOMER_AGREEMENTS_RESULT_FAILURE);
                        PopUpConsentsActivity.this.finish();
                    }
                });
                custAgreementsView.setTypeService(typeViewService, typeService);
            }
        }

    }
}
