/*
 * A presenter tied to one view from onAttach until onDetach.
 */
package be.garmevik.toolkit.customerpreferences.view.base;

/**
 * A presenter bound to one view between onAttach and onDetach.
 */
public interface MvpPresenter<V extends BaseView> {
    void onAttach(V mvpView);

    void onDetach();
}
