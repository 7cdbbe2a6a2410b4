// Stand-in for the hosting platform's authorization resource id as shown in its user interface:
// a fully qualified resource id with the text it is presented by.
package com.mercury.security.authorization.vo;

public class UIFullyQualifiedResourceId extends FullyQualifiedResourceId {

    private static final long serialVersionUID = 1L;

    private final String m_presentationString;

    public UIFullyQualifiedResourceId(FullyQualifiedResourceId parentPath, ResourceId resourceId,
            String presentationString) {
        super(parentPath, resourceId);
        m_presentationString = presentationString;
    }

    public String getPresentationString() {
        return m_presentationString;
    }
}
