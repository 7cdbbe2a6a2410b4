/*
 * Records the change of a Date-valued property, such as those EventPropertyChange marks as dates
 * (timeCreated, timeReceived). It holds the previous and current Date.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

@XStreamAlias("datePropertyChange")
public class DatePropChange extends EventPropertyChange {
    
	private static final long serialVersionUID = 454399696772066947L;
	
	@XStreamAlias("previousValue")
    private Date m_prevValue;
    
    @XStreamAlias("currentValue")
    private Date m_currentValue; 

	public DatePropChange() {
    }
	
    /**
     * The Date objects are kept by reference, so later changes to them change the recorded values.
     */
    public DatePropChange(String propName, Date prevValue,
            Date currentValue, HistoryLine h) {
        super(propName, h);
        m_prevValue = prevValue;
        m_currentValue = currentValue;
   }

    @Override
    public Object getCurrentValue() {
        return m_currentValue;
    }

    @Override
	public Object getPreviousValue() {
        return m_prevValue;
    }
	
	/**
	 * Casting to Date means other types throw ClassCastException and null clears the value.
	 */
	@Override
    public void setCurrentValue(Object currentValue) {
        m_currentValue = (Date) currentValue;
    }

    @Override
    public void setPreviousValue(Object previousValue) {
        m_prevValue = (Date) previousValue;
    }

}
