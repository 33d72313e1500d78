/*
 * A separate type so the fragment can hold the reminder listener apart from the general one and
 * notify it only for the "communication" location.
 */
package be.garmevik.toolkit.customerpreferences.view;

public interface ReminderEventClickedListener extends EventClickedListener {

}
