package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.Severity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class models a change to a severity property of an event.
 */
@XStreamAlias(value = "severityPropertyChange")
public class SeverityPropChange extends EventPropertyChange {

	/**
	 * Changing this value breaks Java deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 4299812885093839308L;

	/**
	 * These aliases are previousSeverity/currentSeverity, not previousValue/currentValue; renaming
	 * them changes the XML format.
	 */
	@XStreamAlias("previousSeverity")
	private Severity m_prevSev;

	@XStreamAlias("currentSeverity")
	private Severity m_currentSev;

	/**
	 * Default constructor
	 */
	public SeverityPropChange() {
		// Required by type.newInstance() in PropChangeConverterUtil.createPropertyChange.
		super();
	}

	/**
	 * @param propName the old property that has been changed
	 * @param prev the previous value of the Severity property (or null if not available).
	 * @param current the current value of the Severity property (should not be null)
	 * @param h the {@link HistoryLine} to add this <code>SeverityPropChange</code> to
	 */
	public SeverityPropChange(String propName, Severity prev, Severity current, HistoryLine h) {
		super(propName, h);
		m_prevSev = prev;
		m_currentSev = current;
	}

	/**
	 * @param prevSev the previous value of the Severity property (or null if not available).
	 * @param currentSev the current value of the Severity property (should not be null)
	 */
	public SeverityPropChange(Severity prevSev, Severity currentSev) {
		// Unlike the four-argument constructor, this leaves the property name and history line
		// unset.
		super();
		m_prevSev = prevSev;
		m_currentSev = currentSev;
	}

	/* 
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getCurrentValue()
	 */
	@Override
	public Object getCurrentValue() {
		return m_currentSev;
	}

	/*
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#getPreviousValue()
	 */
	@Override
	public Object getPreviousValue() {
		return m_prevSev;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setCurrentValue(java.lang.Object)
	 */
	@Override
	public void setCurrentValue(Object currentValue) {
		// Null passes the cast; any other non-Severity value throws ClassCastException.
		this.m_currentSev = (Severity)currentValue;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.common.model.historyline.EventPropertyChange#setPreviousValue(java.lang.Object)
	 */
	@Override
	public void setPreviousValue(Object previousValue) {
		this.m_prevSev = (Severity)previousValue;
	}

}
