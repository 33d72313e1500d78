/*
 * Implements QrScreenJustComponent by filling a QRJob with three presenters. Each presenter is
 * built from the Retrofit instance that a NetComponent exposes and from a view supplied by one of
 * three modules. The nested Builder collects the modules and the NetComponent. It creates default
 * QrScreenModule and LoginScreenModule instances when none were set, and it refuses to build
 * without a DownloadModule and a NetComponent. The constructor wraps each module's view factory in
 * a DoubleCheck provider once, so the views are shared for the life of the component. Presenters,
 * by contrast, are created fresh on every inject call.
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

public final class DaggerQrScreenJustComponent implements QrScreenJustComponent {
  /**
   * Scoped provider: the first get() calls the module's provides method, and later calls return
   * that same view.
   */
  private Provider<QrScreenContract.View> providesMainScreenContractViewProvider;

  private Provider<LoginScreenContract.View> providesLoginScreenContractViewProvider;

  private Provider<DownloadContract.View> providesDownloadContractViewProvider;

  /**
   * Source of Retrofit. retrofit() is called again for every presenter rather than cached in this
   * class.
   */
  private NetComponent netComponent;

  /**
   * Builds a new presenter on each call. A null Retrofit from netComponent fails here with a
   * NullPointerException carrying this message, rather than later inside the presenter.
   */
  private QrScreenPresenter getQrScreenPresenter() {
    return new QrScreenPresenter(
        Preconditions.checkNotNull(
            netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"),
        providesMainScreenContractViewProvider.get());
  }

  private LoginScreenPresenter getLoginScreenPresenter() {
    return new LoginScreenPresenter(
        Preconditions.checkNotNull(
            netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"),
        providesLoginScreenContractViewProvider.get());
  }

  private DownloadPresenter getDownloadPresenter() {
    return new DownloadPresenter(
        Preconditions.checkNotNull(
            netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"),
        providesDownloadContractViewProvider.get());
  }

  /**
   * Reachable only through Builder.build(), which has already filled in or rejected every null
   * field.
   */
  private DaggerQrScreenJustComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once per component. The DoubleCheck wrappers make each view a per-component single
   * instance; using the bare factories would call the module's provides method on every injection.
   */
  private void initialize(final Builder builder) {
    this.netComponent = builder.netComponent;
    this.providesMainScreenContractViewProvider =
        DoubleCheck.provider(
            QrScreenModule_ProvidesMainScreenContractViewFactory.create(
                builder.qrScreenModule));

    this.providesLoginScreenContractViewProvider =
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

  /**
   * Sets the presenter fields in a fixed order: QR, then login, then download. Each presenter is
   * built just before it is injected, so if a later build throws, the earlier fields are already
   * set on qrJob.
   */
  private QRJob injectQRJob(QRJob qrJob) {
    QRJob_MembersInjector.injectQrPresenter(qrJob, getQrScreenPresenter());
    QRJob_MembersInjector.injectLoginScreenPresenter(qrJob, getLoginScreenPresenter());
    QRJob_MembersInjector.injectDownloadPresenter(qrJob, getDownloadPresenter());
    return qrJob;
  }

  public static final class Builder {
    private QrScreenModule qrScreenModule;

    private LoginScreenModule loginScreenModule;

    private DownloadModule downloadModule;

    private NetComponent netComponent;

    private Builder() {}

    /**
     * QrScreenModule and LoginScreenModule fall back to no-argument instances when unset.
     * DownloadModule and NetComponent have no default, and a missing one raises
     * IllegalStateException naming its class.
     */
    public QrScreenJustComponent build() {
      if (qrScreenModule == null) {
        this.qrScreenModule = new QrScreenModule();
      }
      if (loginScreenModule == null) {
        this.loginScreenModule = new LoginScreenModule();
      }
      if (downloadModule == null) {
        throw new IllegalStateException(DownloadModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerQrScreenJustComponent(this);
    }

    /**
     * Every setter rejects null at once with a NullPointerException, so a null never reaches
     * build() through them. Each setter returns this for chaining.
     */
    public Builder qrScreenModule(QrScreenModule qrScreenModule) {
      this.qrScreenModule = Preconditions.checkNotNull(qrScreenModule);
      return this;
    }

    public Builder downloadModule(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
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
