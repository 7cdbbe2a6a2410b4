package com.hp.opr.common.util;

import com.hp.opr.util.api.logger.Logger;

import java.util.TimerTask;

/**
 * This class wraps an object that is to be notified when a TimerTask fires.
 * The object must implements interface TimedNotificationTarget.
 */
public class NotifyingTimerTask<T> extends TimerTask {

    private static final Logger s_log = Logger.get(NotifyingTimerTask.class);
    private final TimedNotificationTarget<T> m_target;
    private final T m_subject;

    /**
     * @param target Target that will be notified when this TimerTask fires
     * @param subject Subject that will be passed to target upon notification
     */
    public NotifyingTimerTask(TimedNotificationTarget<T> target, T subject) {

        m_target = target;
        m_subject = subject;
    }

    /* (non-Javadoc)
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {

        // An exception escaping run() would kill the Timer thread and cancel every other task on
        // it, so failures are logged instead. A null target makes the task do nothing.
        try {
            if (m_target != null) {
                m_target.notifyTimed(m_subject);
            }
        } catch (Exception e) {
            s_log.error(e, "timer task failed");
        }
    }
}
