package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class models a change to an int (or Integer) property.
 */
@XStreamAlias(value = "integerPropertyChange")
public class IntegerPropChange extends EventPropertyChange {

	/**
	 * Changing this value breaks Java deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = -5164187665433466643L;

	/**
	 * The alias is the serialized element name, so renaming it changes the XML format.
	 */
	@XStreamAlias("currentValue")
	private Integer m_currentValue;

	@XStreamAlias("previousValue")
	private Integer m_previousValue;

	/**
	 * Default no-arg constructor
	 */
	public IntegerPropChange() {
		// Required by type.newInstance() in PropChangeConverterUtil.createPropertyChange.
		super();
	}

	/**
	 * @param propName the old property that has been changed
	 * @param prev the previous value of the integer property (or null)
	 * @param current the current value of the integer property (should not be null)
	 * @param h the {@link HistoryLine} to add this <code>IntegerPropChange</code> to
	 */
	public IntegerPropChange(String propName, Integer prev, Integer current, HistoryLine h) {
		super(propName, h);
		m_currentValue = current;
		m_previousValue = prev;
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
		// Null passes the cast; any non-Integer value throws ClassCastException, so getters mapped
		// to IntegerPropChange must return Integer.
		this.m_currentValue = (Integer)currentValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setPreviousValue(java.lang.Object)
	 */
	@Override
	public void setPreviousValue(Object previousValue) {
		this.m_previousValue = (Integer)previousValue;
	}

}
