package be.garmevik.toolkit.customerpreferences.data;

import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelper;

/**
 * Interface implemented by data manager classes
 */
public interface DataManager extends CustPrefApiHelper {
}
