/*
 * Gson model of the category-list answer: a message and the categories, each null when the key is
 * absent.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of custprefset/{code}/categories.
 */
public class CategoryResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("categories")
    @Expose
    private List<Category> categories;

    public String getMsg() {
        return msg;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
