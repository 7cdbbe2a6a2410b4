package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.Priority;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class models a change to a priority property of an event.
 */
@XStreamAlias(value = "priorityPropertyChange")
public class PriorityPropChange extends EventPropertyChange {

	/**
	 * Changing this value breaks Java deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 4299812885093839308L;

	/**
	 * These aliases are previousPriority/currentPriority, not the previousValue/currentValue used
	 * by the generic changes; renaming changes the XML format.
	 */
	@XStreamAlias("previousPriority")
	private Priority m_prevPrio;

	@XStreamAlias("currentPriority")
	private Priority m_currentPrio;

	/**
	 * Default constructor
	 */
	public PriorityPropChange() {
		// Required by type.newInstance() in PropChangeConverterUtil.createPropertyChange.
		super();
	}

	/**
	 * @param propName the old property that has been changed
	 * @param prev the previous value of the Priority property (or null if not available).
	 * @param current the current value of the Priority property (should not be null)
	 * @param h the {@link HistoryLine} to add this <code>PriorityPropChange</code> to
	 */
	public PriorityPropChange(String propName, Priority prev, Priority current, HistoryLine h) {
		super(propName, h);
		m_prevPrio = prev;
		m_currentPrio = current;
	}

	/**
	 * @param prevPrio the previous value of the Priority property (or null if not available).
	 * @param currentPrio the current value of the Priority property (should not be null)
	 */
	public PriorityPropChange(Priority prevPrio, Priority currentPrio) {
		// Unlike the four-argument constructor, this leaves the property name and history line
		// unset.
		super();
		m_prevPrio = prevPrio;
		m_currentPrio = currentPrio;
	}

	/* 
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getCurrentValue()
	 */
	@Override
	public Object getCurrentValue() {
		return m_currentPrio;
	}

	/*
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getPreviousValue()
	 */
	@Override
	public Object getPreviousValue() {
		return m_prevPrio;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setCurrentValue(java.lang.Object)
	 */
	@Override
	public void setCurrentValue(Object currentValue) {
		// Null passes the cast; any other non-Priority value throws ClassCastException.
		this.m_currentPrio = (Priority)currentValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setPreviousValue(java.lang.Object)
	 */
	@Override
	public void setPreviousValue(Object previousValue) {
		this.m_prevPrio = (Priority)previousValue;
	}

}
