/*
 * Component that injects CustomerPrefernceFragment using CustPrefActivityModule and whatever
 * CustPrefComponent exposes, such as its DataManager. A built CustPrefComponent must exist before
 * this component can be built.
 */
package be.garmevik.toolkit.customerpreferences.di.components;

import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefActivityModule;
import be.garmevik.toolkit.customerpreferences.view.CustomerPrefernceFragment;
import be.garmevik.toolkit.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = CustPrefComponent.class, modules = CustPrefActivityModule.class)
public interface CustPrefActivityComponent {

    void inject(CustomerPrefernceFragment fragment);
}
