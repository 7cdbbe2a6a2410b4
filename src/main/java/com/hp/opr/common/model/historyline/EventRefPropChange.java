/*
 * Records that events were related or unrelated, as a property change whose previous and current
 * values are event UUIDs. The setters accept either an EventReference, reduced to its id, or a
 * UUID. getOperationType classifies the change by whether a current id is present.
 */
package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.EventReference;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.UUID;

@XStreamAlias("eventReferencePropertyChange")
public class EventRefPropChange extends EventPropertyChange {

	private static final long serialVersionUID = -3318049274680127377L;

	public enum EventRefOpType {
		RELATE, UNRELATE;
	}
	
	@XStreamAlias("currentValue")
    private UUID m_currentValue;
    
    @XStreamAlias("previousValue")
    private UUID m_previousValue;
    
	public EventRefPropChange() {
    }
	
    public EventRefPropChange(String propName,
            UUID prev, UUID current, HistoryLine h) {
        super(propName, h);
        m_currentValue = current;
        m_previousValue = prev;
    }
    
    @Override
    public Object getCurrentValue() {
        return m_currentValue;
    }
    
    @Override
	public Object getPreviousValue() {
        return m_previousValue;
    }
	
	/**
	 * An EventReference is kept only as its getId() result. Any other type, null included, clears
	 * the value rather than throwing.
	 */
	@Override
    public void setCurrentValue(Object currentValue) {
		if (currentValue instanceof EventReference) {
			EventReference ref = (EventReference) currentValue;
			m_currentValue = ref.getId();
		} else if (currentValue instanceof UUID) {
			m_currentValue = (UUID) currentValue;
		} else {
			m_currentValue = null;
		}
    }

    @Override
    public void setPreviousValue(Object previousValue) {
    	if (previousValue instanceof EventReference) {
    		EventReference ref = (EventReference) previousValue;
    		m_previousValue = ref.getId();
    	} else if (previousValue instanceof UUID) {
			m_previousValue = (UUID) previousValue;
		} else {
			m_previousValue = null;
		}
    }
    
    /**
     * Only the current value decides the result. A current id gives RELATE even if a previous id
     * exists, and a null current id gives UNRELATE whatever the previous id is.
     */
    public EventRefOpType getOperationType() {
    	if (m_currentValue != null) {
    		return EventRefOpType.RELATE;
    	} 
    	return EventRefOpType.UNRELATE;
    }
}
