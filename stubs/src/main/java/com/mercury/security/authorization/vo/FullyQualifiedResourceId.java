// Stand-in for the hosting platform's fully qualified authorization resource id: a resource id
// with the path of the resource it sits under (null at the root).
package com.mercury.security.authorization.vo;

import java.io.Serializable;

public class FullyQualifiedResourceId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final FullyQualifiedResourceId m_parentPath;
    private final ResourceId m_resourceId;

    public FullyQualifiedResourceId(FullyQualifiedResourceId parentPath, ResourceId resourceId) {
        m_parentPath = parentPath;
        m_resourceId = resourceId;
    }

    public FullyQualifiedResourceId getParentPath() {
        return m_parentPath;
    }

    public ResourceId getResourceId() {
        return m_resourceId;
    }

    @Override
    public String toString() {
        return (m_parentPath == null ? "" : m_parentPath + "/") + m_resourceId;
    }
}
