/*
 * Groups what changed in one step for an event: the user id, a ComponentDetails, the time of
 * change and a set of EventPropertyChange objects. XStream writes the user through UserIdConverter
 * and the set through HibernateSetCollectionConverter, and it leaves the event reference out of
 * the XML. enableChangeEvents returns false. cloneForSerialization hands back this same instance
 * rather than a copy.
 */
package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.store.UserIdConverter;
import com.hp.opr.common.store.dbreader.HibernateSetCollectionConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Date;
import java.util.Set;
import java.util.UUID;

/**
 * One history line of an event: the changing user, the component that
 * caused the change, the time of the change and the set of changed
 * properties.
 */
@XStreamAlias("historyLine")
public class HistoryLine extends PersistentObject {
    
	private static final long serialVersionUID = -1179797038548810457L;

	/**
	 * Primitive int, so a user that was never set reads as 0; UserIdConverter decides how the
	 * value appears in XML.
	 */
	@XStreamAlias("user")
    @XStreamConverter(UserIdConverter.class)
    private int m_userId;
    
	@XStreamAlias("headline")
    private ComponentDetails m_compDetails;
    
    @XStreamAlias("timeChanged")
    private Date m_timeChanged;
    
    /**
     * Left out of the XML, so a line read back from XML has a null event reference until
     * setEventRef is called.
     */
    @XStreamOmitField
    private EventReference m_eventRef; 
    
    /**
     * Kept by reference and null until setPropertyChanges is called. Each change's link back to
     * its history line is also left out of XML and stays null after reading unless setHistoryLine
     * is called.
     */
    @XStreamAlias("changedProperties")
    @XStreamConverter(HibernateSetCollectionConverter.class)
    private Set<EventPropertyChange> m_propertyChanges;
    
    public HistoryLine() {
    }
    
    /**
     * Hands the id to the PersistentObject constructor; the no-argument constructor leaves the id
     * to the superclass.
     */
    public HistoryLine(UUID historyLineId) {
        super(historyLineId);
    }
    
    @Override
    public boolean enableChangeEvents() {
        return false;
    }

    public void setUserId(int userId) {
        this.m_userId = userId;
    }

    public int getUserId() {
        return m_userId;
    }
    
    /*
     * (non-Javadoc)
     * @see com.hp.opr.common.model.PersistentObject#cloneForSerialization()
     */
    public PersistentObject cloneForSerialization() {
        return this;
    }

    public void setTimeChanged(Date timeChanged) {
        this.m_timeChanged = timeChanged;
    }

    public Date getTimeChanged() {
        return m_timeChanged;
    }

    public void setEventRef(EventReference eventRef) {
        this.m_eventRef = eventRef;
    }

    public EventReference getEventRef() {
        return m_eventRef;
    }
    
    public void setComponentDetails(ComponentDetails compDetails) {
        this.m_compDetails = compDetails;
    }

    public ComponentDetails getComponentDetails() {
        return m_compDetails;
    }

    public void setPropertyChanges(Set<EventPropertyChange> propertyChanges) {
        this.m_propertyChanges = propertyChanges;
    }

    public Set<EventPropertyChange> getPropertyChanges() {
        return m_propertyChanges;
    }

}
