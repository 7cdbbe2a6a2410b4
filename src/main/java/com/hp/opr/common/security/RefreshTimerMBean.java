/*
 * Refreshes a list of registered targets on a daemon timer, and on demand through a JMX operation.
 * The interval is read from configuration in minutes. It falls back to ten minutes when the value
 * is not positive. A configuration listener reschedules the task whenever that key changes. init
 * must be called once after construction to start the schedule and the listener, and destroy stops
 * both. Refreshing, registering and unregistering all synchronize on this instance, so a timer run
 * never overlaps a JMX call or a list change.
 */
package com.hp.opr.common.security;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "opr.security:name=RefreshTimerMBean", description = "Manage refreshing permission cache")
public class RefreshTimerMBean implements IRefreshTimerMBean {

    private static final Logger s_logger = Logger.get(RefreshTimerMBean.class);
    /**
     * Guarded by the instance lock. Registering the same target twice adds it twice, so it is
     * refreshed twice per run. unregister removes only the first equal entry.
     */
    private final List<RefreshTarget> m_targets = new ArrayList<RefreshTarget>();
    private final Configuration m_configuration;
    private final Timer m_timer;
    /**
     * Not final because a cancelled TimerTask cannot be scheduled again, so an interval change
     * swaps in a fresh task.
     */
    private RefreshTask m_task;
    private final ChangeListener m_changeListener;
    private static final int MILLI_SECONDS_PER_MINUTE = 60 * 1000;
    /**
     * 10 * 60000 = 600000 ms.
     */
    private static final int DEFAULT_REFRESH_INTERVAL = 10 * MILLI_SECONDS_PER_MINUTE;
    private static final String REFRESH_INTERVAL_CONFIG_KEY = "opr.tas.refreshIntervalMinutes";

    /************************************************************************/
    /*  CTORs/DTORs                                                     */
    /************************************************************************/

    public RefreshTimerMBean(Configuration configuration) {
      m_configuration = configuration;
      // A daemon thread does not keep the JVM alive after other threads end.
      m_timer = new Timer("opr-refresher", true); // run as deamon
      m_task = new RefreshTask();
      m_changeListener = new ChangeListener();
    }

    /************************************************************************/
    /*  Service Lifecycle                                                   */
    /************************************************************************/

    public void init() {
      // The first refresh runs immediately (delay 0), then repeats with this period as a fixed
      // delay between runs. Calling init a second time would reschedule the same task, which Timer
      // rejects.
      m_timer.schedule(m_task,0,readNotificationInterval());
      m_configuration.addConfigurationListener(m_changeListener);
      s_logger.debug("Initialized refresher");
    }

    public void destroy() {
      // The listener is removed before the timer is cancelled, so a late configuration change does
      // not try to schedule on a cancelled Timer, which throws.
      m_configuration.removeConfigurationListener(m_changeListener);
      m_timer.cancel();
      s_logger.debug("Destroyed refresher");
    }

    /************************************************************************/
    /*  MBean methods                                                       */
    /************************************************************************/

    @Override
    @ManagedOperation(description = "Refreshes permission cache")
    public synchronized void refresh() {
      s_logger.debug("Running refresh on " + m_targets.size() + " refresh targets.");
      for (RefreshTarget target : m_targets) {
        // Each target's failure is caught, so one bad target neither skips the rest nor escapes
        // into the timer thread. An uncaught exception there would end the Timer. Only the message
        // is logged.
        try {
          target.refresh();
        } catch (Exception e) {
          s_logger.error("RefreshTimer: Caught exception when calling refresh method:" + e.getMessage());
        }
      }
    }

    @Override
    public synchronized void register(RefreshTarget target) {
      m_targets.add(target);
      s_logger.debug("Added refresh target " + target);
    }

    @Override
    public synchronized void unregister(RefreshTarget target) {
      m_targets.remove(target);
      s_logger.debug("Removed refresh target " + target);
    }

    /************************************************************************/
    /*  Auxiliary methods                                                   */
    /************************************************************************/

    private long readNotificationInterval() {
      long notifyIntervalMilliSeconds = DEFAULT_REFRESH_INTERVAL;
      // Example: a configured 5 gives 5 * 60000 = 300000 ms. A value of 0 or a negative value
      // keeps the 600000 ms default. The long arithmetic avoids int overflow for large minute
      // counts.
      long notifyIntervalMinutes = m_configuration.getIntConfigValue(REFRESH_INTERVAL_CONFIG_KEY);
      if (notifyIntervalMinutes > 0) {
        notifyIntervalMilliSeconds = notifyIntervalMinutes * MILLI_SECONDS_PER_MINUTE;
      }
      return notifyIntervalMilliSeconds;
    }

    /************************************************************************/
    /*  Auxiliary classes                                                   */
    /************************************************************************/

    private final class RefreshTask extends TimerTask {

      @Override
      public void run() {
        // Goes through the synchronized refresh, so it shares the lock with the JMX operation.
        refresh();
      }
    }

    private final class ChangeListener implements ConfigurationListener {

      @Override
      public void configurationUpdated(String key) {
        // Changes to other keys are ignored. On an interval change, the old task is cancelled and
        // purge drops it from the timer queue. The replacement runs at once and then at the newly
        // read interval.
        if (REFRESH_INTERVAL_CONFIG_KEY.equals(key)) {
          m_task.cancel();
          m_timer.purge();
          m_task = new RefreshTask();
          m_timer.schedule(m_task, 0, readNotificationInterval());
        }

      }

    }

}
