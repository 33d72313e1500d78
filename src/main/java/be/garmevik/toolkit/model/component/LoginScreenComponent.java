/*
 * Declares a scoped component on top of NetComponent. It uses the same three modules as
 * DownloadComponent, and its single method injects a QRJob.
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
public interface LoginScreenComponent {
    void inject(QRJob qrJob);

}
