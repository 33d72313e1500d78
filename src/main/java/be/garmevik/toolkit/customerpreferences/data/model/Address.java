/*
 * Maps one postal address from the service's JSON to Java fields through Gson, with a getter and
 * setter for each field and no other logic.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, so Gson creates it through that constructor and
 * then fills fields by reflection; JSON keys absent from the payload leave the matching field
 * null.
 */
public class Address {

    @SerializedName("additionalDeliveryPtInfo")
    @Expose
    private String additionalDeliveryPtInfo;
    @SerializedName("additionalLocationInfo")
    @Expose
    private String additionalLocationInfo;
    @SerializedName("box")
    @Expose
    private String box;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("countryName")
    @Expose
    private String countryName;
    @SerializedName("deliveryPoint")
    @Expose
    private String deliveryPoint;
    /**
     * House number and postal code are kept as strings, so values with letters or leading zeros
     * pass through unchanged.
     */
    @SerializedName("houseNr")
    @Expose
    private String houseNr;
    @SerializedName("locationName")
    @Expose
    private String locationName;
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    @SerializedName("streetName")
    @Expose
    private String streetName;

    public String getAdditionalDeliveryPtInfo() {
        return additionalDeliveryPtInfo;
    }

    public void setAdditionalDeliveryPtInfo(String additionalDeliveryPtInfo) {
        this.additionalDeliveryPtInfo = additionalDeliveryPtInfo;
    }

    public String getAdditionalLocationInfo() {
        return additionalLocationInfo;
    }

    public void setAdditionalLocationInfo(String additionalLocationInfo) {
        this.additionalLocationInfo = additionalLocationInfo;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDeliveryPoint() {
        return deliveryPoint;
    }

    public void setDeliveryPoint(String deliveryPoint) {
        this.deliveryPoint = deliveryPoint;
    }

    public String getHouseNr() {
        return houseNr;
    }

    public void setHouseNr(String houseNr) {
        this.houseNr = houseNr;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

}
