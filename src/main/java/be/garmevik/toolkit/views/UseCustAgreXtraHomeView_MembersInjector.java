/*
 * Dagger members injector for UseCustAgreXtraHomeView: injectMembers pulls an
 * AgreementsListPresenter and an AgreementsRegisterPresenter from its two providers and stores
 * them on the view with the static setters. create returns a new injector over the same providers.
 * The setters write the fields directly, so those fields must not be private and must be reachable
 * from this package.
 */
package be.garmevik.toolkit.views;

import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UseCustAgreXtraHomeView_MembersInjector implements MembersInjector<UseCustAgreXtraHomeView> {
  private final Provider<AgreementsListPresenter> agreementsListPresenterProvider;

  private final Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider;

  public UseCustAgreXtraHomeView_MembersInjector(Provider<AgreementsListPresenter> agreementsListPresenterProvider, Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider) {
    this.agreementsListPresenterProvider = agreementsListPresenterProvider;
    this.agreementsRegisterPresenterProvider = agreementsRegisterPresenterProvider;
  }

  public static MembersInjector<UseCustAgreXtraHomeView> create(Provider<AgreementsListPresenter> agreementsListPresenterProvider, Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider) {
    return new UseCustAgreXtraHomeView_MembersInjector(agreementsListPresenterProvider, agreementsRegisterPresenterProvider);
  }

  @Override
  public void injectMembers(UseCustAgreXtraHomeView instance) {
    injectAgreementsListPresenter(instance, agreementsListPresenterProvider.get());
    injectAgreementsRegisterPresenter(instance, agreementsRegisterPresenterProvider.get());
  }

  /**
   * Static entry points allow injecting one presenter at a time, e.g. a presenter a caller created
   * itself.
   */
  public static void injectAgreementsListPresenter(UseCustAgreXtraHomeView instance, AgreementsListPresenter agreementsListPresenter) {
    instance.agreementsListPresenter = agreementsListPresenter;
  }

  public static void injectAgreementsRegisterPresenter(UseCustAgreXtraHomeView instance, AgreementsRegisterPresenter agreementsRegisterPresenter) {
    instance.agreementsRegisterPresenter = agreementsRegisterPresenter;
  }
}
