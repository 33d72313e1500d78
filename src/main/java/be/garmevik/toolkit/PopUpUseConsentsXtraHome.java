/*
 * Shows a full-screen popup on a transparent window for the service code in the extras. Its
 * content container stays hidden until the agreements view reports that the agreements are loaded.
 * The view's success, no-agreements and failure outcomes become the activity result and close the
 * screen. Back presses and outside taps are ignored. With no extras or an empty service code, the
 * container is never shown.
 */
package be.garmevik.toolkit;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.UseCustAgreXtraHomeView;
import be.garmevik.xtra.android.integration.toolkit.R;

import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_FAILURE;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_AGREEMENTS_RESULT_SUCCESS;
import static be.garmevik.toolkit.util.CommonComponents.CUSTOMER_NO_AGREEMENTS_RESULT;

public class PopUpUseConsentsXtraHome extends ToolkitActivity {

    UseCustAgreXtraHomeView custAgreementsView;
    RelativeLayout container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_use_pop_xtra_home);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        // These values are written into the window's attribute object to size the popup to the
        // whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        // hidden until the agreements have been loaded
        container = (RelativeLayout)findViewById(R.id.xtra_home_container);
        container.setVisibility(View.GONE);
        setFinishOnTouchOutside(false);

        // A transparent window background means nothing is visible until the container appears.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing keys read as empty strings, and an empty service code skips the view setup
            // below.
            String serviceCode = bundle.getString("servicecodekey", "");
            String serviceNotUsed = bundle.getString("servicenotusedkey", "");

            if (serviceCode.length() > 0) {
                custAgreementsView = (UseCustAgreXtraHomeView) findViewById(R.id.use_cust_aggrements_pop_up_view);
                // The listener type adds a loaded callback to the usual three outcomes. That
                // callback only reveals the container, while the other three set a result and
                // finish.
                custAgreementsView.setTypeService(serviceCode, serviceNotUsed, new IntegrationUtility.AgreementsResultListenerLoaded() {
                    @Override
                    public void onAgreementsLoaded() {
                        // Until this runs, the screen shows only the transparent window.
                        container.setVisibility(View.VISIBLE);
                    }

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
