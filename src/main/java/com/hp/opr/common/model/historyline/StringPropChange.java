package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class models a change to a String property. Properties that return a complex object should not be using this class.
 */
@XStreamAlias(value = "stringPropertyChange")
public class StringPropChange extends EventPropertyChange {

	/**
	 * Changing this value breaks Java deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = -5454689302641776800L;

	/**
	 * The alias is the serialized element name, so renaming it changes the XML format.
	 */
	@XStreamAlias("previousValue")
	private String m_prevValue;

	@XStreamAlias("currentValue")
	private String m_currentValue;

	/**
	 * Default no-arg constructor for this class
	 */
	public StringPropChange() {
		// Required by type.newInstance() in PropChangeConverterUtil.createPropertyChange.
		super();
	}

	/**
	 * @param propName the property that has been changed
	 * @param prevValue the previous value of the String property
	 * @param currentValue the current value of the String property
	 * @param h the {@link HistoryLine} to add this <code>StringPropChange</code> to
	 */
	public StringPropChange(String propName, String prevValue, String currentValue, HistoryLine h) {
		super(propName, h);
		this.m_prevValue = prevValue;
		this.m_currentValue = currentValue;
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
		return m_prevValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setCurrentValue(java.lang.Object)
	 */
	@Override
	public void setCurrentValue(Object currentValue) {
		// Values set through PropChangeConverterUtil arrive already abbreviated by resizeValue.
		// Null passes the cast; any non-String value throws ClassCastException.
		this.m_currentValue = (String)currentValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setPreviousValue(java.lang.Object)
	 */
	@Override
	public void setPreviousValue(Object previousValue) {
		this.m_prevValue = (String)previousValue;
	}

}
