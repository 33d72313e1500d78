/*
 * Client code plus an optional language, which Gson writes into request bodies.
 */
package be.garmevik.toolkit.util.Objects;

import android.content.Context;
import be.garmevik.toolkit.util.IntegrationUtility;
import com.google.gson.annotations.SerializedName;

/**
 * The calling client (the code given to initSdk) and the toolkit language, sent with each request body.
 */
public class Client {
    @SerializedName("client")
    private String client;
    @SerializedName("language")
    private String language;

    /**
     * Language stays null, so a Gson without serializeNulls leaves it out of the JSON.
     */
    public Client(String client) {
        this.client = client;
    }

    public Client(String client, Context context) {
        this.client = client;
        // The language is read once, here. A later change of the toolkit language does not reach
        // an existing Client.
        this.language = IntegrationUtility.getInstance().getLanguage(context);
    }

    public String getClient() {
        return client;
    }

    public String getLanguage() {
        return language;
    }
}
