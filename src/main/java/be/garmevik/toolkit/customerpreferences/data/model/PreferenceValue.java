/*
 * Gson model of one choice a preference allows. The code is what SingleAdapter compares to the
 * current value, and the name is the text shown on the row. value and showMore can be changed
 * after reading.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One allowed value of a preference.
 */
public class PreferenceValue {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Primitive, so an absent "showMore" reads as false.
     */
    @SerializedName("showMore")
    @Expose
    private boolean showMore;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
