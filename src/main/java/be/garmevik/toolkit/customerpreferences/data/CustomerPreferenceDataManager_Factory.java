/*
 * Builds CustomerPreferenceDataManager instances for Dagger: get() pulls a CustPrefApiHelper from
 * the provider on each call and passes it to the constructor.
 */
package be.garmevik.toolkit.customerpreferences.data;

import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerPreferenceDataManager_Factory implements Factory<CustomerPreferenceDataManager> {
  private final Provider<CustPrefApiHelper> apiHelperProvider;

  public CustomerPreferenceDataManager_Factory(Provider<CustPrefApiHelper> apiHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
  }

  /**
   * Any single-instance scoping is left to the component that wraps this factory; get() itself
   * constructs a new manager every time it is called.
   */
  @Override
  public CustomerPreferenceDataManager get() {
    return provideInstance(apiHelperProvider);
  }

  public static CustomerPreferenceDataManager provideInstance(Provider<CustPrefApiHelper> apiHelperProvider) {
    return new CustomerPreferenceDataManager(apiHelperProvider.get());
  }

  public static CustomerPreferenceDataManager_Factory create(
      Provider<CustPrefApiHelper> apiHelperProvider) {
    return new CustomerPreferenceDataManager_Factory(apiHelperProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a helper.
   */
  public static CustomerPreferenceDataManager newCustomerPreferenceDataManager(
      CustPrefApiHelper apiHelper) {
    return new CustomerPreferenceDataManager(apiHelper);
  }
}
