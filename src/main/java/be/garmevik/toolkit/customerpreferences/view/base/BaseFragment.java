/*
 * Implements BaseView's loading state with one TransparentProgressDialog per fragment, created on
 * first use. showErrorMsg is left to the subclasses.
 */
package be.garmevik.toolkit.customerpreferences.view.base;

import androidx.fragment.app.Fragment;

import be.garmevik.toolkit.views.TransparentProgressDialog;

/**
 * Fragment base of the preference screens: the loading state is the toolkit progress dialog.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    private TransparentProgressDialog progressDialog;

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            // Built lazily with the fragment's current context, so it is first called while the
            // fragment is attached.
            progressDialog = new TransparentProgressDialog(getContext());
        }
        // Repeated showLoading calls show the same dialog once, not stacked copies.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Calls made before any showLoading, or while hidden, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
