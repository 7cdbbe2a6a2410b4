/*
 * Wraps an existing EventReference so it can be passed wherever a Builder is expected; build
 * returns the wrapped object itself.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.EventReference;

import java.util.UUID;

/**
 * A Builder for EventReference objects.
 *
 */
public class EventReferenceBuilder implements Builder<EventReference> {

    private final EventReference m_reference;

    public EventReferenceBuilder(final EventReference reference) {
        m_reference = reference;
    }

    @Override
    public EventReference build() {
        return m_reference;
    }

    public static EventReferenceBuilder anyReference() {
        // Uses a new random UUID, so each call yields a distinct reference.
        return new EventReferenceBuilder(new EventReference(UUID.randomUUID()));
    }
}
