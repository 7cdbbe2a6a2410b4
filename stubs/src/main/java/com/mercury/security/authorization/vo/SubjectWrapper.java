// Stand-in for the hosting platform's authorization subject (a member of a group); its entity id
// holds the user id first.
package com.mercury.security.authorization.vo;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SubjectWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Object> m_entityId;

    public SubjectWrapper(long userId) {
        m_entityId = Collections.<Object>singletonList(Long.valueOf(userId));
    }

    public List<Object> getEntityId() {
        return m_entityId;
    }
}
