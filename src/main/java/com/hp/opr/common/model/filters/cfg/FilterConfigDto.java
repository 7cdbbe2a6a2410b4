/*
 * Flat persistence form of a FilterConfiguration: the expression tree is an XML string and the
 * PUBLIC/PRIVATE modifier is a Boolean shared flag. fromFilterConfiguration builds one linked to
 * its source and fills it through revertTo. While linked, each setVersion call is forwarded to
 * that source. cloneForSerialization makes an unlinked copy. FilterConfiguration's DTO constructor
 * reverses the mapping.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.VersionedObject;
import com.hp.opr.common.model.filters.FilterModifier;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FilterConfigDto extends PersistentCustomerObject {
    private static final long serialVersionUID = 7718578518313210313L;
    private String m_xmlDefinition;
    private Purpose m_purpose;
    private Long m_ownersId;
    private String m_name;
    private String m_description;
    private Map<String, String> m_attributes;
    private Short m_xmlVersion;
    private Boolean m_isShared;

    /**
     * Receives version updates; null when the DTO is unlinked, as in the serialization copy.
     */
    private final VersionedObject m_versionedObject;

    public FilterConfigDto() {
        this(null, null);
    }

    public FilterConfigDto(UUID id) {
        this(id, null);
    }

    public FilterConfigDto(UUID id, VersionedObject versionedObject) {
        super(id);
        m_versionedObject = versionedObject;
        m_xmlDefinition = null;
        m_purpose = null;
        m_ownersId = null;
        m_name = null;
        m_description = null;
        m_isShared = null;
        m_attributes = null;
        // The XML format version defaults to FilterConfiguration.CURRENT_VERSION (2) until
        // revertTo or setXmlVersion changes it.
        m_xmlVersion = FilterConfiguration.CURRENT_VERSION;
    }

    /**
     * Unlinked copy for cloneForSerialization; the attribute map is the same instance as the
     * source's, not a copy.
     */
    private FilterConfigDto(FilterConfigDto dto) {
        super(dto.getId());
        m_versionedObject = null;
        m_xmlDefinition = dto.getXmlDefinition();
        m_purpose = dto.getPurpose();
        m_ownersId = dto.getOwnersId();
        m_name = dto.getName();
        m_description = dto.getDescription();
        m_isShared = dto.isShared();
        m_attributes = dto.getAttributes();
        m_xmlVersion = dto.getXmlVersion();
    }

    public void setXmlDefinition(String xmlDefinition) {
        m_xmlDefinition = xmlDefinition;
    }

    public void setPurpose(Purpose purpose) {
        m_purpose = purpose;
    }

    public void setOwnersId(Long ownersId) {
        m_ownersId = ownersId;
    }

    public void setName(String name) {
        m_name = name;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getXmlDefinition() {
        return m_xmlDefinition;
    }

    public Long getOwnersId() {
        return m_ownersId;
    }

    public Purpose getPurpose() {
        return m_purpose;
    }

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }

    /**
     * isShared, getShared and getIsShared all read one field, and setShared and setIsShared both
     * write it.
     */
    public Boolean isShared() {
        return m_isShared;
    }

    public Boolean getShared() {
        return m_isShared;
    }

    public Boolean getIsShared() {
        return m_isShared;
    }

    public void setShared(Boolean shared) {
        this.m_isShared = shared;
    }

    public void setIsShared(Boolean shared) {
        this.m_isShared = shared;
    }

    public Map<String, String> getAttributes() {
        return m_attributes;
    }

    public void setAttributes(Map<String, String> m_attributes) {
        this.m_attributes = m_attributes;
    }

    public void setXmlVersion(Short xmlVersion) {
        m_xmlVersion = xmlVersion;
    }

    public Short getXmlVersion() {
        return m_xmlVersion;
    }

    public static FilterConfigDto fromFilterConfiguration(FilterConfiguration config) {
        // Passing config as the linked object means revertTo's setVersion writes config's own
        // version back to it.
        FilterConfigDto dto = new FilterConfigDto(config.getId(), config);
        dto.revertTo(config);
        return dto;
    }

    public void revertTo(FilterConfiguration config) {
        setDescription(config.getDescription());
        setName(config.getName());
        setOwnersId(config.getOwnersId());
        setPurpose(config.getPurpose());
        // Only PUBLIC gives true; PRIVATE or a null modifier gives false, never null.
        setShared(config.getModifier()==FilterModifier.PUBLIC);
        if (config.getAttributes() == null) {
            setAttributes(null);
        } else {
            // Copied into a new map so later edits to the DTO's attributes do not reach the
            // configuration.
            setAttributes(new HashMap<String, String>(config.getAttributes()));
        }
        setXmlDefinition(FilterExpressionSerializer.toXml(config.getExpression()));
        setVersion(config.getVersion());
        setXmlVersion(config.getConfigVersion());
        setCustomerId(config.getCustomerID());
        setArtifactOrigin(config.getArtifactOrigin());
    }

    @Override
    public PersistentObject cloneForSerialization() {
        PersistentObject clone = new FilterConfigDto(this);
        // The copy constructor does not carry the version, so it is set here; the clone has no
        // linked object, so only the clone changes.
        clone.setVersion(getVersion());
        return clone;
    }

    @Override
    public void setVersion(Integer version) {
        super.setVersion(version);
        if (m_versionedObject != null) {
            m_versionedObject.setVersion(version);
        }
    }

    @Override
    public boolean enableChangeEvents() {
        return true;
    }
}
