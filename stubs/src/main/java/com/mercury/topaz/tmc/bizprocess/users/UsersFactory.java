// Stand-in for the hosting platform's user management: the users are held in memory and filled
// by whoever starts the program (addUser).
package com.mercury.topaz.tmc.bizprocess.users;

import com.mercury.topaz.tmc.bizobjects.user.UserTBO;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UsersFactory {

    /** The users by id, in the order added. */
    private static final Map<Integer, UserTBO> s_users = new LinkedHashMap<Integer, UserTBO>();

    private UsersFactory() {
    }

    /** Adds a user, or replaces the user with the same id. */
    public static void addUser(UserTBO user) {
        synchronized (s_users) {
            s_users.put(user.getID(), user);
        }
    }

    public static UsersTBP create() {
        return new UsersTBP(s_users);
    }
}
