package com.hp.opr.common.automation;

import com.hp.bsm.platform.notification.BSMRecipient;
import com.hp.bsm.platform.notification.BSMRecipientManager;
import com.hp.bsm.platform.notification.BSMRecipientManagerFactory;
import com.hp.opr.common.model.automation.Recipient;
import com.hp.opr.util.api.logger.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages recipients used for forwarding
 * notifications.
 *
 */
public class RecipientManager {

    private final BSMRecipientManager m_recipientManager;

    private static final Logger s_log = Logger.get(RecipientManager.class);

    /**
     * Creates the manager.
     */
    public RecipientManager() {
        this(BSMRecipientManagerFactory.getRecipientManager());
    }

    /**
     * Creates the manager.
     *
     * @param recipientManager the recipient core service
     */
    public RecipientManager(final BSMRecipientManager recipientManager) {
        m_recipientManager = recipientManager;
    }

    /**
     * Gets recipients for given customer Id.
     *
     * @param customerId The id of the customer
     * @return the recipients for the customer
     */

    public Set<Recipient> getRecipients(final int customerId) {

        Set<Recipient> recipients = new HashSet<Recipient>();
        try {
            // Any exception from the recipient service is logged and the set gathered so far is
            // returned. A failure therefore looks like an empty or partial result.
            Set<BSMRecipient> bsmRecipients = m_recipientManager.getRecipients(customerId);
            for (BSMRecipient element : bsmRecipients) {
                // Collecting into a HashSet collapses recipients that are equal by Recipient's
                // equals and hashCode.
                recipients.add(new Recipient(element));
            }
        } catch (Exception e) {
            // Log and continue with the recipients collected so far
            s_log.error(e, new Object[] {"Getting recipients failed"});
        }

        if (s_log.isDebugEnabled()) {
            s_log.debug(new Object[] {"Count recipients: " + recipients.size() + " for customer " + customerId});
        }

        return recipients;
    }


    /**
     * Retrieve recipient given recipient Id and customer Id.
     *
     * @param recipientId  The identifier of the Recipient
     * @param customerId   The id of the customer
     * @return The recipient
     */
    public Recipient getRecipientById(final int recipientId, final int customerId) {
        // The full set is fetched on every call. If nothing matches, null is returned. If several
        // match, the last one iterated wins, and HashSet iteration order is unspecified.
        Recipient recipients = null;

        for (Recipient element : getRecipients(customerId)) {
            if (element.getRecipientId().intValue() == recipientId) {
                recipients = element;
            }
        }
        return recipients;
    }


}
