/*
 * A callback that reports a selected child index within a parent position.
 */
package be.garmevik.toolkit.customerpreferences.view;

public interface SelectedIndex {
    void setSelectedIndex(int parentPosition, int childPosition);
}
