/*
 * Records the change of one custom attribute of an event, keyed by attribute name, with previous
 * and current String values. The constructor always uses CUSTOMATTRIBUTES as the property name.
 * getCMAOpType derives the kind of change from which values are null.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A change of a custom attribute of an event.
 */
@XStreamAlias("customAttributeChange")
public class CMAPropChange extends EventPropertyChange {

	private static final long serialVersionUID = 7228995223584349744L;

    public static final String PROP_NAME = "cma";
	
	@XStreamAlias("key")
    private String m_key;
	
	@XStreamAlias("currentValue")
    private String m_currentValue; 
    
    @XStreamAlias("previousValue")
    private String m_previousValue;

	public CMAPropChange() {
    }
	
	public static enum CMAOpType {
		INSERT, DELETE, UPDATE;
	}

    public CMAPropChange(String key, String previousValue,
            String currentValue, HistoryLine h) {
        super(CUSTOMATTRIBUTES, h);
        m_key = key;
        m_currentValue = currentValue;
        m_previousValue = previousValue;
   }
    
    /**
     * Both values set gives UPDATE. A null current value gives DELETE, even when the previous
     * value is null too. Otherwise INSERT is returned, so null to "x" is INSERT and "x" to null is
     * DELETE.
     */
    public CMAOpType getCMAOpType() {
    	if (((m_currentValue != null) && (m_previousValue != null))) {
			return CMAOpType.UPDATE;
    	}
    	else if (m_currentValue == null) {
    		return CMAOpType.DELETE;
    	}
    	else {
    		return CMAOpType.INSERT;
    	}
    }	

    @Override
    public Object getCurrentValue() {
        return m_currentValue;
    }

    @Override
	public Object getPreviousValue() {
        return m_previousValue;
    }
    
    public String getKey() {
        return m_key;
    }

    public void setKey(String key) {
        this.m_key = key;
    }
	
	/**
	 * Any non-String argument throws ClassCastException. Setting null here makes getCMAOpType
	 * report DELETE.
	 */
	@Override
    public void setCurrentValue(Object currentValue) {
        m_currentValue = (String) currentValue;
    }

    @Override
    public void setPreviousValue(Object previousValue) {
        m_previousValue = (String) previousValue;
    }

}
