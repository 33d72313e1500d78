/*
 * Defines a runtime-retained javax.inject scope annotation that injection frameworks use to share
 * one instance within a scoped component.
 */
package be.garmevik.toolkit.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomScope {
}
