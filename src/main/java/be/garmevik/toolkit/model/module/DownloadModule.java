/*
 * Stores the download view from its constructor and provides it under CustomScope. This module has
 * no no-argument constructor, so DaggerQrScreenJustComponent's builder must be given one.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.DownloadContract;

import dagger.Module;
import dagger.Provides;

@Module
public class DownloadModule {

    private DownloadContract.View mView;

    public DownloadModule(DownloadContract.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    DownloadContract.View providesDownloadContractView() {
        return mView;
    }

}
