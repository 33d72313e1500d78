/*
 * What each preference screen offers its presenter: a loading state and error messages.
 */
package be.garmevik.toolkit.customerpreferences.view.base;

/**
 * What every screen shows for its presenter: a loading state and error messages.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showErrorMsg(String errorMsg);
}
