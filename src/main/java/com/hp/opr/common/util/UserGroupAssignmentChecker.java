/*
 * Decides whether a workgroup id and user id pair is an acceptable assignment by checking names
 * and memberships in the cache passed to the constructor; -1 for either id means that side is
 * unassigned.
 */
package com.hp.opr.common.util;

import com.hp.opr.common.security.OperatorsWorkgroupsCache;

/**
 * Checks whether a user and/or workgroup assignment is valid, based on the operators and
 * workgroups cache.
 */
public class UserGroupAssignmentChecker {
  
  private final OperatorsWorkgroupsCache m_operatorsWorkgroupsCache;
  
  /**
   * Creates a new UserGroupAssignmentChecker. 
   */
  public UserGroupAssignmentChecker(OperatorsWorkgroupsCache operatorsWorkgroupsCache) {  
    m_operatorsWorkgroupsCache = operatorsWorkgroupsCache;
  }
  
  /**
   * If both ids are -1, the caller's flag decides. If only one is set, its name must be known: not
   * null, not empty and not "<unknown>". If both are set, the group must be among the user's
   * workgroup ids.
   */
  public boolean checkUserGroupAssignment(long groupId, int userId, boolean allowUnassignedToSucceed) {
    boolean valid = false; 
    if (groupId == -1) {
      if (userId == -1) {
        valid = allowUnassignedToSucceed;
      }
      else {
        String loginName = m_operatorsWorkgroupsCache.getOperatorLoginName(userId);
        valid = !(loginName == null || loginName.isEmpty() || loginName.compareTo("<unknown>") == 0);
      }
    }
    else {
      if (userId == -1) {
        String wgName = m_operatorsWorkgroupsCache.getWorkgroupName(groupId);
        valid = !(wgName == null || wgName.isEmpty() || wgName.compareTo("<unknown>") == 0);
      }
      else {
        String loginName = m_operatorsWorkgroupsCache.getOperatorLoginName(userId);
        valid = m_operatorsWorkgroupsCache.getWorkgroupIdsForUser(loginName).contains(groupId);
      }
    }
    return valid;
  }
  
}
