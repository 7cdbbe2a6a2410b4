/*
 * Describes each processing feature as a constant with fixed switches: whether it is on when OMi
 * is absent, whether it is on when OMi is present, and whether it is on in staging mode, plus an
 * optional configuration key and the licenses it needs. Each constant's values are set once in the
 * constructor and are only read back through getters. A feature service combines these switches
 * with what it finds installed, licensed and configured at run time.
 */
package com.hp.opr.common.features;

import static com.hp.opr.common.features.LicenseType.CORRELATION_LICENSE;
import static com.hp.opr.common.features.LicenseType.EVENT_MGMT_LICENSE;
import static com.hp.opr.common.features.LicenseType.SAM_LICENSE;
import static com.hp.opr.common.features.LicenseType.UC_LICENSE;

import java.util.Arrays;
import java.util.Collection;

public enum Feature {

    //  Columns: enabled without OMi,
    //           enabled with OMi,
    //           enabled in staging mode,
    //           config key enabling processing (null: always enabled),
    //           required licenses
    
    CI_RESOLUTION                    (true,  true,  true, null),
    ETI_RESOLUTION_BY_HINT           (true,  true,  true, null),
    /**
     * Example of a licensed row: ETI_RESOLUTION_BY_RULE is off without OMi, on with OMi and on in
     * staging mode, has no enable key, and lists EVENT_MGMT_LICENSE as its one required license.
     */
    ETI_RESOLUTION_BY_RULE           (false, true,  true, null, EVENT_MGMT_LICENSE),
    /**
     * EVENT_FORWARDING is the only row with an enable key and no license; "opr.mom.forward" gates
     * its processing while its three switches stay true.
     */
    EVENT_FORWARDING                 (true,  true,  true, "opr.mom.forward"),
    EVENT_NOTIFICATION               (true,  true,  false, null),
    HI_UPDATER                       (true,  true,  true, null),
    EVENT_STORE                      (false,  true, true, null, EVENT_MGMT_LICENSE),
    MONITOR_CI_CREATOR               (false, true,  true, null, EVENT_MGMT_LICENSE),
    TOPO_CORRELATION                 (false, true,  false, null, CORRELATION_LICENSE),
    USER_GROUP_RESOLUTION            (false, true,  false, null, EVENT_MGMT_LICENSE),
    PAIRWISE_CORRELATION             (false, true,  true, "opr.pairwise.enable", EVENT_MGMT_LICENSE),
    DEDUPLICATION                    (false, true,  true, "opr.dedup.enable", EVENT_MGMT_LICENSE),
    IN_MEM_DB_STORE                  (false, true,  true, null, EVENT_MGMT_LICENSE),
    KPI_CALCULATION                  (false, true,  true, null, EVENT_MGMT_LICENSE),
    EPI                              (false, true,  false, null, EVENT_MGMT_LICENSE),
    TOPO_DISCOVERY                   (true,  true,  true, null),
    GRAPHING                         (true,  true,  true, null),
    /**
     * SAAS is the only row that is on without OMi and off with OMi.
     */
    SAAS                             (true,  false, true, null), 
    EVENT_SYNCHRONIZATION            (false, true,  true, null, EVENT_MGMT_LICENSE), 
    CI_VARIABLE_REPLACEMENT          (true,  true,  true, null),
    EVENT_PRIORITY                   (false, true,  true, null, EVENT_MGMT_LICENSE),
    EVENT_RECONCILER                 (false, true,  true, null),
    ETI_MAPPING                      (false, true,  true, null, EVENT_MGMT_LICENSE),
    AUTOMATIC_RUNBOOK_LAUNCH         (false, true,  false, null, EVENT_MGMT_LICENSE),
    TIMEBASED_AUTOMATION             (false, true,  false, null, EVENT_MGMT_LICENSE),
    EVENT_STORM_SUPPRESSION          (false, true,  false, null, EVENT_MGMT_LICENSE),
    CERTIFICATE_SERVER_ADAPTER       (true,  true,  true, null),
    CUSTOM_ACTION                    (false, true,  true, null, EVENT_MGMT_LICENSE),
    SCRIPTING                        (true,  true,  true, null),
    DASHBOARD                        (false, true,  true, null),
    DOWNTIME_RESOLVER                (true,  true,  false, null), 
    STREAM_CORRELATION               (false, true,  false, null, EVENT_MGMT_LICENSE),
    EVENT_SUPPRESSION                (false, true,  true, null, EVENT_MGMT_LICENSE),
    FULL_EVENT_MANAGEMENT            (false, true,  true, null, EVENT_MGMT_LICENSE),
    NNMI_INTEGRATION                 (false, true,  true, null, EVENT_MGMT_LICENSE),
    CORRELATION                      (false, true,  true, null, CORRELATION_LICENSE),
    SAM_INTEGRATION                  (false, true,  true, null, SAM_LICENSE),
    UNIVERSAL_CONFIGURATION          (false, true,  true, null, UC_LICENSE);
    
    
    private final boolean m_withoutOMi;
    private final boolean m_withOMi;
    private final boolean m_enabledInStagingMode;
    /**
     * Null for rows whose processing has no configuration switch; non-null keys are looked up when
     * processing status is built.
     */
    private final String m_enableKey;
    /**
     * Empty for rows that pass no license, never null, because the varargs array then has length
     * zero.
     */
    private final Collection<LicenseType> m_requiredLicenses;
    
    
    private Feature (boolean withoutOMi, 
                     boolean withOMi, 
                     boolean enabledInStagingMode, 
                     String enableKey,
                     LicenseType ... requiredLicenses) {
        m_withoutOMi = withoutOMi;
        m_withOMi = withOMi;
        m_enabledInStagingMode = enabledInStagingMode;
        m_enableKey = enableKey;
        // Arrays.asList wraps the varargs array as a fixed-size list without copying it.
        m_requiredLicenses = Arrays.asList(requiredLicenses);
    }

    public boolean enabledWithoutOMi() {
        return m_withoutOMi;
    }

    public boolean enabledWithOMi() {
        return m_withOMi;
    }

    public boolean enabledInStagingMode() {
        return m_enabledInStagingMode;
    }

    /**
     * Returns the constructor's fixed-size list itself, so callers calling add or remove get
     * UnsupportedOperationException.
     */
    public Collection<LicenseType> requiredLicences() {
        return m_requiredLicenses;
    }

    public String getEnableKey() {
        return m_enableKey;
    }
    
    
}
