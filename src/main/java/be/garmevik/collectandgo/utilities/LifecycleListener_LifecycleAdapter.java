/*
 * Forwards app lifecycle events to a LifecycleListener: ON_PAUSE calls onMoveToBackground,
 * ON_RESUME calls onResumeApp, and other events do nothing. When a MethodCallsLogger is given,
 * approveCall lets each method run only once per dispatch.
 */
package be.garmevik.collectandgo.utilities;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifecycleListener_LifecycleAdapter implements GeneratedAdapter {

  final LifecycleListener receiver;

  LifecycleListener_LifecycleAdapter(LifecycleListener receiver) {
    this.receiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Calls flagged onAny return at once, because neither receiver method handles ON_ANY.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
        receiver.onMoveToBackground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResumeApp", 1)) {
        receiver.onResumeApp();
      }
      return;
    }
  }
}
