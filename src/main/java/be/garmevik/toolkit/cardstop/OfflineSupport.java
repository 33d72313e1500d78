/*
 * Keeps one offline cache slot made of a Gson JSON string and the language it belongs to, both in
 * the caller's SharedPreferences. putToOffline always rewrites both keys together. getFromOffline
 * returns the object only when the stored language equals the requested one, so a change of
 * language makes the cache miss. clearOffline blanks both keys through putToOffline.
 */
package be.garmevik.toolkit.cardstop;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Stores the CardStopStatus in the shared preferences for offline use.
 */

public class OfflineSupport {
    /**
     * Preference keys for the JSON payload and its language. They are public, so other code can
     * use the same keys.
     */
    public static final String CARDSTOP_STAUS_KEY = "cardStopStatus";
    public static final String CARDSTOP_LANGUAGE_KEY = "cardStopLanguage";

    /**
     * Method to push the CardStopStatus of a certain language into the offline Cache
     * @param object The CardStopStatus to be pushed
     * @param preferences The Shared preferences storing the CardStopStatus object
     * @param language The language of the object to be pushed
     */
    public static void putToOffline(Object object, SharedPreferences preferences, String language){
        // Gson serializes the object's runtime fields, and the JSON string is stored as is.
        Gson gson = new Gson();
        putSharedValue(CARDSTOP_STAUS_KEY, gson.toJson(object), preferences);
        putSharedValue(CARDSTOP_LANGUAGE_KEY, language, preferences);
    }

    /**
     * Method to retrieve the CardStopStatus of a certain language from the offline cache
     * @param preferences The Shared preferences storing the CardStopStatus object
     * @param classT The class to deserialize the stored object into
     * @param language The language of the object to be retrieved
     */
    public static <T> T getFromOffline(SharedPreferences preferences, Class<T> classT, String language){
        Gson gson = new Gson();
        String status = getStringValue(CARDSTOP_STAUS_KEY, preferences);
        String tempLang = getStringValue(CARDSTOP_LANGUAGE_KEY, preferences);
        // Example: with "nl" stored and "fr" requested, the method returns null without parsing.
        if (tempLang.equals(language)){
            if (status != null){
                if (status.length() > 0){
                    try{
                        // Malformed JSON or a type that does not fit classT throws here. The
                        // exception is printed and the method falls through to null.
                        return gson.fromJson(status, classT);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
        return null;
    }


    public static void clearOffline(SharedPreferences shared_preferences){
        // Overwrites the payload and the language with empty strings, so a later lookup with any
        // non-empty language returns null.
        putToOffline("", shared_preferences, "");
    }

    public static void putSharedValue(String key, String value, SharedPreferences sharedPreferences){
        SharedPreferences prefs = sharedPreferences;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }

    /**
     * Returns "" for a missing key, so a new preferences file reads as empty status with empty
     * language.
     */
    public static String getStringValue(String key, SharedPreferences sharedPreferences){
        SharedPreferences prefs = sharedPreferences;
        return prefs.getString(key, "");
    }
}
