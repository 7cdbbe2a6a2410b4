/*
 * Turns an Event update into at most one history line by comparing the current event with its
 * previous state. With no previous event, or when PropChangeConverterUtil reports no changed
 * properties, the result is an empty list rather than a line. Both events stay available through
 * getters.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.PropChangeConverterUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class EventUpdate extends EntityChange {

    private final Event m_currentEvent;
    private final Event m_previousEvent;

    public EventUpdate(Event currentEvent, Event previousEvent, Serializable id, int sequenceNumber) {
        super(sequenceNumber, id);
        m_currentEvent = currentEvent;
        m_previousEvent = previousEvent;
    }

    @Override
    public List<HistoryLine> transformToHistoryLine(final Date changeDate, final int userId, final ComponentDetails compDetails, final int maxLengthAllowed) {
        HistoryLine hLine = null;
        // No previous state (for example, a newly saved event) means there is nothing to compare,
        // so no line is produced.
        if (m_previousEvent != null) {
            hLine = createHistoryLine(m_currentEvent, m_previousEvent, changeDate, userId, compDetails, maxLengthAllowed);
        }
        if (hLine == null) {
            return Collections.<HistoryLine> emptyList();
        }
        return Collections.singletonList(hLine);
    }

    private HistoryLine createHistoryLine(final Event newEvent, final Event previousEvent, final Date changeDate, final int userId, final ComponentDetails compDetails,
            final int maxLengthAllowed) {

        HistoryLine historyLine = new HistoryLine();
        // The line is created before extraction because it is passed to the extractor together
        // with the length limit. A null or empty result discards it.
        Set<EventPropertyChange> eventPropertyChanges = PropChangeConverterUtil.extractEventPropertyChanges(newEvent, previousEvent, historyLine, maxLengthAllowed);
        if (eventPropertyChanges == null || eventPropertyChanges.isEmpty()) {
            return null;
        }
        historyLine.setUserId(userId);

        // prefer the event's own change date, fall back to the given one
        Date realChangeDate = newEvent.getTimeChanged();
        if (null == realChangeDate) {
            realChangeDate = changeDate;
        }

        historyLine.setTimeChanged(realChangeDate);
        historyLine.setPropertyChanges(eventPropertyChanges);
        // The event reference is built from the current event, not the previous one.
        historyLine.setEventRef(new EventReference(newEvent));
        historyLine.setComponentDetails(compDetails);
        return historyLine;
    }

    public Event getPreviousEvent() {
        return m_previousEvent;
    }

    public Event getCurrentEvent() {
        return m_currentEvent;
    }

}
