// Stand-in for the hosting platform's authorization resource id: an instance id (null for a
// resource type) paired with the resource type key.
package com.mercury.security.authorization.vo;

import java.io.Serializable;

public class ResourceId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object m_id;
    private final String m_resourceType;

    public ResourceId(Object id, String resourceType) {
        m_id = id;
        m_resourceType = resourceType;
    }

    public String getResourceType() {
        return m_resourceType;
    }

    @Override
    public String toString() {
        return m_resourceType + (m_id == null ? "" : ":" + m_id);
    }
}
