package com.hp.opr.common.model.streamcorrelation.holdstore;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.util.NotifyingTimerTask;

import java.util.Date;
import java.util.UUID;

/**
 * Persisted record of an event held back during stream replay. The transient fields below are not
 * serialized and revert to their defaults (false and null) after deserialization.
 */
public class EventOnHold extends PersistentObject {

	private static final long serialVersionUID = 7110918209285708874L;

	/*
	 * Stream group to which this event belongs.
	 */
	private UUID m_containerId; 
	
	/*
	 * Date after which this event should be released automatically if not released manually.
	 */
	private Date m_autoReleaseDate;

	/*
	 * Step at which the event should be inserted when it is resent upon manual or automatic release.
	 */
	private String m_reinsertionStepName;

	/*
	 * Flag indicating if the event replay should resume after the reinsertion step (true) or if the following 
	 * events after the held event should be discarded (false).
	 * 
	 * Modeled as object rather than primitive so it can be tested if it has been set.
	 */
	private Boolean m_resumeAfterReinsertionStep;
	
	/*
	 * The event that is put on hold.
	 */
	private HeldEvent m_heldEvent;

	/*
	 * Not persisted.
	 */
	private transient boolean m_awaitsProcessedConfirm = false;

	/*
	 * Not persisted. Holds the timer task instance that was last set for this event.
	 */
	private transient NotifyingTimerTask<EventOnHold> m_timerTask;

	/**
	 * No-argument constructor with no id; any id has to come from the superclass.
	 */
	public EventOnHold() {

	}

	public EventOnHold(UUID id) {
		super(id);
	}

	public EventOnHold(UUID id, Integer version) {
		this(id);
		setVersion(version);
	}
	
	/**
	 * Copies only the id and version. Container, dates, step names, flags and the held event are
	 * left unset.
	 */
	public EventOnHold(EventOnHold toClone) {
		this(toClone.getId());
		setVersion(toClone.getVersion());
	}
	
	public PersistentObject cloneForSerialization() {
		return new EventOnHold(this);
	}
	
	public void setAutoReleaseDate(Date autoReleaseDate) {
		m_autoReleaseDate = autoReleaseDate;
	}

	public Date getAutoReleaseDate() {
		return m_autoReleaseDate;
	}

	public void setContainerId(UUID containerId) {
		m_containerId = containerId;
	}

	public UUID getContainerId() {
		return m_containerId;
	}

	public void setReinsertionStepName(String reinsertionStepName) {
		m_reinsertionStepName = reinsertionStepName;
	}

	public String getReinsertionStepName() {
		return m_reinsertionStepName;
	}

	public void setResumeAfterReinsertionStep(Boolean resumeAfterReinsertionStep) {
		m_resumeAfterReinsertionStep = resumeAfterReinsertionStep;
	}

	public Boolean getResumeAfterReinsertionStep() {
		return m_resumeAfterReinsertionStep;
	}

	public void setAwaitsProcessedConfirm(boolean awaitsProcessedConfirm) {
		m_awaitsProcessedConfirm = awaitsProcessedConfirm;
	}

	public boolean getAwaitsProcessedConfirm() {
		return m_awaitsProcessedConfirm;
	}

	public void setInsertingStepName(String insertingStepName) {
		m_insertingStepName = insertingStepName;
	}

	public String getInsertingStepName() {
		return m_insertingStepName;
	}

	public void setHeldEvent(HeldEvent heldEvent) {
		m_heldEvent = heldEvent;
	}

	public HeldEvent getHeldEvent() {
		return m_heldEvent;
	}
	
	/**
	 * Field containing the step, on which the event was held during replay.
	 */
	private String m_insertingStepName;

	/**
	 * Transient, so a deserialized instance has no timer task until one is set again.
	 */
	public void setTimerTask(NotifyingTimerTask<EventOnHold> timerTask) {
		m_timerTask = timerTask;
	}

	public NotifyingTimerTask<EventOnHold> getTimerTask() {
		return m_timerTask;
	}

}
