/*
 * Dagger members injector for CustAgreementsView: injectMembers draws one AgreementsListPresenter
 * and one AgreementsRegisterPresenter from the providers fixed at construction and writes them
 * into the view through the static setters. create is a static factory for the same object.
 * Because the setters assign the fields directly, those fields must stay non-private and reachable
 * from this package.
 */
package be.garmevik.toolkit.views;

import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustAgreementsView_MembersInjector implements MembersInjector<CustAgreementsView> {
  private final Provider<AgreementsListPresenter> agreementsListPresenterProvider;

  private final Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider;

  public CustAgreementsView_MembersInjector(Provider<AgreementsListPresenter> agreementsListPresenterProvider, Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider) {
    this.agreementsListPresenterProvider = agreementsListPresenterProvider;
    this.agreementsRegisterPresenterProvider = agreementsRegisterPresenterProvider;
  }

  public static MembersInjector<CustAgreementsView> create(Provider<AgreementsListPresenter> agreementsListPresenterProvider, Provider<AgreementsRegisterPresenter> agreementsRegisterPresenterProvider) {
    return new CustAgreementsView_MembersInjector(agreementsListPresenterProvider, agreementsRegisterPresenterProvider);
  }

  @Override
  public void injectMembers(CustAgreementsView instance) {
    injectAgreementsListPresenter(instance, agreementsListPresenterProvider.get());
    injectAgreementsRegisterPresenter(instance, agreementsRegisterPresenterProvider.get());
  }

  /**
   * Static, so a caller holding a presenter can set just this field without a provider.
   */
  public static void injectAgreementsListPresenter(CustAgreementsView instance, AgreementsListPresenter agreementsListPresenter) {
    instance.agreementsListPresenter = agreementsListPresenter;
  }

  public static void injectAgreementsRegisterPresenter(CustAgreementsView instance, AgreementsRegisterPresenter agreementsRegisterPresenter) {
    instance.agreementsRegisterPresenter = agreementsRegisterPresenter;
  }
}
