package com.hp.opr.common.indicator;

import java.util.List;

/**
 * The <code>IndicatorStoreChangeListener</code> should be implemented by clients
 * that want to be informed about indicator change events.
 *
 */
public interface IndicatorStoreChangeListener
{
    /**
     * Callback to indicate that an indicator or indicators have been changed.
     * @param action The {@link IndicatorChangeAction} that has been performed.
     * @param entityIds The ids of the changed repository entities.
     */
    void onChange(IndicatorChangeAction action, List<String> entityIds);

    /**
     * @return The customer id for which this listener is interested to get notified about events.
     */
    Integer getCustomerId();
}
