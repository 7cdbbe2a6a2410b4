/*
 * Creates ReadOnlyEvent objects from Events numbered by a shared static counter. build returns
 * whatever getEvent yields from the superclass.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public final class ReadOnlyEventBuilder extends AbstractEventBuilder<ReadOnlyEvent> {

	/**
	 * Shared by all builders; each factory call takes the current value and then raises it by one,
	 * starting at 0.
	 */
	private static int s_seqNo = 0;
	
	private ReadOnlyEventBuilder(Event event) {
		super(event);
	}

	public static ReadOnlyEventBuilder anyEvent() {
		Event event = new Event(s_seqNo++);
		return new ReadOnlyEventBuilder(event);
	}

	public static ReadOnlyEventBuilder event() {
		Event event = new Event(s_seqNo++);
		return new ReadOnlyEventBuilder(event);
	}

	@Override
	public ReadOnlyEvent build() {
		return getEvent();
	}

}
