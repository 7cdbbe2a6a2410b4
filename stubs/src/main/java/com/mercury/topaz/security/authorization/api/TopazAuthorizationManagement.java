// Stand-in for the hosting platform's authorization management: the user groups and their
// hierarchy. The groups are held in memory and filled by whoever starts the program (addGroup).
package com.mercury.topaz.security.authorization.api;

import com.mercury.security.authorization.AuthorizationException;
import com.mercury.security.authorization.vo.SubjectGroup;
import com.mercury.topaz.security.authorization.engine.spi.TopazAuthorizationContext;
import com.mercury.topaz.security.authorization.engine.support.TopazEngineException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopazAuthorizationManagement {

    /** Every group, in the order added, with its direct child groups. */
    private static final Map<SubjectGroup, List<SubjectGroup>> s_groups = new LinkedHashMap<SubjectGroup, List<SubjectGroup>>();

    public TopazAuthorizationManagement(TopazAuthorizationContext context) {
    }

    /** Adds a group, as a child of parent unless parent is null. */
    public static synchronized void addGroup(SubjectGroup group, SubjectGroup parent) {
        s_groups.put(group, new ArrayList<SubjectGroup>());
        if (parent != null) {
            List<SubjectGroup> siblings = s_groups.get(parent);
            if (siblings == null) {
                throw new IllegalArgumentException("unknown parent group " + parent);
            }
            siblings.add(group);
        }
    }

    /** All groups, children included. */
    public SubjectGroup[] getSubjectGroups() throws TopazEngineException {
        synchronized (TopazAuthorizationManagement.class) {
            return s_groups.keySet().toArray(new SubjectGroup[0]);
        }
    }

    /** The direct child groups of group. */
    public SubjectGroup[] getChildGroups(SubjectGroup group) throws AuthorizationException {
        synchronized (TopazAuthorizationManagement.class) {
            List<SubjectGroup> children = s_groups.get(group);
            if (children == null) {
                throw new AuthorizationException("unknown group " + group);
            }
            return children.toArray(new SubjectGroup[0]);
        }
    }
}
