/*
 * Runtime-retained qualifier that marks a Context binding as belonging to an activity.
 */
package be.garmevik.toolkit.customerpreferences.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityContext {
}
