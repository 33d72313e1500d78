/*
 * Injects a QRJob with new QrScreenPresenter, LoginScreenPresenter and DownloadPresenter objects
 * and exposes this through the LoginScreenComponent type. Its wiring matches the download
 * component, with the same modules, defaults and requirements. build creates any missing QR or
 * login module, insists on a DownloadModule and NetComponent, and then lets the constructor run
 * initialize. That step keeps the NetComponent and wraps each module's view factory in
 * DoubleCheck. Each inject builds three fresh presenters that share those cached views and the
 * NetComponent's Retrofit.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.DownloadModule;
import be.garmevik.toolkit.model.module.DownloadModule_ProvidesDownloadContractViewFactory;
import be.garmevik.toolkit.model.module.LoginScreenModule;
import be.garmevik.toolkit.model.module.LoginScreenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.QrScreenModule;
import be.garmevik.toolkit.model.module.QrScreenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.DownloadPresenter;
import be.garmevik.toolkit.presenter.LoginScreenPresenter;
import be.garmevik.toolkit.presenter.QrScreenPresenter;
import be.garmevik.toolkit.util.QRHandling.QRJob;
import be.garmevik.toolkit.util.QRHandling.QRJob_MembersInjector;
import be.garmevik.toolkit.views.contracts.DownloadContract;
import be.garmevik.toolkit.views.contracts.LoginScreenContract;
import be.garmevik.toolkit.views.contracts.QrScreenContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerLoginScreenComponent implements LoginScreenComponent {
    /**
     * Queried each time a presenter is created, so one inject call triggers three retrofit()
     * calls.
     */
    private NetComponent netComponent;
    /**
     * The DoubleCheck wrapping means the QR view is built at most once per component, on the first
     * get, and shared by every QrScreenPresenter this component creates.
     */
    private Provider<QrScreenContract.View> qrScreenContractViewProvider;
    private Provider<LoginScreenContract.View> loginScreenContractViewProvider;
    private Provider<DownloadContract.View> providesDownloadContractViewProvider;

    private DaggerLoginScreenComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private QrScreenPresenter getQrScreenPresenter() {
        return new QrScreenPresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                qrScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private LoginScreenPresenter getLoginScreenPresenter() {
        // Fails fast with NullPointerException carrying this message if NetComponent returns a
        // null Retrofit; the login view provider is consulted only afterwards.
        return new LoginScreenPresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                loginScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private DownloadPresenter getDownloadPresenter() {
        return new DownloadPresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                providesDownloadContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The constructor calls this exactly once, before any inject, so the presenter getters can
        // rely on netComponent and all three providers being set.
        this.netComponent = builder.netComponent;
        this.qrScreenContractViewProvider =
                DoubleCheck.provider(
                        QrScreenModule_ProvidesMainScreenContractViewFactory.create(
                                builder.qrScreenModule));
        this.loginScreenContractViewProvider =
                DoubleCheck.provider(
                        LoginScreenModule_ProvidesMainScreenContractViewFactory.create(
                                builder.loginScreenModule));
        this.providesDownloadContractViewProvider =
                DoubleCheck.provider(
                        DownloadModule_ProvidesDownloadContractViewFactory.create(
                                builder.downloadModule));
    }

    @Override
    public void inject(QRJob qrJob) {
        injectQRJob(qrJob);
    }

    @SuppressWarnings("unchecked")
    private QRJob injectQRJob(QRJob instance) {
        // Presenters are built and injected one at a time in QR, login, download order; an
        // exception midway leaves the earlier fields set and the later ones untouched.
        QRJob_MembersInjector.injectQrPresenter(instance, getQrScreenPresenter());
        QRJob_MembersInjector.injectLoginScreenPresenter(instance, getLoginScreenPresenter());
        QRJob_MembersInjector.injectDownloadPresenter(instance, getDownloadPresenter());
        return instance;
    }

    public static final class Builder {
        private QrScreenModule qrScreenModule;
        private LoginScreenModule loginScreenModule;
        private DownloadModule downloadModule;
        private NetComponent netComponent;

        private Builder() {}

        /**
         * For example, a builder with only downloadModule and netComponent set gets fresh
         * QrScreenModule and LoginScreenModule instances here. One missing downloadModule fails
         * with "be.garmevik.toolkit.model.module.DownloadModule must be set" after those defaults
         * have been assigned.
         */
        public LoginScreenComponent build() {
            if (qrScreenModule == null) {
                this.qrScreenModule = new QrScreenModule();
            }
            if (loginScreenModule == null) {
                this.loginScreenModule = new LoginScreenModule();
            }
            if (downloadModule == null) {
                throw new IllegalStateException(
                        DownloadModule.class.getCanonicalName() + " must be set");
            }
            // NetComponent has no default, so build cannot reach the constructor without it.
            if (netComponent == null) {
                throw new IllegalStateException(
                        NetComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLoginScreenComponent(this);
        }

        /**
         * Required by build; a null argument throws NullPointerException here instead of surfacing
         * later as the IllegalStateException in build.
         */
        public Builder downloadModule(DownloadModule downloadModule) {
            this.downloadModule = Preconditions.checkNotNull(downloadModule);
            return this;
        }

        public Builder qrScreenModule(QrScreenModule qrScreenModule) {
            this.qrScreenModule = Preconditions.checkNotNull(qrScreenModule);
            return this;
        }

        public Builder loginScreenModule(LoginScreenModule loginScreenModule) {
            this.loginScreenModule = Preconditions.checkNotNull(loginScreenModule);
            return this;
        }

        public Builder netComponent(NetComponent netComponent) {
            this.netComponent = Preconditions.checkNotNull(netComponent);
            return this;
        }
    }
}
