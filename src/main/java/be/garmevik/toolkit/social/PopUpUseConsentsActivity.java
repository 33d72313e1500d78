/*
 * Shows the usage-consent pop-up for a service and reports the customer's outcome to the launching
 * screen as an activity result. onCreate reads a service code and a second service value from the
 * intent extras. If the code is non-empty, it hands both values to the view in a single call,
 * together with a result listener. Each callback sets 31, 33 or 32 and finishes. Outside touches
 * and the back button are both ignored, so those callbacks are the only place in this class that
 * closes the screen.
 */
package be.garmevik.toolkit.social;

import android.os.Bundle;

import be.garmevik.toolkit.ToolkitActivity;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.UseCustAgreementsView;
import be.garmevik.xtra.android.integration.toolkit.R;

import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_FAILURE;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_SUCCESS;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_NO_AGREEMENTS_RESULT;
import static be.garmevik.toolkit.util.CommonComponents.SERVICE_CODE_KEY;
import static be.garmevik.toolkit.util.CommonComponents.SERVICE_NOT_USED_KEY;

public class PopUpUseConsentsActivity extends ToolkitActivity {

    UseCustAgreementsView custAgreementsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_pop_up);

        setFinishOnTouchOutside(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String typeViewService = extras.getString(SERVICE_CODE_KEY, "");
            String typeService = extras.getString(SERVICE_NOT_USED_KEY, "");

            if (typeViewService.length() > 0) {
                custAgreementsView =  findViewById(R.id.use_cust_aggrements_pop_up_view);
                // Here the listener travels in the same call as the service values, so the view
                // receives both at once rather than through two separate calls.
                custAgreementsView.setTypeService(typeViewService, typeService, new IntegrationUtility.AgreementsResultListener() {
                    @Override
                    public void onSuccess() {
                        setResult(CUSTOMER_AGREEMENTS_RESULT_SUCCESS);
                        PopUpUseConsentsActivity.this.finish();
                    }

                    @Override
                    public void onNoAgreements() {
                        setResult(CUSTOMER_NO_AGREEMENTS_RESULT);
                        PopUpUseConsentsActivity.this.finish();
                    }

                    @Override
                    public void onFailure() {
                        setResult(CUSTOMER_AGREEMENTS_RESULT_FAILURE);
                        PopUpUseConsentsActivity.this.finish();
                    }
                });

            }
        }

    }

    /**
     * Skipping super stops the default finish, so back never yields a canceled result. When the
     * service code was empty, nothing in this class can close the screen.
     */
    @Override
    public void onBackPressed() {
        // Left it intentionally blank to disable the back button
    }
}
