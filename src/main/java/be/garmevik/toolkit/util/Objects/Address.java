/*
 * Mutable address bean that Gson writes to and reads from JSON. The seven-argument constructor
 * fills the common fields, and the ten-argument one adds three extra fields on top. Getters and
 * setters read and write the fields directly, with no checks.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Postal address of the customer; the last three fields are only used for French addresses.
 */
public class Address {
    /**
     * countryCode and countryName are set separately, and nothing here keeps the two in step.
     */
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("countryName")
    private String countryName;
    /**
     * Held as text, so a code with a leading zero keeps all its digits.
     */
    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("locationName")
    private String locationName;
    @SerializedName("streetName")
    private String streetName;
    @SerializedName("houseNr")
    private String houseNr;
    @SerializedName("box")
    private String box;
    @SerializedName("additionalLocationInfo")
    private String additionalLocationInfo;
    @SerializedName("additionalDeliveryPtInfo")
    private String additionalDeliveryPtInfo;
    @SerializedName("deliveryPoint")
    private String deliveryPoint;
    /**
     * Has only a setter, so it is filled by setAddressOptionReference or by Gson when reading
     * JSON, and it is sent when non-null.
     */
    @SerializedName("addressOptionReference")
    private String addressOptionReference;

    /**
     * Leaves the three extra fields and addressOptionReference null. A Gson without serializeNulls
     * then omits them from the JSON.
     */
    public Address(String countryCode, String countryName, String postalCode, String locationName, String streetName,
                   String houseNr, String box) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.postalCode = postalCode;
        this.locationName = locationName;
        this.streetName = streetName;
        this.houseNr = houseNr;
        this.box = box;
    }

    public Address(String countryCode, String countryName, String postalCode, String locationName, String streetName,
                   String houseNr, String box, String additionalLocationInfo, String additionalDeliveryPtInfo,
                   String deliveryPoint) {
        // Delegates the first seven values to the shorter constructor, so both constructors fill
        // the shared fields the same way, then sets the three extras.
        this(countryCode, countryName, postalCode, locationName, streetName, houseNr, box);
        this.additionalLocationInfo = additionalLocationInfo;
        this.additionalDeliveryPtInfo = additionalDeliveryPtInfo;
        this.deliveryPoint = deliveryPoint;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Setters accept null and empty strings alike. A null value is dropped from the JSON, while an
     * empty string is sent as "".
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getHouseNr() {
        return houseNr;
    }

    public void setHouseNr(String houseNr) {
        this.houseNr = houseNr;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getAdditionalLocationInfo() {
        return additionalLocationInfo;
    }

    public void setAdditionalLocationInfo(String additionalLocationInfo) {
        this.additionalLocationInfo = additionalLocationInfo;
    }

    public String getAdditionalDeliveryPtInfo() {
        return additionalDeliveryPtInfo;
    }

    public void setAdditionalDeliveryPtInfo(String additionalDeliveryPtInfo) {
        this.additionalDeliveryPtInfo = additionalDeliveryPtInfo;
    }

    public String getDeliveryPoint() {
        return deliveryPoint;
    }

    public void setDeliveryPoint(String deliveryPoint) {
        this.deliveryPoint = deliveryPoint;
    }

    /**
     * Last call that shapes the outgoing JSON for this field. Passing null removes the key again
     * when Gson skips nulls.
     */
    public void setAddressOptionReference(String addressOptionReference) {
        this.addressOptionReference = addressOptionReference;
    }
}
