/*
 * Supplies the two presenters to a UseCustAgreementsView. injectMembers takes one instance from
 * each Provider and assigns it directly to the view's package-access fields. The static inject
 * methods let a caller set either field on its own, and create is a factory that does the same as
 * the constructor.
 */
package be.garmevik.toolkit.views;

import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseCustAgreementsView_MembersInjector implements MembersInjector<UseCustAgreementsView> {
  private final Provider<AgreementsListPresenter> agreementsListPresenterProvider;

  private final Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider;

  public UseCustAgreementsView_MembersInjector(
      Provider<AgreementsListPresenter> agreementsListPresenterProvider,
      Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider) {
    this.agreementsListPresenterProvider = agreementsListPresenterProvider;
    this.agreementsRegisterPresenterProvider = agreementsRegisterPresenterProvider;
  }

  public static MembersInjector<UseCustAgreementsView> create(
      Provider<AgreementsListPresenter> agreementsListPresenterProvider,
      Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider) {
    return new UseCustAgreementsView_MembersInjector(
        agreementsListPresenterProvider, agreementsRegisterPresenterProvider);
  }

  /**
   * Each call asks both providers again, so whether presenters are shared depends on how those
   * providers are scoped. The list presenter is assigned first.
   */
  @Override
  public void injectMembers(UseCustAgreementsView instance) {
    injectAgreementsListPresenter(instance, agreementsListPresenterProvider.get());
    injectAgreementsRegisterPresenter(instance, agreementsRegisterPresenterProvider.get());
  }

  /**
   * Writes the field directly, which works because the view's field has package access and this
   * class is in the same package.
   */
  public static void injectAgreementsListPresenter(
      UseCustAgreementsView instance, AgreementsListPresenter agreementsListPresenter) {
    instance.agreementsListPresenter = agreementsListPresenter;
  }

  public static void injectAgreementsRegisterPresenter(
      UseCustAgreementsView instance, AgreementsRegisterPresenter agreementsRegisterPresenter) {
    instance.agreementsRegisterPresenter = agreementsRegisterPresenter;
  }
}
