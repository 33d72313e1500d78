/*
 * Runtime-retained scope annotation for bindings meant to last as long as one activity.
 */
package be.garmevik.toolkit.customerpreferences.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
