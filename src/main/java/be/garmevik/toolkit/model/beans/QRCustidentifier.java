/*
 * Gson model for one customer identifier card: its token, QR text, card image URLs, validity,
 * label, type, status, usability and a numeric id. The fields are public and are also reached
 * through getters and setters, so both paths read and write the same values.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

public class QRCustidentifier {
    @SerializedName("cardPngPostUrl")
    public String cardPngPostUrl;
    @SerializedName("cardToken")
    public String cardToken;
    /**
     * A boolean, so a missing key leaves false; it is read through isTemporary() and written
     * through setTemporary.
     */
    @SerializedName("isTemporary")
    public boolean isTemporary;
    @SerializedName("cardPngUrl")
    public String cardPngUrl;
    @SerializedName("validity")
    public String validity;
    @SerializedName("label")
    public String label;
    @SerializedName("qr")
    public String qr;
    /**
     * Held as a long; a missing key leaves 0.
     */
    @SerializedName("custidentifierID")
    public long custidentifierID;
    /**
     * Read and written under the annotated key rather than the field name; JSON without that key
     * leaves this null.
     */
    @SerializedName("staus")
    public String status;
    @SerializedName("type")
    public String type;
    /**
     * Kept as the String received, not converted to a boolean.
     */
    @SerializedName("usable")
    public String usable;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCardPngUrl() {
        return cardPngUrl;
    }

    public void setCardPngUrl(String cardPngUrl) {
        this.cardPngUrl = cardPngUrl;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCardPngPostUrl() {
        return cardPngPostUrl;
    }

    public void setCardPngPostUrl(String cardPngPostUrl) {
        this.cardPngPostUrl = cardPngPostUrl;
    }

    public long getCustidentifierID() {
        return custidentifierID;
    }

    public void setCustidentifierID(long custidentifierID) {
        this.custidentifierID = custidentifierID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsable() {
        return usable;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    /**
     * Assigns the field directly; the parameter name differs from the field name, so no this.
     * prefix is needed.
     */
    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
