/*
 * Records one change to an annotation of an event: the annotation's UUID, the insert/delete/update
 * command, and the previous and current text. The values are kept as Strings even though the
 * inherited get/set methods use Object. XStream aliases give the XML element names.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.UUID;

/**
 * <p>
 * An AnnotationPropChange represents an anotation related history line.
 * The change can be an insert, delete or update of informations related to an annotation.
 * </p>
 * 
 *
 */
@XStreamAlias("annotationChange")
public class AnnotationPropChange extends EventPropertyChange {

	private static final long serialVersionUID = -762470068174257349L;
	
	@XStreamAlias("annotationId")
	private UUID m_annoId;
	
	@XStreamAlias("propChangeCommand")
	private AnnoPropChangeCommand m_command;
    
    @XStreamAlias("previousValue")
    private String m_prevValue;
    
    @XStreamAlias("currentValue")
    private String m_currentValue; 
    

	public AnnotationPropChange() {
    }
	
	/**
	 * propName and the history line go to the EventPropertyChange constructor; the other arguments
	 * are stored as given, nulls included.
	 */
	public AnnotationPropChange(String propName, UUID annoId, 
			AnnoPropChangeCommand command, String prevValue, String currentValue, HistoryLine h) {
        super(propName, h);
        m_prevValue = prevValue;
        m_currentValue = currentValue;
        m_annoId = annoId;
        m_command = command;
    }	

    @Override
    public Object getCurrentValue() {
        return m_currentValue;
    }

    @Override
	public Object getPreviousValue() {
        return m_prevValue;
    }

    public AnnoPropChangeCommand getCommand() {
        return m_command;
    }
    
    public UUID getAnnoId() {
        return m_annoId;
    }

    public void setAnnoId(UUID annoId) {
        this.m_annoId = annoId;
    }
	
	/**
	 * The cast throws ClassCastException for any non-String argument; null is accepted and clears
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

	public void setCommand(final AnnoPropChangeCommand command) {
		this.m_command = command;
	}
}
