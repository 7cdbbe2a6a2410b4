package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.Event;

import java.util.UUID;

/**
 * EventBuilder is responsible for building instances of Event entities.<br> It provides the usual builder
 * methods.<br> Event instances, having values according to given arguments, can be build this way: <code>
 * Event event = EventBuilder.event()
 * .withDescription("my-description")
 * .withRelatedCiHint("my-ci")
 * .withOmServiceId("TheServiceId")
 * .withOmUser("omuser")
 * .build();
 * </code>
 * <p>
 */
public final class EventBuilder extends AbstractEventBuilder<Event> {

    /**
     * Shared by all builders in the JVM. Each event() or event(UUID) call takes the next number:
     * the first event gets 0, the next gets 1.
     */
    private static int s_seqNo = 0;

    private EventBuilder(final Event event) {
        super(event);
    }

    /**
     *
     * @return builder type EventBuilder.
     */
    public static EventBuilder event() {
        final Event event = new Event(s_seqNo++);
        return new EventBuilder(event);
    }

    /**
     * @param id a UUID
     * @return builder type EventBuilder
     */
    public static EventBuilder event(final UUID id) {
        final Event event = new Event(id, s_seqNo++);
        return new EventBuilder(event);
    }

    /**
     * Denotes that the attribute does not matter.
     *
     * @return a builder of anything.
     */
    public static EventBuilder anyEvent() {
        // Consumes a sequence number just like event().
        return event();
    }

    @Override
    public Event build() {
        return getEvent();
    }

}
