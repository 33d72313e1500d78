/*
 * Declares the scoped component that DaggerQrScreenJustComponent implements. It takes Retrofit
 * from NetComponent, plus the QR screen, download and login screen modules, to inject a QRJob.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.DownloadModule;
import be.garmevik.toolkit.model.module.LoginScreenModule;
import be.garmevik.toolkit.model.module.QrScreenModule;
import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.util.QRHandling.QRJob;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = {QrScreenModule.class, DownloadModule.class, LoginScreenModule.class})
public interface QrScreenJustComponent {
    void inject(QRJob qrJob);
}
