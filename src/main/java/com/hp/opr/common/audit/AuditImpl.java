/*
 * Filters audit entries by an on/off switch and a category read from the configuration, then
 * writes the accepted ones through the platform audit writer. setConfiguration must run before
 * init, because init reads the initial values and registers a listener only when a configuration
 * is present. Without one the defaults stay: auditing enabled and the configuration category. The
 * overloads form a chain: missing user and customer ids are filled with 1, the five-argument form
 * applies the switch and the category filter, and the four-argument form with a customer id checks
 * the ids and writes.
 */
package com.hp.opr.common.audit;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.topaz.tmc.bizobjects.audit.OperationsManagerAuditItem;

/**
 * Auditing.
 *
 */
public class AuditImpl implements Audit {

    private static final Logger s_log = Logger.get(AuditImpl.class);

    /**
     * The listener compares incoming keys against these exact strings, so changes to any other key
     * are ignored.
     */
    private static final String AUDITING_ENABLE = "opr.auditing.enable";
    private static final String AUDITING_CATEGORY = "opr.auditing.category";

    /**
     * The auditing 'configuration' category. Only the configuration related tasks are audited.
     */
    public static final String AUDITING_CATEGORY_CONFIGURATION = "configuration";
    /**
     * The auditing 'all' category. All tasks are audited.
     */
    public static final String AUDITING_CATEGORY_ALL = "all";

    // The configuration object
    private Configuration m_config = null;

    // Should audit be done
    private boolean m_auditingEnabled = true;
    // Category of the audit. Default is "configuration".
    private AuditCategory m_auditingCategory = AuditCategory.CONFIGURATION;

    // Listens to the update of configuration values
    private final class AuditConfigListener implements ConfigurationListener {
        @Override
        public void configurationUpdated(String key) {
            // Keeps the filter in step with live configuration changes without calling init again.
            if (key.equals(AUDITING_ENABLE)) {
                m_auditingEnabled = m_config.getBooleanConfigValue(key);
            } else if (key.equals(AUDITING_CATEGORY)) {
                m_auditingCategory = getAuditCategory(m_config.getConfigValue(key));
            }
        }
    }

    @Override
    public void init() {
        if (m_config != null) {
            // Read the initial value from the configuration
            m_auditingEnabled = m_config.getBooleanConfigValue(AUDITING_ENABLE);
            m_auditingCategory = getAuditCategory(m_config.getConfigValue(AUDITING_CATEGORY));
            // Listen to config changes
            m_config.addConfigurationListener(new AuditConfigListener());
        }
    }

    @Override
    public void setConfiguration(final Configuration config) {
        m_config = config;
    }

    /**
     * Maps the stored string to a category: null or exactly "configuration" gives CONFIGURATION,
     * and any other value, including "all", a typo or "Configuration", gives ALL.
     */
    private AuditCategory getAuditCategory(final String auditCategoryValue) {
        if (auditCategoryValue == null) {
            return AuditCategory.CONFIGURATION;
        } else if (auditCategoryValue.equals(AUDITING_CATEGORY_CONFIGURATION)) {
            return AuditCategory.CONFIGURATION;
        }
        return AuditCategory.ALL;
    }

    @Override
    public void submitAuditEntry(final String auditText, final AuditOperation auditOp, final AuditCategory auditCategory) {
        // Fills in user id 1, so the entry passes the user id check in the final overload.
        int adminId = 1;
        submitAuditEntry(adminId, auditText, auditOp, auditCategory);
    }

    @Override
    public void submitAuditEntry(final int userId, final String auditText, final AuditOperation auditOp, final AuditCategory auditCategory) {
        int customerId = 1;
        submitAuditEntry(userId, auditText, auditOp, auditCategory, customerId);
    }

    @Override
    public void submitAuditEntry(final int userId, final String auditText, final AuditOperation auditOp,
            final AuditCategory auditCategory, final int customerId) {
        if (m_auditingEnabled) {
            // With CONFIGURATION selected, only entries tagged CONFIGURATION are written. For
            // example, an entry tagged ALL is dropped, and so is one with a null category, since
            // equals returns false.
            switch (m_auditingCategory) {
                case CONFIGURATION:
                    // Submit only the configuration related updates
                    if (m_auditingCategory.equals(auditCategory)) {
                        submitAuditEntry(userId, auditText, auditOp, customerId);
                    }
                    break;
                case ALL:
                    // Submit everything even if the specific category is not selected (e.g. general)
                    submitAuditEntry(userId, auditText, auditOp, customerId);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid value for AuditCategory");
            }
        }
    }

    @Override
    public void submitAuditEntry(final int userId, final String auditText, final AuditOperation auditOp, final int customerId) {
        // Entries with a user id below 1 or a negative customer id are only logged at debug level
        // and never written; customer id 0 is accepted.
        if (userId >= 1 && customerId >= 0) {
            // The operation is converted to its numeric log code before the item is built.
            OperationsManagerAuditItem auditItem = new OperationsManagerAuditItem(auditText, customerId, userId, mapAuditOp(auditOp), 1);
            com.mercury.topaz.tmc.bizprocess.audit.Audit.write(auditItem);
            if (s_log.isDebugEnabled()) {
                s_log.debug(new Object[] {"Audit log entry successfully submitted: \"" + userId + "\" \"" + auditText + "\" \""  + auditOp
                        + "\" \"" + customerId + "\""});
            }
        } else {
            s_log.debug(new Object[] {"No real user or customer. Audit log entry will not be submitted. UserId: " + userId
                                    + " customerId: " + customerId
                                    + " audit text: \"" + auditText + "\" audit operation: " + auditOp});
        }
    }

    // Maps the operation to the audit log operation code
    private int mapAuditOp(final AuditOperation auditOp) {
        // CHANGE becomes 1, CREATE_NEW 2 and DELETE 3; a null operation makes the switch throw
        // NullPointerException.
        switch (auditOp) {
            case CHANGE:
                return 1;
            case CREATE_NEW:
                return 2;
            case DELETE:
                return 3;
            default:
                throw new IllegalArgumentException("Invalid value for AuditOperation");
        }
    }

}
