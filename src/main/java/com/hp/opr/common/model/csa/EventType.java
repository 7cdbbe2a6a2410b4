package com.hp.opr.common.model.csa;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds all event types.
 */
public final class EventType {

    /**
     * Must stay above the constants. Each constructor adds itself here, and static fields
     * initialize in source order.
     */
    private static final Map<Integer, EventType> ALL_INSTANCES = new HashMap<Integer, EventType>();

    /**
     * New request.
     */
    public static final EventType NEW_REQUEST = new EventType("NewRequest", 0);
    public static final EventType REQUEST_GRANTED = new EventType("RequestGranted", 1);
    public static final EventType REQUEST_DENIED = new EventType("RequestDenied", 2);
    public static final EventType ALREADY_INSTALLED = new EventType("AlreadyInstalled", 3);
    public static final EventType GRANT_SUCCEEDED = new EventType("GrantSucceeded", 4);
    public static final EventType GRANT_FAILED = new EventType("GrantFailed", 5);
    public static final EventType DENY_SUCCEEDED = new EventType("DenySucceeded", 6);
    public static final EventType DENY_FAILED = new EventType("DenyFailed", 7);
    public static final EventType CERTIFICATE_INSTALLED = new EventType("CertificateInstalled", 8);
    public static final EventType REQUEST_REMOVED = new EventType("RequestRemoved", 9);

    private final String m_name;
    private final Integer m_code;

    /**
     * Constructor.
     * @param name name of event type
     * @param code code of event type
     */
    private EventType(final String name, final Integer code) {
        // Codes must be unique, or a later constant replaces an earlier one in the lookup map.
        m_name = name;
        m_code = code;
        ALL_INSTANCES.put(code, this);
    }

    /**
     * Get the event type for a code.
     * @param code code
     * @return event type
     */
    public static EventType valueOf(final Integer code) {
        // Unknown codes throw IllegalArgumentException, unlike CpuType.valueOf. Null also throws,
        // because no null key is ever stored.
        final EventType eventType = ALL_INSTANCES.get(code);
        if (eventType == null) {
            throw new IllegalArgumentException("no such EventType: " + code);
        }
        return eventType;
    }

    /**
     * Get string representation.
     * @return string representation
     */
    @Override
    public String toString() {
        return m_name;
    }

    /**
     * Get code.
     *
     * @return Integer for event type
     */
    public Integer getCode() {
        return m_code;
    }

}
