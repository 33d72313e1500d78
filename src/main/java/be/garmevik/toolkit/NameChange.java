/*
 * Shows a confirmation screen for a name change whose new title, first and last name arrive as
 * Intent extras, then sends that change to the server. In the major case, proceed first reveals a
 * comments panel and the change then goes through the name presenter to a built URL. In the minor
 * case, proceed sends the change at once through the profile update presenter. Back, cancel,
 * logout and one network error end the activity with a result Intent through sendResponce. The
 * presenters report back through updateUser, showError and showComplete, and each of these closes
 * the progress dialog that proceedChange opened.
 */
package be.garmevik.toolkit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import be.garmevik.toolkit.model.beans.ProfileNamePostClass;
import be.garmevik.toolkit.model.beans.ProfileNameUpdatePostClass;
import be.garmevik.toolkit.model.component.DaggerNameChangeComponent;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.NameChangeModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.presenter.ProfileNamePresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;
import be.garmevik.toolkit.util.Objects.Customer;
import be.garmevik.toolkit.util.Objects.CustomerNameChange;
import be.garmevik.toolkit.util.Objects.UserProfile;
import be.garmevik.toolkit.util.Objects.ValidationDetails;
import be.garmevik.toolkit.views.TransparentProgressDialog;
import be.garmevik.toolkit.views.UserAlerts;
import be.garmevik.toolkit.views.contracts.ProfileNameUpdateContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import javax.inject.Inject;

