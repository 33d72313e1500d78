package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one consent contract: service and contract codes, type, name, detail text, a PDF
 * link, version fields, default text and whether it is required, each mapped from the JSON key of
 * the same name.
 */
public class ConsentsDetails {


    /**
     * String fields start as "". Gson builds this class through its no-argument constructor, which
     * runs these initializers, so a key missing from the JSON leaves an empty string rather than
     * null. A key present with a JSON null value still sets null.
     */
    @SerializedName("serviceCode")
    private String serviceCode = "";
    @SerializedName("contractCode")
    private String contractCode = "";
    @SerializedName("contractType")
    private String contractType = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("detail")
    private String detail = "";
    @SerializedName("serviceUsage")
    private String serviceUsage = "";
    @SerializedName("pdfLink")
    private String pdfLink = "";
    @SerializedName("activeVersion")
    private String activeVersion = "";
    @SerializedName("versionChange")
    private String versionChange = "";
    @SerializedName("givenTextDefault")
    private String givenTextDefault = "";
    /**
     * Has no initializer, so a missing key leaves the primitive default of false.
     */
    @SerializedName("required")
    private boolean required;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public String getActiveVersion() {
        return activeVersion;
    }

    public void setActiveVersion(String activeVersion) {
        this.activeVersion = activeVersion;
    }

    public String getVersionChange() {
        return versionChange;
    }

    public void setVersionChange(String versionChange) {
        this.versionChange = versionChange;
    }

    public String getGivenTextDefault() {
        return givenTextDefault;
    }

    public void setGivenTextDefault(String givenTextDefault) {
        this.givenTextDefault = givenTextDefault;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * Setters replace the stored value without checks, so passing null removes the empty-string
     * default.
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceUsage() {
        return serviceUsage;
    }

    public void setServiceUsage(String serviceUsage) {
        this.serviceUsage = serviceUsage;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
