/*
 * Shows a centered popup that uses the consents view for the service code in the extras and
 * reports the view's outcome as the activity result. Back presses and taps outside are both
 * blocked, so only one of the listener's three outcomes closes it from here. The view is set up
 * only when the extras exist and the service code is non-empty.
 */
package be.garmevik.toolkit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.UseCustAgreementsView;
import be.garmevik.xtra.android.integration.toolkit.R;

import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_FAILURE;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_SUCCESS;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_NO_AGREEMENTS_RESULT;

public class PopUpUseConsentsActivity extends ToolkitActivity {

    UseCustAgreementsView custAgreementsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_pop_up);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Outside taps are ignored, which together with the empty onBackPressed keeps the popup
        // open until an outcome arrives.
        setFinishOnTouchOutside(false);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing keys read as empty strings, and an empty service code leaves the view
            // untouched.
            String serviceCode = bundle.getString("servicecodekey", "");
            String serviceNotUsed = bundle.getString("servicenotusedkey", "");

            if (serviceCode.length() > 0) {
                custAgreementsView = (UseCustAgreementsView) findViewById(R.id.use_cust_aggrements_pop_up_view);
                // The listener goes in the same call as the service codes, so the view gets both
                // together. Each outcome sets its result constant and closes the popup.
                custAgreementsView.setTypeService(serviceCode, serviceNotUsed, new IntegrationUtility.AgreementsResultListener() {
                    @Override
                    public void onSuccess() {
                        setResult(CUSTOMER_AGREEMENTS_RESULT_SUCCESS);
                        finish();
                    }

                    @Override
                    public void onNoAgreements() {
                        setResult(CUSTOMER_NO_AGREEMENTS_RESULT);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        setResult(CUSTOMER_AGREEMENTS_RESULT_FAILURE);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
       // back press is ignored while the popup is shown
    }

}
