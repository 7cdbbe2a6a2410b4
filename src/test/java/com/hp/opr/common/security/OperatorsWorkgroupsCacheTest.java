/*
 * Registers two users and a two-level group tree. It checks that the operators cache stays empty
 * until its refresh timer runs, and that afterwards it answers lookups by login, id, group name
 * and group id, counting members of subgroups. The group assignment checker is then run on the
 * refreshed cache.
 */
package com.hp.opr.common.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.util.UserGroupAssignmentChecker;
import com.mercury.security.authorization.vo.SubjectGroup;
import com.mercury.security.authorization.vo.SubjectWrapper;
import com.mercury.topaz.security.authorization.api.TopazAuthorizationManagement;
import com.mercury.topaz.tmc.bizobjects.user.UserTBO;
import com.mercury.topaz.tmc.bizprocess.users.UsersFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class OperatorsWorkgroupsCacheTest {

    @Test
    void refreshFillsTheCacheFromTheUsersAndTheGroupHierarchy() {
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        UsersFactory.addUser(new UserTBO(101, "Alice", "Alice Archer", paris));
        UsersFactory.addUser(new UserTBO(102, "bob", "Bob Baker", null));
        SubjectGroup operators = new SubjectGroup(11, "Operators", new SubjectWrapper(101));
        SubjectGroup nightShift = new SubjectGroup(12, "Night shift", new SubjectWrapper(102));
        TopazAuthorizationManagement.addGroup(operators, null);
        TopazAuthorizationManagement.addGroup(nightShift, operators);

        OperatorsWorkgroupsCache cache = new OperatorsWorkgroupsCache();
        RefreshTimerMBean timer = new RefreshTimerMBean(null);
        timer.register(cache);
        // Registering the cache with the timer does not load it: before the refresh, even a known
        // login gives NO_USER.
        assertEquals(OperatorsWorkgroupsCache.NO_USER, cache.getOperatorIdFromLogin("alice", false));
        timer.refresh();

        // Login lookup ignores case: the user stored as "Alice" is found as "ALICE", and Bob's
        // groups are found from "Bob".
        assertEquals(101, cache.getOperatorIdFromLogin("ALICE"));
        assertEquals("Bob Baker", cache.getOperatorUserName(102));
        assertEquals(12, cache.getWorkgroupIdFromGroupName("Night shift"));
        assertEquals(Set.of("Alice", "bob"), new HashSet<String>(cache.getLoginsForOperatorsInWorkgroup(11)));
        assertEquals(List.of("bob"), cache.getLoginsForOperatorsInWorkgroup("Night shift"));
        // Bob is a direct member of group 12 only, and also gets 11, the group above it.
        assertEquals(Set.of(11L, 12L), new HashSet<Long>(cache.getWorkgroupIdsForUser("Bob")));
        assertEquals(paris, cache.getOperatorTimeZone(101));
        // A user stored with no time zone gets the JVM default.
        assertEquals(TimeZone.getDefault(), cache.getOperatorTimeZone(102));

        UserGroupAssignmentChecker checker = new UserGroupAssignmentChecker(cache);
        // Bob counts as assigned to group 11 through its subgroup, while Alice, a member of 11,
        // does not count for its child group 12.
        assertTrue(checker.checkUserGroupAssignment(11, 102, false));
        assertFalse(checker.checkUserGroupAssignment(12, 101, false));
    }
}
