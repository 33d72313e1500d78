/*
 * Gson reads the "list" array into plain strings. The getter returns that list itself, and it is
 * null when the key is absent.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Answer of {language}/get/streets: the matching street names.
 */
public class StreetsDetails {
    @SerializedName("list")
    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }
}