public class NameChange extends AppCompatActivity
        implements View.OnClickListener, ProfileNameUpdateContract.View, ProfileUpdateContract.View {

    IZITextView proceed;
    IZITextView cancel;
    IZITextView logout;
    IZITextView nameMessage;
    LinearLayout commentsLay;
    LinearLayout optionsLay;
    EditText comments;
    private TransparentProgressDialog pDialog;
    String languageStr;
    NetComponent mNetComponent;

    String fullNameUser = "";
    /**
     * Text of the proceed option, built in onCreate from title, first name and last name joined by
     * single spaces.
     */
    String newFullName = "";

    //Update Profile
    String firstName = "";
    String lastName = "";
    /**
     * These defaults hold only when the activity has no Intent. Otherwise onCreate overwrites them
     * with the extras, and an absent extra becomes null.
     */
    String title = "Mr";
    /**
     * Picks the texts shown, whether proceed asks for comments first, and which presenter sends
     * the change.
     */
    boolean isMajor = true;

    /**
     * Both presenters stay null until the injection at the end of onCreate, so nothing may call
     * proceedChange before that.
     */
    @Inject
    ProfileNamePresenter profileNamePresenter;

    @Inject
    ProfileUpdatePresenter profileUpdatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtra_name_change);

        // Used as a path segment in the major update URL and passed as-is to the minor update.
        languageStr = IntegrationUtility.getInstance().getLanguage(this);

        if (getIntent() != null) {
            firstName = getIntent().getStringExtra("firstName");
            lastName = getIntent().getStringExtra("lastName");
            // The title is read from the extra keyed "tiltle", so a caller must put it under that
            // exact key.
            title = getIntent().getStringExtra("tiltle");
            // For example, "Mr", "Ann" and "Lee" give "Mr Ann Lee". An absent extra shows up as
            // the text "null" in its place.
            newFullName = title + " " + firstName + " " + lastName;
            fullNameUser = getIntent().getStringExtra("fullNameUser");
            // Treated as a major change when the caller leaves this extra out.
            isMajor = getIntent().getBooleanExtra("isMajor", true);
        }

        Button backButton = (Button) findViewById(R.id.backBtn);
        Button commentsProceedButton = (Button) findViewById(R.id.comments_enter_proceed);
        IZITextView mTitle = (IZITextView) findViewById(R.id.name_edit_title);
        proceed = (IZITextView) findViewById(R.id.name_edit_proceed);
        nameMessage = (IZITextView) findViewById(R.id.name_edit_message);
        cancel = (IZITextView) findViewById(R.id.name_edit_cancel);
        logout = (IZITextView) findViewById(R.id.name_edit_logout);
        comments = (EditText) findViewById(R.id.profile_name_edit_proceed_comments);
        pDialog = new TransparentProgressDialog(NameChange.this);

        if(isMajor){
            nameMessage.setText(R.string.name_change_alert_message);
            mTitle.setText(R.string.name_change_alert_title);
        }
        else{
            nameMessage.setText(R.string.minor_name_change_alert_message);
            mTitle.setText(R.string.minor_name_change_alert_title);
        }

        commentsLay = (LinearLayout) findViewById(R.id.user_comments_option);
        optionsLay = (LinearLayout) findViewById(R.id.user_selection_options);

        commentsProceedButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The proceed label puts the new full name on a second line under the proceed text.
        proceed.setText(getString(R.string.name_change_alert_proceed) + "\n" + newFullName);
        proceed.setOnClickListener(this);
        cancel.setOnClickListener(this);
        logout.setOnClickListener(this);
        // The screen starts on the option list. Proceed on a major change swaps this to the
        // comments panel.
        commentsLay.setVisibility(View.GONE);
        optionsLay.setVisibility(View.VISIBLE);

        // The network component targets the server URL for "rest/v2/". On error code 24 its
        // listener closes this screen with typeReturn 2, the same result as logout, and any
        // exception from that is only printed.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this.getApplication()))
                .netModule(new NetModule(IntegrationUtility.getInstance().getServerUrlXVersion(NameChange.this, "rest/v2/"), this.getApplication(), new IntegrationUtility.ResultListener() {
                    @Override
                    public void onError(int errorCode) {
                        IntegrationUtility.Logc("Error recived while refresh " + errorCode);
                        if (errorCode == 24) {
                            try {
                                sendResponce(2, 223);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }))
                .build();

        // This runs after mNetComponent is built, because the name change component is created
        // from it. The activity is handed in as the view for both contracts, so presenter
        // callbacks come back here.
        DaggerNameChangeComponent.builder().netComponent(mNetComponent)
                .nameChangeModule(new NameChangeModule(NameChange.this))
                .profileUpdateModule(new ProfileUpdateModule(NameChange.this))
                .build().inject(this);


    }

    /**
     * Back and cancel return typeReturn 0, and logout returns 2. Proceed either opens the comments
     * panel (major) or sends the change at once (minor), and the comments panel's button sends it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            sendResponce(0, 223);
        } else if (view.getId() == R.id.name_edit_cancel) {
            sendResponce(0, 223);
        } else if (view.getId() == R.id.name_edit_proceed) {
            if(isMajor){
                commentsLay.setVisibility(View.VISIBLE);
                nameMessage.setText(getString(R.string.name_change_comments_message) + " " + newFullName);
                optionsLay.setVisibility(View.GONE);
            }else{
                proceedChange();
            }
        } else if (view.getId() == R.id.name_edit_logout) {
            sendResponce(2, 223);
        } else if (view.getId() == R.id.comments_enter_proceed) {
        proceedChange();
        }
    }

    /**
     * Opens the progress dialog, which stays up until a presenter callback closes it. It then
     * builds the request for the current client code. A major change posts the names, a Customer
     * copy of them and the comment to the base URL plus language plus
     * "/customers/current/updatePersonalia". For example, "en" gives base +
     * "en/customers/current/updatePersonalia".
     */
    private void proceedChange(){
        pDialog.show();
        String clientCode = IntegrationUtility.getInstance().getClient(NameChange.this);
        Client cient = new Client(clientCode, this);
        ProfileNamePostClass profileNamePostClass = new ProfileNamePostClass(cient);
        profileNamePostClass.setFirstName(firstName);
        profileNamePostClass.setLastName(lastName);
        profileNamePostClass.setTitle(title);
        Customer customer = new Customer();
        customer.setFirstName(firstName);
        customer.setLastName(lastName);
        customer.setTitle(title);
        profileNamePostClass.setCustomer(customer);
        // The comment is the field's current text and is empty if the user typed nothing.
        profileNamePostClass.setComment(comments.getText().toString());
        if (isMajor) {
            String url = IntegrationUtility.getInstance().getBaseUrl(this) + languageStr + "/customers/current/updatePersonalia";
            profileNamePresenter.updateName(url, profileNamePostClass);
        } else {
            CustomerNameChange customerNameChange = new CustomerNameChange();
            customerNameChange.setFirstName(firstName);
            customerNameChange.setLastName(lastName);
            customerNameChange.setTitle(title);
            customerNameChange.setMinorNameChangeAgreed(true);
            // The field list names the four customer fields this minor update sets, including the
            // minor-change agreement flag set to true just above.
            ProfileNameUpdatePostClass profileNameUpdatePostClass = new ProfileNameUpdatePostClass(cient, customerNameChange,"customer.firstName,customer.lastName,customer.title,customer.minorNameChangeAgreed");
            profileUpdatePresenter.updateProfile(languageStr, profileNameUpdatePostClass);
        }
    }

    /**
     * Packs typeReturn and the current comment text into the result Intent. requestCode is passed
     * to setResult as the result code, so callers see 223 there, and the activity then closes.
     */
    private void sendResponce(int result, int requestCode) {
        Intent data = new Intent();
        data.putExtra("typeReturn", result);
        data.putExtra("comments", comments.getText().toString());
        setResult(requestCode, data);
        finish();
    }

    /**
     * When the message is "VALIDATION_FAULTS" (any case), this marks the comments field if a fault
     * names a field containing "comment", shows every fault, and keeps the screen open for another
     * try. Any other reply closes the screen without setting a result here.
     */
    @Override
    public void updateUser(UserProfile userprofile) {
        closeDialouge();
        if(userprofile.getMsg() != null && userprofile.getMsg().equalsIgnoreCase("VALIDATION_FAULTS")){
                for(int i = 0; i < userprofile.getVal().size();i++){
                    // Each entry of the validation list is cast to ValidationDetails, so entries
                    // of another type would throw here.
                    if(((ValidationDetails) userprofile.getVal().get(i)).getField().contains("comment")){
                        CommonComponents.modifyEditTextBackground(comments, true);
                    }
                }
            UserAlerts.showValidatioAlert(this, userprofile.getVal());
        }else{
            finish();
        }
    }


    /**
     * Messages containing one of three connection phrases (any case) are replaced by the localized
     * no-network text. Any other message, null included, is shown as it is.
     */
    @Override
    public void showError(String errorMessage) {
        closeDialouge();
        if (errorMessage != null && (errorMessage.toLowerCase().contains("no address associated with hostname")
                || errorMessage.toLowerCase().contains("failed to connect")
                || errorMessage.toLowerCase().contains("i/o error during system call"))) {
            UserAlerts.showAlertDialog(NameChange.this, getString(R.string.alert_nonetwork));
        } else {
            UserAlerts.showAlertDialog(NameChange.this, errorMessage);
        }
    }

    @Override
    public void showComplete() {
        closeDialouge();
    }

    /**
     * The null and isShowing checks let every callback call this, even when no dialog is up.
     */
    private void closeDialouge() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

}
