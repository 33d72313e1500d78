/*
 * Declares a scoped component that depends on NetComponent for Retrofit. It combines the download,
 * QR screen and login screen modules to inject a QRJob.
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
        modules = {DownloadModule.class, QrScreenModule.class, LoginScreenModule.class})
public interface DownloadComponent {
    void inject(QRJob qrJob);

}
