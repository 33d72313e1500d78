/*
 * Holds the state of one category row of the preference screen. The code, name and description are
 * fixed at construction, while the preference list and the expanded flag change through their
 * setters. The list stays whatever the constructor got, possibly null, until setPreferences
 * replaces it.
 */
package be.garmevik.toolkit.customerpreferences.data.model;

import java.util.List;

/**
 * A category row of the preference screen, with its preferences once loaded and whether it is
 * expanded.
 */
public class CategoryListItem {
    private String code;
    private String description;
    private String name;
    private List<Preference> preferences;
    private boolean expanded;

    public CategoryListItem(String code, String description, String name, List<Preference> preferences, boolean expanded) {
        this.code = code;
        this.description = description;
        this.name = name;
        this.preferences = preferences;
        this.expanded = expanded;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public List<Preference> getPreferences() {
        return preferences;
    }

    /**
     * Replaces the reference; the list passed in is not copied, so later changes to it show
     * through getPreferences.
     */
    public void setPreferences(List<Preference> preferences) {
        this.preferences = preferences;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only this flag says whether the row is drawn opened; it does not touch the preferences.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
