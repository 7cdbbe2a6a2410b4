/*
 * Holds one recorded change to an event as a mutable bean that JAXB maps to an event_change
 * element. It carries the change id, the referenced event, creation and change times, who modified
 * it, the changing component and the set of property changes. Setters store any value as given,
 * including null, with no checks. Property changes sit in a HashSet, so duplicates collapse
 * according to the equals and hashCode of OprEventPropertyChange.
 */
package com.hp.opr.api.ws.model.event;

import com.hp.opr.api.ws.model.OprResourceBase;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyChange;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A change of an event: the changed properties with their previous and current values, when and by
 * whom the event was changed, and the component (such as a rule) that changed it.
 */
@XmlRootElement(name = "event_change")
public class OprEventChange extends OprResourceBase {

    private static final long serialVersionUID = -1870650378977194682L;

    private String m_id;
    private OprEventReference m_eventRef;
    private Date m_timeCreated;
    private Date m_timeChanged;
    private String m_modifiedBy;
    private String m_componentType;
    private String m_componentId;
    private String m_messageKey;
    private String m_headline;
    /**
     * Starts as an empty set, so a new change reports no property changes instead of null, until
     * the setter replaces it.
     */
    private Set<OprEventPropertyChange> m_changedProperties = new HashSet<OprEventPropertyChange>();

    public OprEventChange() {
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public OprEventReference getEventRef() {
        return m_eventRef;
    }

    public void setEventRef(final OprEventReference eventRef) {
        m_eventRef = eventRef;
    }

    public Date getTimeCreated() {
        return m_timeCreated;
    }

    public void setTimeCreated(final Date timeCreated) {
        m_timeCreated = timeCreated;
    }

    public Date getTimeChanged() {
        return m_timeChanged;
    }

    public void setTimeChanged(final Date timeChanged) {
        m_timeChanged = timeChanged;
    }

    public String getModifiedBy() {
        return m_modifiedBy;
    }

    public void setModifiedBy(final String modifiedBy) {
        m_modifiedBy = modifiedBy;
    }

    public String getComponentType() {
        return m_componentType;
    }

    public void setComponentType(final String componentType) {
        m_componentType = componentType;
    }

    public String getComponentId() {
        return m_componentId;
    }

    public void setComponentId(final String componentId) {
        m_componentId = componentId;
    }

    public String getMessageKey() {
        return m_messageKey;
    }

    public void setMessageKey(final String messageKey) {
        m_messageKey = messageKey;
    }

    public String getHeadline() {
        return m_headline;
    }

    public void setHeadline(final String headline) {
        m_headline = headline;
    }

    /**
     * Each element is written as its own repeated property_change element, with no wrapper. The
     * returned set is the live field, so adding to it changes this object.
     */
    @XmlElement(name = "property_change")
    public Set<OprEventPropertyChange> getChangedProperties() {
        return m_changedProperties;
    }

    /**
     * Keeps the caller's set itself rather than a copy, so the caller's later edits show here too.
     * Null is accepted and replaces the default empty set.
     */
    public void setChangedProperties(final Set<OprEventPropertyChange> changedProperties) {
        m_changedProperties = changedProperties;
    }
}
