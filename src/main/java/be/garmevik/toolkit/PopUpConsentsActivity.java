/*
 * Shows a centered agreements popup for the service code given in the extras. It turns the view's
 * three outcomes into activity results and closes afterward. Taps outside the window do not close
 * it. With no extras or an empty service code, the layout appears but the agreements view is never
 * set up and no result is set.
 */
package be.garmevik.toolkit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.CustAgreementsView;
import be.garmevik.xtra.android.integration.toolkit.R;

import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_FAILURE;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_SUCCESS;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_NO_AGREEMENTS_RESULT;

public class PopUpConsentsActivity extends ToolkitActivity {

    CustAgreementsView custAgreementsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Outside taps are ignored, so the popup ends only through one of the listener outcomes or
        // other normal activity exits.
        setFinishOnTouchOutside(false);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing key reads as an empty string, so only an absent or empty service code
            // skips the setup below.
            String serviceCode = bundle.getString("servicecodekey", "");
            String serviceNotUsed = bundle.getString("servicenotusedkey", "");
            if (serviceCode.length() > 0) {
                custAgreementsView = (CustAgreementsView) findViewById(R.id.cust_aggrements_pop_up_view);
                // Each outcome sets its own result constant for the caller, then closes the popup.
                // The listener is attached before the service type is passed in.
                custAgreementsView.showPopUpContent(new IntegrationUtility.AgreementsResultListener() {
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
                custAgreementsView.setTypeService(serviceCode, serviceNotUsed);
            }
        }

    }
}
