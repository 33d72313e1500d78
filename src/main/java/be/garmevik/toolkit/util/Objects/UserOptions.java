/*
 * Gson fills the map with generic values: nested objects become maps, arrays become lists and
 * numbers become Double.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Answer of {language}/customers/current/options, kept as given.
 */
public class UserOptions {
    @SerializedName("options")
    private Map<String, Object> options;

    public Map<String, Object> getOptions() {
        return options;
    }
}
