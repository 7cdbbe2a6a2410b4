/*
 * Persistent record pairing a held event's id with its serialized form as a JDBC Blob. The copy
 * constructor carries over only the id and version, so cloneForSerialization returns an object
 * whose event id and Blob are unset.
 */
package com.hp.opr.common.model.streamcorrelation.holdstore;

import com.hp.opr.common.model.PersistentObject;

import java.sql.Blob;
import java.util.UUID;

public class HeldEvent extends PersistentObject {

	private static final long serialVersionUID = 2874588019775814840L;
	
	/*
	 * Id of the held event.
	 */
	private UUID m_eventId;
	
	/*
	 * The serialized event which is put on hold.
	 */
	private Blob m_event;
	
	public HeldEvent() {

	}

	public HeldEvent(UUID uuid) {
		super(uuid);
	}

	public HeldEvent(UUID uuid, Integer version) {
		this(uuid);
		setVersion(version);		
	}

	public HeldEvent(HeldEvent toClone) {
		this(toClone.getId());
		setVersion(toClone.getVersion());
	}
	
	/**
	 * The result has the same id and version as this one, but a null event id and a null Blob.
	 */
	public PersistentObject cloneForSerialization() {
		return new HeldEvent(this);
	}

	
	public void setEventId(UUID eventId) {
		m_eventId = eventId;
	}

	public UUID getEventId() {
		return m_eventId;
	}

	public void setEvent(Blob event) {
		m_event = event;
	}

	public Blob getEvent() {
		return m_event;
	}

}
