// Stand-in for the platform's notification service, reduced to its recipients: held in memory per
// customer, added by whoever starts the program.
package com.hp.bsm.platform.notification;

import java.util.HashSet;
import java.util.Set;

public final class BSMRecipientManager {

    private final Set<BSMRecipient> m_recipients = new HashSet<BSMRecipient>();

    BSMRecipientManager() {
    }

    public synchronized void addRecipient(BSMRecipient recipient) {
        m_recipients.add(recipient);
    }

    public synchronized Set<BSMRecipient> getRecipients(int customerId) {
        Set<BSMRecipient> recipients = new HashSet<BSMRecipient>();
        for (BSMRecipient recipient : m_recipients) {
            if (recipient.getCustomerID() == customerId) {
                recipients.add(recipient);
            }
        }
        return recipients;
    }
}
