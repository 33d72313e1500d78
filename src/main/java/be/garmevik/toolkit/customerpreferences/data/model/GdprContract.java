/*
 * Models one consent contract. Gson reads it from an update answer, and the public constructor
 * lets code build a contract itself, e.g. to record a choice in checked. The serviceCode and
 * contractCode fields hold the codes; name and detail hold the display text.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A consent contract shown with a preference change; checked when the user accepted it.
 */
public class GdprContract {

    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("contractCode")
    @Expose
    private String contractCode;
    @SerializedName("contractType")
    @Expose
    private String contractType;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("detail")
    @Expose
    private String detail;
    /**
     * A primitive boolean, so a missing "checked" key reads as false, not null.
     */
    @SerializedName("checked")
    @Expose
    private boolean checked;

    /**
     * Every field, checked included, comes only from this constructor or from Gson; there are no
     * setters, so a changed state needs a new instance.
     */
    public GdprContract(String serviceCode, String contractCode, String contractType, String name, String detail, boolean checked) {
        this.serviceCode = serviceCode;
        this.contractCode = contractCode;
        this.contractType = contractType;
        this.name = name;
        this.detail = detail;
        this.checked = checked;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getContractType() {
        return contractType;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isChecked() {
        return checked;
    }
}
