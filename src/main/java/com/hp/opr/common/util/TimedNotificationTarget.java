package com.hp.opr.common.util;

/**
 * The interface for listeners of timed notifications.
 */
public interface TimedNotificationTarget<T> {

  /**
   * Notifies this listener of a timed event.
   * @param timerEventSource the timer event that caused notification of the listener.
   */
  void notifyTimed(T timerEventSource);
}
