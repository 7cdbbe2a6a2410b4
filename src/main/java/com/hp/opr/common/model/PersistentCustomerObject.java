package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyCustomerObject;
import com.hp.opr.platform.api.PlatformConstants;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.UUID;

/**
 * Base for persisted objects tied to a customer id. The artifact origin stays null until set.
 */
public abstract class PersistentCustomerObject extends PersistentObject implements ReadOnlyCustomerObject {
    private static final long serialVersionUID = -1068026654995674117L;

    /**
     * Starts at the platform default customer rather than null; setCustomerId may still store
     * null.
     */
    @XStreamAlias("customerId")
    private Integer m_customerId = PlatformConstants.DEFAULT_CUSTOMER_ID;
    private ArtifactOrigin m_artifactOrigin;

    protected PersistentCustomerObject() {
    }

    public PersistentCustomerObject(UUID id) {
        super(id);
    }

    @Override
    public Integer getCustomerId() {
        return m_customerId;
    }

    public void setCustomerId(Integer customerId) {
        m_customerId = customerId;
    }

    public void setArtifactOrigin(ArtifactOrigin artifactOrigin) {
        m_artifactOrigin = artifactOrigin;
    }

    @Override
    public ArtifactOrigin getArtifactOrigin() {
        return m_artifactOrigin;
    }

    /**
     * Expands lazy references into actual object instances. The base implementation has none to expand.
     * 
     * @return this object with all lazy references expanded into actual object instances.
     */
    public PersistentCustomerObject expandLazyReferences() {
        return this;
    }
}
