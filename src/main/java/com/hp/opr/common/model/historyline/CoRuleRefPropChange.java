/*
 * Records the change of one UUID-valued event property between a previous and a current UUID. The
 * getters return UUID rather than Object.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.UUID;

@XStreamAlias("correlationReferenceChange")
public class CoRuleRefPropChange extends EventPropertyChange {

	private static final long serialVersionUID = -3318049274680127377L;
	
	@XStreamAlias("currentValue")
    private UUID m_currentValue;
    
    @XStreamAlias("previousValue")
    private UUID m_previousValue;
    
	public CoRuleRefPropChange() {
    }
	
    public CoRuleRefPropChange(String propName,
            UUID prev, UUID current, HistoryLine h) {
        super(propName, h);
        if (prev != null) {
            m_previousValue = prev;
        }
        if (current != null) {
            m_currentValue = current;
        }
    }
    
    @Override
    public UUID getCurrentValue() {
        return m_currentValue;
    }
    
    @Override
	public UUID getPreviousValue() {
        return m_previousValue;
    }
	
	/**
	 * Never throws: a non-UUID argument, null included, clears the value instead of being cast.
	 */
	@Override
    public void setCurrentValue(Object currentValue) {
		if (currentValue instanceof UUID) {
			m_currentValue = (UUID) currentValue;
		} else {
			m_currentValue = null;
		}
    }

    /**
     * Same rule as setCurrentValue: anything that is not a UUID leaves the previous value null.
     */
    @Override
    public void setPreviousValue(Object previousValue) {
    	if (previousValue instanceof UUID) {
    		m_previousValue = (UUID) previousValue;
    	} else {
    		m_previousValue = null;
    	}
    }

}
