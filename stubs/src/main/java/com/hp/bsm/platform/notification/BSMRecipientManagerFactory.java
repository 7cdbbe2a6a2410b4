// Stand-in for the platform's access to its notification service (see BSMRecipientManager).
package com.hp.bsm.platform.notification;

public final class BSMRecipientManagerFactory {

    private static final BSMRecipientManager s_recipientManager = new BSMRecipientManager();

    private BSMRecipientManagerFactory() {
    }

    public static BSMRecipientManager getRecipientManager() {
        return s_recipientManager;
    }
}
