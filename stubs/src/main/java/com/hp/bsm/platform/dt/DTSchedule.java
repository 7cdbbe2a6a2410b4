// Stand-in for the schedule of a platform downtime: one window from start (inclusive) to end
// (exclusive).
package com.hp.bsm.platform.dt;

import com.hp.bsm.platform.dt.conf.DTStatus;

import java.util.Date;

public final class DTSchedule {

    private final long m_start;
    private final long m_end;

    public DTSchedule(Date start, Date end) {
        if (!start.before(end)) {
            throw new IllegalArgumentException("downtime must end after it starts");
        }
        m_start = start.getTime();
        m_end = end.getTime();
    }

    public DTStatus getStatus(Date time) {
        long t = time.getTime();
        return t >= m_start && t < m_end ? DTStatus.IN_DOWNTIME : DTStatus.NOT_IN_DOWNTIME;
    }

    /** Whether the window touches the span from from to to. */
    public boolean overlaps(long from, long to) {
        return m_start <= to && m_end > from;
    }
}
