/*
 * Supplies RxJava schedulers for computation, I/O and UI work.
 */
package be.garmevik.toolkit.customerpreferences.utils.rx;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

  Scheduler computation();

  Scheduler io();

  Scheduler ui();
}
