/*
 * Dagger members injector for the fragment. It holds a provider of the presenter, and each
 * injectMembers call takes one instance from that provider and assigns it directly to the
 * fragment's package-visible custPrefPresenter field, which is why that field is not private.
 */
package be.garmevik.toolkit.customerpreferences.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerPrefernceFragment_MembersInjector implements MembersInjector<CustomerPrefernceFragment> {
  private final Provider<CustPrefMvpPresenter<CustPrefMvpView>> custPrefPresenterProvider;

  public CustomerPrefernceFragment_MembersInjector(
      Provider<CustPrefMvpPresenter<CustPrefMvpView>> custPrefPresenterProvider) {
    this.custPrefPresenterProvider = custPrefPresenterProvider;
  }

  public static MembersInjector<CustomerPrefernceFragment> create(
      Provider<CustPrefMvpPresenter<CustPrefMvpView>> custPrefPresenterProvider) {
    return new CustomerPrefernceFragment_MembersInjector(custPrefPresenterProvider);
  }

  @Override
  public void injectMembers(CustomerPrefernceFragment instance) {
    // get() is called once per injection. Whether it returns a shared or a new presenter depends
    // on how the provider is scoped.
    injectCustPrefPresenter(instance, custPrefPresenterProvider.get());
  }

  public static void injectCustPrefPresenter(
      CustomerPrefernceFragment instance,
      CustPrefMvpPresenter<CustPrefMvpView> custPrefPresenter) {
    instance.custPrefPresenter = custPrefPresenter;
  }
}
