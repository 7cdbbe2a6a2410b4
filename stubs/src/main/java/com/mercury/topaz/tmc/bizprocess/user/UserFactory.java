// Stand-in for the hosting platform's factory of per-user services.
package com.mercury.topaz.tmc.bizprocess.user;

public final class UserFactory {

    private UserFactory() {
    }

    public static UserTBP create(int userId) {
        return new UserTBP(userId);
    }
}
