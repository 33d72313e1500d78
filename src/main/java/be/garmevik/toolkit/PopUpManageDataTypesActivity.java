/*
 * Shows a centered popup in which the agreements view manages data types for the service code in
 * the extras. The view's outcome becomes the activity result. Unlike the consents popup, a tap
 * outside closes it, and the view is set up even when the service code is empty. With no extras at
 * all, only the bare layout is shown.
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

public class PopUpManageDataTypesActivity extends ToolkitActivity {

    CustAgreementsView custAgreementsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // A tap outside closes the popup directly, and that path does not set any of the three
        // results below.
        setFinishOnTouchOutside(true);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing keys read as empty strings and are passed on as they are, since nothing here
            // checks their length.
            String serviceCode = bundle.getString("servicecodekey", "");
            String serviceNotUsed = bundle.getString("servicenotusedkey", "");

            custAgreementsView = (CustAgreementsView)findViewById(R.id.cust_aggrements_pop_up_view);
            // Each outcome sets its matching result constant and closes the popup.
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
            // Passes the codes to the view's data-type entry point rather than setTypeService,
            // which the consents popup uses.
            custAgreementsView.setCanManageDataTypeService(serviceCode, serviceNotUsed);
        }
    }
}
