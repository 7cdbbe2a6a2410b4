// Stand-in for the hosting platform's authorization resource item: a node of a context's resource
// tree, either a resource instance or (with no instance id) a resource type or attribute under
// the given parent.
package com.mercury.topaz.security.authorization.engine.support;

import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.security.authorization.vo.UIFullyQualifiedResourceId;

public class TasResourceItem extends UIFullyQualifiedResourceId {

    private static final long serialVersionUID = 1L;

    public TasResourceItem(FullyQualifiedResourceId parentPath, ResourceId resourceId, String presentationString) {
        super(parentPath, resourceId, presentationString);
    }

    /** The resource type with the given key under parent. */
    public static TasResourceItem resourceType(FullyQualifiedResourceId parent, String resourceType, String name) {
        return new TasResourceItem(parent, new ResourceId(null, resourceType), name);
    }

    /** An attribute of parent: a resource type that has no instances. */
    public static TasResourceItem attribute(FullyQualifiedResourceId parent, String resourceType, String name) {
        return new TasResourceItem(parent, new ResourceId(null, resourceType), name);
    }
}
