/*
 * Keeps JSON objects, received as text, in a map by key.
 */
package be.garmevik.toolkit.model.beans;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class JSInterface {

    HashMap<String, JSONObject> mObjectsFromJS = new HashMap<String, JSONObject>();

    /**
     * Invalid JSON throws JSONException before the map changes; a repeated key replaces the object
     * stored earlier.
     */
    public void passObject(String key, String object) throws Exception {
        JSONObject nextJSONObject = new JSONObject(object);
        mObjectsFromJS.put(key, nextJSONObject);
        Log.d("java object", key);

    }
}
