// Stand-in for the hosting platform's user-management service over the users that UsersFactory
// holds.
package com.mercury.topaz.tmc.bizprocess.users;

import com.mercury.topaz.tmc.bizobjects.user.UserTBO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsersTBP {

    private final Map<Integer, UserTBO> m_users;

    UsersTBP(Map<Integer, UserTBO> users) {
        m_users = users;
    }

    /** The users with the given ids (unknown ids are skipped), or all users when ids is null. */
    public UserTBO[] getUsersTBOByUserIds(int[] ids) {
        synchronized (m_users) {
            if (ids == null) {
                return m_users.values().toArray(new UserTBO[0]);
            }
            List<UserTBO> found = new ArrayList<UserTBO>();
            for (int id : ids) {
                UserTBO user = m_users.get(id);
                if (user != null) {
                    found.add(user);
                }
            }
            return found.toArray(new UserTBO[0]);
        }
    }
}
