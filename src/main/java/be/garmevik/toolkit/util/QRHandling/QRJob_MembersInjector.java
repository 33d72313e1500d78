/*
 * Dagger members injector that fills QRJob's three package-visible @Inject fields from their
 * providers. injectMembers asks each provider for an instance in turn and hands it to the matching
 * static setter, which writes the field directly. That direct write is why those fields cannot be
 * private and why this class sits in QRJob's package. create is a static factory equivalent to the
 * constructor.
 */
package be.garmevik.toolkit.util.QRHandling;

import be.garmevik.toolkit.presenter.DownloadPresenter;
import be.garmevik.toolkit.presenter.LoginScreenPresenter;
import be.garmevik.toolkit.presenter.QrScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRJob_MembersInjector implements MembersInjector<QRJob> {
  private final Provider<QrScreenPresenter> qrPresenterProvider;

  private final Provider<LoginScreenPresenter> loginScreenPresenterProvider;

  private final Provider<DownloadPresenter> downloadPresenterProvider;

  public QRJob_MembersInjector(
      Provider<QrScreenPresenter> qrPresenterProvider,
      Provider<LoginScreenPresenter> loginScreenPresenterProvider,
      Provider<DownloadPresenter> downloadPresenterProvider) {
    this.qrPresenterProvider = qrPresenterProvider;
    this.loginScreenPresenterProvider = loginScreenPresenterProvider;
    this.downloadPresenterProvider = downloadPresenterProvider;
  }

  public static MembersInjector<QRJob> create(
      Provider<QrScreenPresenter> qrPresenterProvider,
      Provider<LoginScreenPresenter> loginScreenPresenterProvider,
      Provider<DownloadPresenter> downloadPresenterProvider) {
    return new QRJob_MembersInjector(qrPresenterProvider, loginScreenPresenterProvider, downloadPresenterProvider);
  }

  @Override
  public void injectMembers(QRJob instance) {
    injectQrPresenter(instance, qrPresenterProvider.get());
    injectLoginScreenPresenter(instance, loginScreenPresenterProvider.get());
    injectDownloadPresenter(instance, downloadPresenterProvider.get());
  }

  /**
   * The static setters let a caller inject a single field with an instance it already holds,
   * without going through a provider.
   */
  public static void injectQrPresenter(QRJob instance, QrScreenPresenter qrPresenter) {
    instance.qrPresenter = qrPresenter;
  }

  public static void injectLoginScreenPresenter(QRJob instance, LoginScreenPresenter loginScreenPresenter) {
    instance.loginScreenPresenter = loginScreenPresenter;
  }

  public static void injectDownloadPresenter(QRJob instance, DownloadPresenter downloadPresenter) {
    instance.downloadPresenter = downloadPresenter;
  }
}
