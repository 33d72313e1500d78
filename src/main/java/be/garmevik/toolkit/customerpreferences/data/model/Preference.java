/*
 * Gson model of one preference. The value and showMore fields can change after reading, holding
 * the user's current choice and whether its details are open. The rest stays as received. dataType
 * is the plain string from the server; preferenceValues lists the allowed choices, or is null when
 * the key is absent.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One preference of a category; dataType tells how it is edited (e.g. "SINGLESELECT", "BOOLEAN").
 */
public class Preference {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Primitive, so an absent "readOnly" reads as false and the preference counts as editable.
     */
    @SerializedName("readOnly")
    @Expose
    private boolean readOnly;
    @SerializedName("showMore")
    @Expose
    private boolean showMore;
    @SerializedName("preferenceValues")
    @Expose
    private List<PreferenceValue> preferenceValues;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDataType() {
        return dataType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changes only this object; sending the change to the server is left to the caller.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isShowMore() {
        return showMore;
    }

    /**
     * Holds only the display toggle; nothing here sends it to the server.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public List<PreferenceValue> getPreferenceValues() {
        return preferenceValues;
    }
}
