/*
 * Callbacks from the adapter to the fragment: a category row tap, and a preference chip choice
 * together with its previous value.
 */
package be.garmevik.toolkit.customerpreferences.view;

public interface OnItemClickedListener {
    void OnItemClicked(int position);
    void OnChipClicked(int pos, String multiPrefCode, String prefCode, String value, String previousValue);
}
