/*
 * Records the change of a String-valued property. The previous and current values are stored
 * unchanged from the constructor or setters, and XStream writes them as previousValue and
 * currentValue.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("controlTransferredToChange")
public class ControlTransferredToPropChange extends EventPropertyChange {
    
	private static final long serialVersionUID = 5632249464597366098L;

    @XStreamAlias("previousValue")
    private String m_prevValue;
    
    @XStreamAlias("currentValue")
    private String m_currentValue;

	public ControlTransferredToPropChange() {
    }
	
    public ControlTransferredToPropChange(String propName, 
            String prevValue, String currentValue, HistoryLine h) {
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
	 * Both setters cast to String, so any other type throws ClassCastException, while null clears
	 * the value.
	 */
	@Override
    public void setCurrentValue(Object currentValue) {
        m_currentValue = (String) currentValue;
    }

    @Override
    public void setPreviousValue(Object previousValue) {
        m_prevValue = (String) previousValue;
    }

}
