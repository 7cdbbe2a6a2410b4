package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.HistoryLine;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A change of one entity, recorded during a transaction and turned into history lines before the
 * transaction completes. The sequence number gives the order in which the changes were recorded.
 */
public abstract class EntityChange {

    private final int m_sequenceNumber;
    private final Serializable m_id;

    protected EntityChange(final int sequenceNumber, final Serializable id) {
        m_sequenceNumber = sequenceNumber;
        m_id = id;
    }

    public int getSequenceNumber() {
        return m_sequenceNumber;
    }

    /**
     * The id of the changed entity.
     */
    public Serializable getId() {
        return m_id;
    }

    /**
     * Returns the history lines of this change; an empty list or null when there is nothing to
     * record.
     */
    public abstract List<HistoryLine> transformToHistoryLine(Date changeDate, int userId, ComponentDetails compDetails,
            int maxLengthAllowed);
}
