/*
 * Like LoginScreenContract, getQrDetails returns its result directly, and the view also has
 * showPosts for that same QR details type.
 */
package be.garmevik.toolkit.views.contracts;

import android.content.Context;

import be.garmevik.toolkit.model.beans.QRDetails;

public interface QrScreenContract {
    interface View {
        void showComplete();
        void showError(String error);
        void showPosts(QRDetails response);
    }

    interface Presenter {
        QRDetails getQrDetails(String dedrTokens, Context context);
    }
}
