/*
 * Holds a mapping rule's name, label, description, enabled and override flags, order, indicator
 * reference and filter reference. The flags and the order are boxed, so any of them may be null
 * when unset. cloneForSerialization copies every field onto a new instance with the same id and
 * version.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.UUID;

public class MappingRule extends PersistentCustomerObject {
    private static final long serialVersionUID = -7126780377416111928L;

    @XStreamAlias("name")
    private String m_name;

    @XStreamAlias("label")
    private String m_label;

    @XStreamAlias("description")
    private String m_description;

    /**
     * Boxed Boolean, so callers unboxing getIsEnabled must handle null.
     */
    @XStreamAlias("isEnabled")
    private Boolean m_isEnabled;

    @XStreamAlias("allowOverride")
    private Boolean m_allowOverride;

    @XStreamAlias("order")
    private Integer m_order;

    /**
     * Serialized by XStream under the element name eti; it names an indicator and optionally one
     * of its values.
     */
    @XStreamAlias("eti")
    private IndicatorValueRef m_eti;

    /**
     * XStream skips this field, so XML produced by XStream has no filter. cloneForSerialization
     * still copies it.
     */
    @XStreamOmitField
    private FilterConfigReference m_filterRef; // TODO alias?

    public MappingRule() {
    }

    public MappingRule(UUID id) {
        super(id);
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void setLabel(String label) {
        m_label = label;
    }

    public String getLabel() {
        return m_label;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getDescription() {
        return m_description;
    }

    public void setIsEnabled(Boolean isEnabled) {
        m_isEnabled = isEnabled;
    }

    public Boolean getIsEnabled() {
        return m_isEnabled;
    }

    public void setAllowOverride(Boolean allowOverride) {
        m_allowOverride = allowOverride;
    }

    public Boolean getAllowOverride() {
        return m_allowOverride;
    }

    public void setOrder(Integer order) {
        m_order = order;
    }

    public Integer getOrder() {
        return m_order;
    }

    public void setEti(IndicatorValueRef eti) {
        m_eti = eti;
    }

    public IndicatorValueRef getEti() {
        return m_eti;
    }

    /**
     * The filter accessors read and write m_filterRef despite the shorter name.
     */
    public void setFilter(FilterConfigReference filterRef) {
        m_filterRef = filterRef;
    }

    public FilterConfigReference getFilter() {
        return m_filterRef;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // The clone carries the id, version, name, label, description, flags, order, indicator and
        // filter.
        MappingRule clone = new MappingRule(getId());
        // The version travels with the id so the clone stands for the same stored state as the
        // source.
        clone.setVersion(getVersion());
        clone.setName(m_name);
        clone.setLabel(m_label);
        clone.setDescription(m_description);
        clone.setIsEnabled(m_isEnabled);
        clone.setAllowOverride(m_allowOverride);
        clone.setOrder(m_order);
        // The indicator and filter objects are shared with the source rather than copied, so
        // changing them through the clone also changes the source.
        clone.setEti(m_eti);
        clone.setFilter(m_filterRef);
        return clone;
    }
}
