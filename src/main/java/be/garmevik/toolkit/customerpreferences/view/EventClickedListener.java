/*
 * Callbacks a host implements to hear about category expansion, preference update results,
 * read-more taps and consent changes.
 */
package be.garmevik.toolkit.customerpreferences.view;

public interface EventClickedListener {
    void OnPreferenceClicked(boolean isSuccessResponse);
    void OnReadMoreClicked(boolean isWebView);
    void OnCategoryClicked(boolean isExpanded, String categoryName);
    void OnConsentClicked(boolean isCheck);

}
