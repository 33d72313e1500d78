/*
 * Callback that reports a click on a list item, with its view and position.
 */
package be.garmevik.toolkit.model.adapters;

import android.view.View;

public interface ClickListener {

    public void itemClicked(View view, int position);
}
