/*
 * Holds the fault parameters as plain strings, filled by Gson through the @SerializedName keys or
 * set one by one through the setters; XtraError carries an instance to the error listener.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Query parameters of the login fault page.
 */
public class FaultError {
    /**
     * A key missing from the parsed data leaves its field null, so every getter here may return
     * null.
     */
    @SerializedName("reason")
    private String reason;
    @SerializedName("variant")
    private String variant;
    @SerializedName("client")
    private String client;
    @SerializedName("from")
    private String from;
    @SerializedName("ts")
    private String ts;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
