/*
 * A presenter loads a zip using a token, and the view receives the raw response body to download,
 * or an error.
 */
package be.garmevik.toolkit.views.contracts;

import okhttp3.ResponseBody;

public interface DownloadContract {
    interface View {
        void showComplete();

        void showError(String error);

        void download(ResponseBody response);
    }

    interface Presenter {
        void loadPost(String ODRAppZip, String accessTokenODR);
    }
}
