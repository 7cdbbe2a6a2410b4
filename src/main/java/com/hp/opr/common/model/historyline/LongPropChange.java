package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class models a property change to a Long property.
 */
@XStreamAlias(value = "longPropertyChange")
public class LongPropChange extends EventPropertyChange {

	/**
	 * Changing this value breaks Java deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 8785141593517344728L;

	/**
	 * The alias is the serialized element name, so renaming it changes the XML format.
	 */
	@XStreamAlias("currentValue")
	private Long m_currentValue;

	@XStreamAlias("previousValue")
	private Long m_previousValue;

	/**
	 * Default no-arg constructor for this class
	 */
	public LongPropChange() {
		// Required by type.newInstance() in PropChangeConverterUtil.createPropertyChange.
		super();
	}

	/**
	 * @param propName the old property that has been changed
	 * @param prev the previous value of the long property (or null)
	 * @param current the current value of the long property (should not be null)
	 * @param h the {@link HistoryLine} to add this <code>LongPropChange</code> to
	 */
	public LongPropChange(String propName, Long prev, Long current, HistoryLine h) {
		super(propName, h);
		this.m_previousValue = prev;
		this.m_currentValue = current;
	}

	/* 
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getCurrentValue()
	 */
	@Override
	public Object getCurrentValue() {
		return m_currentValue;
	}

	/*
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getPreviousValue()
	 */
	@Override
	public Object getPreviousValue() {
		return m_previousValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setCurrentValue(java.lang.Object)
	 */
	@Override
	public void setCurrentValue(Object currentValue) {
		// Null passes the cast; an Integer or other non-Long value throws ClassCastException, so
		// assignedGroupId's getter must return Long.
		this.m_currentValue = (Long)currentValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setPreviousValue(java.lang.Object)
	 */
	@Override
	public void setPreviousValue(Object previousValue) {
		this.m_previousValue = (Long)previousValue;
	}

}
