/*
 * Gson writes this as {"client": value}. @Expose only matters to a Gson built with
 * excludeFieldsWithoutExposeAnnotation, and a plain Gson writes the field anyway.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The calling client in a device registration request.
 */
public class ClientContext {
    @SerializedName("client")
    @Expose
    private String client;

    public ClientContext(String client) {
        this.client = client;
    }
}
