/*
 * Customer bean that Gson fills from the profile JSON. Identity, status, address and the
 * name-change flags have only getters. Name, email, language, date of birth and phones also have
 * setters, so a caller can change them on the same object.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * The customer's personal data inside a UserProfile; status is one of Constants.USER_STATUS.
 */
public class Customer {
    /**
     * Read-only, as are logonId, status and the name-change flags; only Gson sets them.
     */
    @SerializedName("klantId")
    private String klantId;
    @SerializedName("logonId")
    private String logonId;
    @SerializedName("email")
    private String email;
    @SerializedName("title")
    private String title;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("language")
    private String language;
    /**
     * A primitive int, so a missing "status" key reads as 0 and cannot be told apart from a status
     * sent as 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * A nested day/month/year object, null when the key is absent.
     */
    @SerializedName("dateOfBirth")
    private CustomerDOB dateOfBirth;
    @SerializedName("address")
    private Address address;
    /**
     * getPhones returns this same list, so edits to it change this customer. setPhones replaces
     * the reference without copying.
     */
    @SerializedName("phones")
    private ArrayList<Phones> phones;
    /**
     * Missing booleans default to false, so an answer without these flags reads as no pending
     * change, no warning and no confirmation needed.
     */
    @SerializedName("pendingNameChange")
    private boolean pendingNameChange;
    @SerializedName("pendingNameChangeMsg")
    private String pendingNameChangeMsg;
    @SerializedName("minorNameChangeWarning")
    private boolean minorNameChangeWarning;
    @SerializedName("nameChangeRequiresCustomerConfirmation")
    private boolean nameChangeRequiresCustomerConfirmation;

    public String getKlantId() {
        return klantId;
    }

    public String getLogonId() {
        return logonId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getStatus() {
        return status;
    }

    public CustomerDOB getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(CustomerDOB dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * There is no setter, but the returned Address is this customer's own object, so its setters
     * change it here.
     */
    public Address getAddress() {
        return address;
    }

    public ArrayList<Phones> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phones> phones) {
        this.phones = phones;
    }

    public boolean isPendingNameChange() {
        return pendingNameChange;
    }

    public String getPendingNameChangeMsg() {
        return pendingNameChangeMsg;
    }

    public boolean isMinorNameChangeWarning() {
        return minorNameChangeWarning;
    }

    public boolean isNameChangeRequiresCustomerConfirmation() {
        return nameChangeRequiresCustomerConfirmation;
    }
}
