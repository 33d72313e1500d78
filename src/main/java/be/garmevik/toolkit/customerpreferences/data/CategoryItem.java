package be.garmevik.toolkit.customerpreferences.data;

import java.util.List;

/**
 * Provides the structure data items to be displayed in an expandable list
 * There are two types of data items: PreferenceItem - items that enable to expand/collapse a list of SubPreferenceItems
 * SubPreferenceItem - items that are displayed in a list linked to PreferenceItem
 */

public class CategoryItem {

    private String name;
    /**
     * The list is stored as given, not copied, so changes made by the caller or through the getter
     * show up here.
     */
    private List<SubPreferenceItem> preferenceItems;

    /**
     * Neither argument is checked; a null list is kept and returned unchanged by the getter.
     */
    public CategoryItem(String name, List<SubPreferenceItem> preferenceItems) {
        this.name = name;
        this.preferenceItems = preferenceItems;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<SubPreferenceItem> getPreferenceItems() {
        return preferenceItems;
    }

    public void setPreferenceItems(List<SubPreferenceItem> preferenceItems) {
        this.preferenceItems = preferenceItems;
    }
}
