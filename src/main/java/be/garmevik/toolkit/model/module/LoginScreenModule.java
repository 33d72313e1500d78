/*
 * Provides the login screen view given to its constructor under CustomScope. The no-argument
 * constructor, which DaggerQrScreenJustComponent's builder uses as a default, leaves the view
 * null.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.LoginScreenContract;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginScreenModule {

  private LoginScreenContract.View mView =  null;

  public LoginScreenModule() {
    }

  public LoginScreenModule(LoginScreenContract.View view) {
     mView = view;
  }

  @CustomScope
  @Provides
  LoginScreenContract.View providesMainScreenContractView() {
    return mView;
  }

}
