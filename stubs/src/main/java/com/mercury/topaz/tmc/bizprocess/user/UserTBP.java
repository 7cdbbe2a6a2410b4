// Stand-in for the hosting platform's service for one user, reading the user from the users that
// UsersFactory holds.
package com.mercury.topaz.tmc.bizprocess.user;

import com.mercury.topaz.tmc.TMCInconsistentApplicationStateException;
import com.mercury.topaz.tmc.bizobjects.user.UserTBO;
import com.mercury.topaz.tmc.bizprocess.users.UsersFactory;
import com.mercury.topaz.tmc.response.TMCTimeZoneResponse;

import java.rmi.RemoteException;

public class UserTBP {

    private final int m_userId;

    UserTBP(int userId) {
        m_userId = userId;
    }

    public String getUserLogin() throws TMCInconsistentApplicationStateException {
        return user().getLogin();
    }

    /** Unsuccessful when the user has no time zone set. */
    public TMCTimeZoneResponse getTimeZone() throws TMCInconsistentApplicationStateException, RemoteException {
        return new TMCTimeZoneResponse(user().getTimeZone());
    }

    private UserTBO user() throws TMCInconsistentApplicationStateException {
        UserTBO[] users = UsersFactory.create().getUsersTBOByUserIds(new int[] {m_userId});
        if (users.length == 0) {
            throw new TMCInconsistentApplicationStateException("no user with id " + m_userId);
        }
        return users[0];
    }
}
