/*
 * Name fields and an agreement flag that a caller sets before Gson writes them. The title and name
 * fields are left out of the JSON while null.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Customer part of a name change request.
 */
public class CustomerNameChange {
    @SerializedName("title")
    private String title;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * A primitive boolean, so it is always written. It is false unless
     * setMinorNameChangeAgreed(true) ran, and a missing key on reading also gives false.
     */
    @SerializedName("minorNameChangeAgreed")
    private boolean minorNameChangeAgreed;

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

    public boolean isMinorNameChangeAgreed() {
        return minorNameChangeAgreed;
    }

    public void setMinorNameChangeAgreed(boolean minorNameChangeAgreed) {
        this.minorNameChangeAgreed = minorNameChangeAgreed;
    }
}
