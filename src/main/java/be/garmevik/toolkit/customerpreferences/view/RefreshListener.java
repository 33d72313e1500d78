/*
 * A single callback that asks the implementer to reload its data.
 */
package be.garmevik.toolkit.customerpreferences.view;

public interface RefreshListener {
    void refreshData();
}
