package com.hp.opr.common.util;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.UUID;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Common logic to enable tracing event flow.
 */
public class EventFlowTrace {

    /**
     * Fully qualified calling class name.
     */
    private static final String FQCN = EventFlowTrace.class.getName();

    /**
     * Regex of "flow trace" log.
     */
    public static final String FLOW_TRACE_PATTERN = "([0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2},[0-9]{3})"
    + " [A-Z]* \\[FlowTrace\\] (?:ID: )?([-a-zA-Z0-9]*)(?:, Title: \\\".*\\\")?: .*";

    /**
     * Regex of the piece of detailed information included in the "flow trace" log.
     */
    public static final String DETAILED_INFO_PATTERN = "ID: ([-a-zA-Z0-9]*), Title: \\\"(.*)\\\"";

    /**
     * Regex of first "flow trace" log in a new file.
     * Compared with FLOW_TRACE_PATTERN, this pattern also captures the title of the event.
     */
    public static final String FIRST_FLOW_TRACE_PATTERN = "([0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2},[0-9]{3})"
    + " [A-Z]* \\[FlowTrace\\] ID: ([-a-zA-Z0-9]*), Title: \\\"(.*)\\\": .*";

    /**
     * Custom attribute key-name indicating that flow trace must be printed even
     * when logging level is above DEBUG.
     */
    public static final CaseInsensitiveString TRACE_CA = new CaseInsensitiveString("__TRACE__");

    /**
     * Logger used internally to log the trace.
     */
    private final Logger m_flowLog = Logger.getLogger("FlowTrace");

    /**
     * @return true if tracing at debug level is enabled.
     */
    public boolean isTraceEnabled() {
        // This applies to events without the __TRACE__ attribute and to the UUID overload.
        return m_flowLog.isDebugEnabled();
    }

    /**
     * @param event event which may enable trace
     * @return true if {@link #trace(String, ReadOnlyEvent)} called with <code>event</code>
     *         will actually log.
     */
    public boolean isTraceEnabled(final ReadOnlyEvent event) {

        // Must match the levels chosen in trace(String, ReadOnlyEvent). With __TRACE__, the event
        // is logged at INFO, so it appears even when DEBUG is off.
        if (event.getCustomAttribute(TRACE_CA) == null) {
            return m_flowLog.isDebugEnabled();
        } else {
            return m_flowLog.isInfoEnabled();
        }
    }

    /**
     * Will log the <code>message</code> at debug level.
     * @param message to be logged
     * @param eventId specifying event logging this message
     */
    public void trace(final String message, final UUID eventId) {
        // Only an id is available here, so the __TRACE__ attribute cannot be checked and the level
        // is always DEBUG.
        trace(message, eventId, Level.DEBUG);
    }

    /**
     * Will log the <code>message</code> at debug
     * or info level depending on the existence of custom attribute <code>__TRACE__</code>.
     * @param message to be logged
     * @param event this messages relates to
     */
    public void trace(final String message, final ReadOnlyEvent event) {

        Level level;
        if (event.getCustomAttribute(TRACE_CA) == null) {
            level = Level.DEBUG;
        } else {
            level = Level.INFO;
        }

        trace(message, event.getId(), level);
    }

    /**
     * Will log the <code>message</code> for each event whose tracing is enabled, at debug
     * or info level depending on the existence of custom attribute <code>__TRACE__</code>
     * on that event.
     * @param message to be logged
     * @param events this messages relates to
     * @param total total number of events
     */
    public void trace(final String message, final Iterable<? extends ReadOnlyEvent> events, final int total) {
        // i counts every event, traced or not, so the number shows the position in the whole
        // iterable. total comes from the caller and is not checked, e.g. "msg [3 of 10]".
        int i = 0;
        for (ReadOnlyEvent event : events) {
            i++;
            if (isTraceEnabled(event)) {
                trace(message + " [" + i + " of " + total + "]", event);
            }
        }
    }

    /**
     * Will log <code>message</code> at <code>level</code>.
     * Will log message even if event id is not specified.
     *
     * @param message any message
     * @param eventId id of event
     * @param level logging level
     */
    private void trace(final String message, final UUID eventId, final Level level) {

        // A null id still gets a fixed-width prefix, so the message is logged rather than dropped.
        String id = eventId != null ? eventId + ": " : ".............. <null> ..............: ";

        // Passing FQCN lets log4j report the caller of trace as the location, not this class.
        m_flowLog.log(FQCN, level, id + message, null);
    }
}
