/*
 * Holds a type code and a display text for one row of a preference's list.
 */
package be.garmevik.toolkit.customerpreferences.data;

/**
 * One entry in the list of a PreferenceItem: a type and the text shown.
 */
public class SubPreferenceItem {
    private int type;
    private String text;

    public SubPreferenceItem(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
