package com.hp.opr.api.scripting;

/**
 * Type of the policy that produced an event; the same constants as the model's PolicyType.
 */
public enum PolicyType {
    UNKNOWN, MESSAGE, LOGFILE, MONITOR, CONSOLE, SNMP, SCHEDULED, WBEM, EXT_AGT, AGT_MSI, SRV_MSI, INTERNAL, GENERIC_SOURCE_INTERCEPTOR
}
