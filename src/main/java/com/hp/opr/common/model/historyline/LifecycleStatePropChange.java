package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.LifecycleState;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class models a change to a {@link LifecycleState} of an event.
 */
@XStreamAlias(value = "lifecycleStatePropertyChange")
public class LifecycleStatePropChange extends
		EventPropertyChange {

	/**
	 * Changing this value breaks Java deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 8123359682176132502L;

	/**
	 * The previousValue and currentValue aliases are the serialized element names; renaming them
	 * changes the XML format.
	 */
	@XStreamAlias("previousValue")
	private LifecycleState m_prev;

	@XStreamAlias("currentValue")
	private LifecycleState m_current;

	/**
	 * Default no-arg constructor
	 */
	public LifecycleStatePropChange() {
		// Required by type.newInstance() in PropChangeConverterUtil.createPropertyChange.
		super();
	}

	/**
	 * @param propName the old property that has been changed
	 * @param prev the previous value of the lifecycle state property (or null)
	 * @param current the current value of the lifecycle state property (should not be null)
	 * @param h the {@link HistoryLine} to add this <code>LifecycleStatePropChange</code> to
	 */
	public LifecycleStatePropChange(String propName, LifecycleState prev, LifecycleState current, HistoryLine h) {
		super(propName, h);
		m_prev = prev;
		m_current = current;
	}

	/**
	 * @param prev the previous value of the lifecycle state property (or null)
	 * @param current the current value of the lifecycle state property (should not be null)
	 */
	public LifecycleStatePropChange(LifecycleState prev, LifecycleState current) {
		// Unlike the four-argument constructor, this leaves the property name and history line
		// unset.
		super();
		m_prev = prev;
		m_current = current;
	}

	/* 
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getCurrentValue()
	 */
	@Override
	public Object getCurrentValue() {
		return m_current;
	}
	
	/*
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getPreviousValue()
	 */
	@Override
	public Object getPreviousValue() {
		return m_prev;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setCurrentValue(java.lang.Object)
	 */
	@Override
	public void setCurrentValue(Object currentValue) {
		// Null passes the cast; any other non-LifecycleState value throws ClassCastException.
		this.m_current = (LifecycleState)currentValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setPreviousValue(java.lang.Object)
	 */
	@Override
	public void setPreviousValue(Object previousValue) {
		this.m_prev = (LifecycleState)previousValue;
	}
}
