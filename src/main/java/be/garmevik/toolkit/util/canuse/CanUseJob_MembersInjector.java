/*
 * Dagger members injector for CanUseJob. It holds a presenter provider, and each injectMembers
 * call asks that provider for a presenter and writes it straight into the job's package-private
 * field. The static inject method performs the same assignment with a presenter already in hand,
 * so the job has no presenter until one of them runs.
 */
package be.garmevik.toolkit.util.canuse;

import be.garmevik.toolkit.presenter.AgreementsListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CanUseJob_MembersInjector
    implements MembersInjector<CanUseJob> {
  private final Provider<AgreementsListPresenter> agreementsListPresenterProvider;

  public CanUseJob_MembersInjector(
      Provider<AgreementsListPresenter> agreementsListPresenterProvider) {
    this.agreementsListPresenterProvider = agreementsListPresenterProvider;
  }

  public static MembersInjector<CanUseJob> create(
      Provider<AgreementsListPresenter> agreementsListPresenterProvider) {
    return new CanUseJob_MembersInjector(agreementsListPresenterProvider);
  }

  @Override
  public void injectMembers(CanUseJob instance) {
    injectAgreementsListPresenter(instance, agreementsListPresenterProvider.get());
  }

  public static void injectAgreementsListPresenter(
      CanUseJob instance, AgreementsListPresenter agreementsListPresenter) {
    instance.agreementsListPresenter = agreementsListPresenter;
  }
}
