// Stand-in for the hosting platform's authorization operation: an operation name bound to a
// resource type key.
package com.mercury.security.authorization.vo;

import java.io.Serializable;

public class Operation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_name;
    private final String m_resourceType;

    public Operation(String name, String resourceType) {
        m_name = name;
        m_resourceType = resourceType;
    }

    @Override
    public String toString() {
        return m_resourceType + "." + m_name;
    }
}
