/*
 * Gson model of the configuration answer: a message and a list of PrefConfig, each null when the
 * key is absent.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of custpref/configs: the preference sets per profile location.
 */
public class ConfigResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("prefConfigs")
    @Expose
    private List<PrefConfig> prefConfigs;

    public String getMsg() {
        return msg;
    }

    public List<PrefConfig> getPrefConfigs() {
        return prefConfigs;
    }
}
