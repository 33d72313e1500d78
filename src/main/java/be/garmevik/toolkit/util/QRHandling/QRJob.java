/*
 * Runs one QR refresh per broadcast. onReceive checks for a stored access token and a network,
 * builds a Dagger component that injects the three presenters with this receiver as their view,
 * and asks QrScreenPresenter for the QR details. The presenters answer through the view methods:
 * showPosts(QRDetails) stores the QR number and starts the card image download, download writes
 * the image, and showError reports failures. Every outcome leaves as a plain broadcast through
 * notifyView, which uses the context saved at the start of onReceive.
 */
package be.garmevik.toolkit.util.QRHandling;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import be.garmevik.toolkit.model.beans.QRDetails;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.DaggerQrScreenJustComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.DownloadModule;
import be.garmevik.toolkit.model.module.LoginScreenModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.model.module.QrScreenModule;
import be.garmevik.toolkit.presenter.DownloadPresenter;
import be.garmevik.toolkit.presenter.LoginScreenPresenter;
import be.garmevik.toolkit.presenter.QrScreenPresenter;
import be.garmevik.toolkit.util.ConnectivityReceiver;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Tokens;
import be.garmevik.toolkit.util.TokenHelper;
import be.garmevik.toolkit.views.contracts.DownloadContract;
import be.garmevik.toolkit.views.contracts.LoginScreenContract;
import be.garmevik.toolkit.views.contracts.QrScreenContract;

import java.io.FileOutputStream;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Broadcast receiver (sent by QRUtility.sendAlarm) that fetches the customer's QR card and saves
 * its image as files/qr.jpg and its number as "qrNum"; QrView listens for the outcome broadcasts.
 */
public class QRJob extends BroadcastReceiver implements QrScreenContract.View, LoginScreenContract.View, DownloadContract.View {
    @Inject QrScreenPresenter qrPresenter;
    @Inject LoginScreenPresenter loginScreenPresenter;
    @Inject DownloadPresenter downloadPresenter;
    /**
     * Set first thing in onReceive, before any presenter call, so every later callback reaches
     * preferences, files and broadcasts through it.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // An empty access token ends the job with no broadcast at all, so listeners hear nothing
        // in that case.
        if (TokenHelper.getInstance().getAccessToken(context).length() == 0) {
            return;
        }
        // Without a network the job sends the no-network action and never builds the component, so
        // no request starts.
        if (!ConnectivityReceiver.isConnected(context)) {
            notifyView("be.garmevik.xtra.qr.error.nonetwork");
            return;
        }
        Application app = (Application) context.getApplicationContext();
        // A fresh component is built on every broadcast. QrScreenModule, LoginScreenModule and
        // DownloadModule all receive this receiver as the view, so the presenters answer through
        // its showPosts, download and showError methods. Injection has to finish here, before
        // qrPresenter is used below.
        DaggerQrScreenJustComponent.builder()
                .netComponent(DaggerNetComponent.builder()
                        .appModule(new AppModule(app))
                        .netModule(new NetModule(IntegrationUtility.getInstance().getBaseUrl(context), app, error -> {
                            // 24: the refresh token is refused, so the user has to log in again
                            if (error == 24) {
                                notifyView("be.garmevik.xtra.qr.error.logout");
                            }
                        }))
                        .build())
                .qrScreenModule(new QrScreenModule(this))
                .loginScreenModule(new LoginScreenModule(this))
                .downloadModule(new DownloadModule(this))
                .build().inject(this);
        // Starts the chain; the answer arrives later in showPosts(QRDetails) or in showError.
        qrPresenter.getQrDetails(IntegrationUtility.getInstance().getLanguage(context), context);
    }

    @Override
    public void showPosts(QRDetails response) {
        // Both the identifier and its card image URL must be present; otherwise nothing is stored
        // and the generic error action is sent.
        if (response.getCustidentifier() != null && response.getCustidentifier().getCardPngPostUrl() != null) {
            // The QR number is saved under "qrNum" before the download starts, so it stays even
            // when the image download later fails; QRUtility.eraseQrData removes the same key.
            // apply writes in the background.
            context.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE).edit()
                    .putString("qrNum", response.getCustidentifier().getQr()).apply();
            // The card token goes with the URL, and the result comes back in download or
            // showError.
            downloadPresenter.loadPost(response.getCustidentifier().getCardPngPostUrl(), response.getCustidentifier().getCardToken());
        } else {
            notifyView("be.garmevik.xtra.qr.error");
        }
    }

    @Override
    public void showPosts(Tokens response) {
    }

    @Override
    public void download(ResponseBody response) {
        // try-with-resources closes both streams whatever happens; openFileOutput without an
        // append flag replaces any earlier qr.jpg in the app's files directory.
        try (InputStream in = response.byteStream();
             FileOutputStream out = context.openFileOutput("qr.jpg", Context.MODE_PRIVATE)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop, and each pass writes
            // only the n bytes just read; a 20000-byte image needs at least three passes, e.g.
            // 8192 + 8192 + 3616.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The success action is sent only after every byte is written, so a failed write sends
            // the error action instead.
            notifyView("be.garmevik.xtra.qr.reciver");
        } catch (Exception e) {
            // Any exception from reading or writing goes through showError, which logs it and
            // sends the generic error action.
            showError(e.getMessage());
        }
    }

    @Override
    public void showComplete() {
    }

    @Override
    public void showError(String error) {
        IntegrationUtility.Logc("QR not loaded " + error);
        notifyView("be.garmevik.xtra.qr.error");
    }

    /**
     * The intent carries only an action and no extras, so listeners tell outcomes apart by the
     * action string alone.
     */
    private void notifyView(String action) {
        context.sendBroadcast(new Intent(action));
    }
}
