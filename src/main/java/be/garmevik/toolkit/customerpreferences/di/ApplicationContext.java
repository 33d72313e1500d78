/*
 * Runtime-retained qualifier marking the application-wide Context, as used on
 * CustPrefComponent.context().
 */
package be.garmevik.toolkit.customerpreferences.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {
}
