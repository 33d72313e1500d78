/*
 * Gson fills list from the "list" array of PostCodeDetails objects. The getter returns that list
 * itself, and it is null when the key is missing.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Answer of {language}/get/cities: the matching postal codes.
 */
public class PostCodes {
    @SerializedName("list")
    private ArrayList<PostCodeDetails> list;

    public ArrayList<PostCodeDetails> getList() {
        return list;
    }
}
