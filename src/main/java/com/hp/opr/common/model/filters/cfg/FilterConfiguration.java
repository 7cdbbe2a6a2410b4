/*
 * In-memory model of a saved filter: name, description, owner, purpose, customer, PUBLIC/PRIVATE
 * modifier, a string attribute map and the root FilterExpression. Id and version live together in
 * the nested VersionInfo, which setVersion updates under the VersionedObject contract. Every
 * public constructor fills in defaults and delegates to the private one, which copies the
 * attribute map and stamps the XML format version. FilterConfigDto converts to and from this
 * class, and FilterConfigurationBuilder assembles instances through the setters.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.VersionedObject;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.platform.api.PlatformConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FilterConfiguration implements VersionedObject {

    private static final long serialVersionUID = -6510560180262802950L;


    /**
     * Constant that represents version two of a stored XML filter representation.
     */
    public static final short VERSION_2 = 2;

    /**
     * Also the XML version that a new FilterConfigDto starts with.
     */
    public static final short CURRENT_VERSION = VERSION_2;

    public static final int DEFAULT_CUSTOMER_ID = PlatformConstants.DEFAULT_CUSTOMER_ID;

    private String m_name;
    private String m_description;
    private long m_ownersId;
    private Purpose m_purpose;
    private int m_customerID;
    private FilterModifier m_modifier;
    private Map<String, String> m_attributes;
    private FilterExpression m_expression;
    /**
     * Always VERSION_2, set in the private constructor however the object was built.
     */
    private final short m_configVersion;
    /**
     * Final, but its version is mutable, and instances built by the copy constructor share it with
     * the source.
     */
    private final VersionInfo m_versionInfo;
    private ArtifactOrigin m_artifactOrigin;

    public FilterConfiguration(String name, String description, long ownersId, Purpose purpose) {
        this(name, description, ownersId, purpose, null);
    }

    public FilterConfiguration(String name, String description, long ownersId, Purpose purpose, FilterExpression expression) {
        // Gives a fresh random id, null version, empty attribute map, default customer, PRIVATE
        // modifier and no artifact origin.
        this(name, description, Long.valueOf(ownersId), purpose, expression, newMap(), newVersionInfo(), DEFAULT_CUSTOMER_ID, FilterModifier.PRIVATE, null);
    }

    public FilterConfiguration(String name, String description, long ownersId, Purpose purpose,
                               Integer configVersion, UUID id) {
        // The Integer configVersion parameters of these overloads become the VersionInfo version,
        // not m_configVersion.
        this(name, description, ownersId, purpose, null, newMap(), new VersionInfo(configVersion, id), DEFAULT_CUSTOMER_ID, FilterModifier.PRIVATE, null);
    }

    public FilterConfiguration(String name, String description, Long ownersId, Purpose purpose, FilterExpression expression,
                               Integer configVersion, UUID id) {
        this(name, description, ownersId, purpose, expression, newMap(), new VersionInfo(configVersion, id), DEFAULT_CUSTOMER_ID, FilterModifier.PRIVATE, null);
    }

	public FilterConfiguration(String name, String description, long ownersId, Purpose purpose, Map<String, String> attributes,
	                           FilterExpression expression, Integer configVersion, UUID id) 
    {
	    this(name,description,ownersId,purpose,expression,attributes,new VersionInfo(configVersion,id),DEFAULT_CUSTOMER_ID,FilterModifier.PRIVATE, null);
    }

    public FilterConfiguration(String name, String description, long ownersId, Purpose purpose,
                               FilterModifier modifier, Map<String, String> attributes,
                               FilterExpression expression,
                               Integer configVersion, UUID configId)
    {
        this(name, description, ownersId, purpose, expression, attributes, new VersionInfo(configVersion, configId), DEFAULT_CUSTOMER_ID, modifier, null);
    }
    
    public FilterConfiguration(FilterConfigDto dto){
        // Parses the stored XML back into an expression tree. A shared flag of true maps to
        // PUBLIC, while false or null maps to PRIVATE. The DTO's customer id must be non-null
        // because intValue is called on it.
        this(dto.getName(),dto.getDescription(), dto.getOwnersId(), dto.getPurpose(), FilterExpressionSerializer.fromXml(dto.getXmlDefinition()),
             dto.getAttributes(), new VersionInfo(dto.getVersion(), dto.getId()), dto.getCustomerId().intValue(), dto.isShared() != null && dto.isShared() ? FilterModifier.PUBLIC : FilterModifier.PRIVATE, dto.getArtifactOrigin());
    }

    public FilterConfiguration() {
        // Random id, empty name and description, owner 0, default purpose, no expression and a
        // null version.
        this(UUID.randomUUID());
    }

    public FilterConfiguration(final UUID id) {
        this("", "", Long.valueOf(0), Purpose.DEFAULT_PURPOSE, null, newMap(), new VersionInfo(null, id), DEFAULT_CUSTOMER_ID, FilterModifier.PRIVATE, null);
    }

    public FilterConfiguration(FilterConfiguration other) {
        // The copy gets its own attribute map but the same expression tree and the same
        // VersionInfo. It therefore keeps the source's id, and a setVersion on either object
        // changes the version both report.
        this(other.getName(),
             other.getDescription(),
             Long.valueOf(other.getOwnersId()),
             other.getPurpose(),
             other.getExpression(),
             other.m_attributes,
             other.m_versionInfo,
             other.getCustomerID(),
             other.getModifier(),
             other.getArtifactOrigin());
    }

    private FilterConfiguration(String name, String description, Long ownersId, Purpose purpose, FilterExpression expression,
                                Map<String, String> attributes,
                                VersionInfo versionInfo, int customerID, FilterModifier modifier, ArtifactOrigin artifactOrigin) {

        m_name = name;
        m_description = description;
        // A null owner id becomes 0.
        m_ownersId = ownersId != null ? ownersId.longValue() : 0;
        m_purpose = purpose;
        m_customerID = customerID;
        m_modifier = modifier;
        m_artifactOrigin = artifactOrigin;

        m_expression = expression;

		// Copied so the caller's map is not shared; a null map stays null.
		if (attributes == null) {
			m_attributes = null;
		} else {
			m_attributes = new HashMap<String, String>(attributes);
		}
        m_versionInfo = versionInfo;
        m_configVersion = VERSION_2;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public long getOwnersId() {
        return m_ownersId;
    }

    public void setOwnersId(long ownersId) {
        m_ownersId = ownersId;
    }

    public short getConfigVersion() {
        return m_configVersion;
    }

    public Purpose getPurpose() {
        return m_purpose;
    }

    public void setPurpose(final Purpose purpose) {
        m_purpose = purpose;
    }

    public Map<String, String> getAttributes() {
		return m_attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		// Stores the caller's map itself, whereas the constructors copy it.
		this.m_attributes = attributes;
	}

	public void addAttribute(String key, String value){
	    // Requires a non-null attribute map; null attributes given to a constructor or
	    // setAttributes leave m_attributes null.
	    m_attributes.put(key, value);
	}

	public void addAttribute(String key){
        // Records the key with a null value.
        addAttribute(key, null);
    }

    public int getCustomerID() {
        return m_customerID;
    }

    public void setCustomerID(final int customerID) {
        m_customerID = customerID;
    }

    public FilterModifier getModifier() {
        return m_modifier;
    }

    public void setModifier(final FilterModifier modifier) {
        m_modifier = modifier;
    }

    public FilterExpression getExpression() {
        return m_expression;
    }

    public void setExpression(final FilterExpression expression) {
        m_expression = expression;
    }

    public Integer getVersion() {
        return m_versionInfo.getVersion();
    }

    /**
     * @return a configuration reference, that is, an id and a name.
     */
    public FilterConfigReference getConfigReference() {
        // Snapshot of id, name and description; later renames do not update a reference already
        // returned.
        final FilterConfigReference reference = new FilterConfigReference(m_versionInfo.getId());
        reference.setName(getName());
        reference.setDescription(getDescription());
        return reference;
    }

    public UUID getId() {
        return m_versionInfo.getId();
    }

    public ArtifactOrigin getArtifactOrigin() {
        return m_artifactOrigin;
    }

    public void setArtifactOrigin(final ArtifactOrigin artifactOrigin) {
        m_artifactOrigin = artifactOrigin;
    }

    private static VersionInfo newVersionInfo() {
        // Random id; the version stays null until setVersion is called.
        return new VersionInfo(null, UUID.randomUUID());
    }

    private static Map<String, String> newMap() {
        return new HashMap<String, String>();
    }

    private static final class VersionInfo implements Serializable {

        private static final long serialVersionUID = 3462684458009200115L;
        /**
         * Volatile, so a version set on one thread is visible to readers on other threads.
         */
        private volatile Integer m_version;
        private final UUID m_id;

        public VersionInfo(Integer version, UUID id) {
            m_version = version;
            m_id = id;
        }

        public Integer getVersion() {
            return m_version;
        }

        public UUID getId() {
            return m_id;
        }

        public void setVersion(Integer version) {
            m_version = version;
        }
    }

    @Override
    public void setVersion(Integer version) {
        m_versionInfo.setVersion(version);
    }
}
