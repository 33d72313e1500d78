/*
 * Declares a string key-value store where retrieve returns the value saved by store.
 */
package be.garmevik.toolkit.views.contracts;

public interface LocalStorageContract {
    interface Presenter {
        public String retrieve(String key);
        public void store(String key, String value);
    }
}
