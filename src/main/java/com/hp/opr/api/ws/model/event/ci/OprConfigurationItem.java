/*
 * Holds one configuration item as a serializable bean: its identity and labels as strings, an
 * optional parent through a related-item reference, a list of affected business services, and a
 * catch-all list that JAXB fills with XML elements no other property maps. No field has an initial
 * value, so the lists and references start null until they are assigned.
 */
package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;

/**
 * A configuration item as an event refers to it. Its properties from the CMDB are kept as elements
 * of the data-model namespace in {@link #getAny()}.
 */
public class OprConfigurationItem implements Serializable {

    private static final long serialVersionUID = 1527610395615846780L;

    private String m_id;
    private String m_globalId;
    private String m_ciType;
    private String m_ciTypeLabel;
    private String m_name;
    private String m_displayLabel;
    /**
     * The item this one is part of; the reference carries the parent's id and, optionally, the
     * parent item itself.
     */
    private OprRelatedCi m_partOf;
    /**
     * Starts null rather than empty, so callers must check it before iterating or adding.
     */
    private List<OprAffectsBusinessService> m_affectsBusinessServices;
    /**
     * Untyped because JAXB stores here whatever elements it cannot bind to another property.
     */
    private List<Object> m_any;

    public OprConfigurationItem() {
    }

    /**
     * Sets only the five identity fields; the type label, parent, services and extra elements stay
     * null.
     */
    public OprConfigurationItem(final String id, final String globalId, final String ciType, final String name,
            final String displayLabel) {
        m_id = id;
        m_globalId = globalId;
        m_ciType = ciType;
        m_name = name;
        m_displayLabel = displayLabel;
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public String getGlobalId() {
        return m_globalId;
    }

    public void setGlobalId(final String globalId) {
        m_globalId = globalId;
    }

    public String getCiType() {
        return m_ciType;
    }

    public void setCiType(final String ciType) {
        m_ciType = ciType;
    }

    public String getCiTypeLabel() {
        return m_ciTypeLabel;
    }

    public void setCiTypeLabel(final String ciTypeLabel) {
        m_ciTypeLabel = ciTypeLabel;
    }

    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
    }

    public String getDisplayLabel() {
        return m_displayLabel;
    }

    public void setDisplayLabel(final String displayLabel) {
        m_displayLabel = displayLabel;
    }

    public OprRelatedCi getPartOf() {
        return m_partOf;
    }

    public void setPartOf(final OprRelatedCi partOf) {
        m_partOf = partOf;
    }

    public List<OprAffectsBusinessService> getAffectsBusinessServices() {
        return m_affectsBusinessServices;
    }

    public void setAffectsBusinessServices(final List<OprAffectsBusinessService> affectsBusinessServices) {
        m_affectsBusinessServices = affectsBusinessServices;
    }

    /**
     * On unmarshalling, each child element that no other property claims is added to this list; on
     * marshalling, its entries are written back out as child elements.
     */
    @XmlAnyElement
    public List<Object> getAny() {
        return m_any;
    }

    public void setAny(final List<Object> any) {
        m_any = any;
    }
}
