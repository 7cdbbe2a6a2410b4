/*
 * Enumerates policy types and converts between them and strings. stringToPolicyType parses names
 * case-insensitively and accepts hyphenated spellings for the four multi-word types. getLabelKey
 * maps each type to a lowercase key, and several of those keys differ from the constant names.
 */
package com.hp.opr.common.model;

import java.util.Locale;

public enum PolicyType {
    UNKNOWN, MESSAGE, LOGFILE, MONITOR, CONSOLE, SNMP, SCHEDULED, WBEM, EXT_AGT, AGT_MSI, SRV_MSI, INTERNAL, GENERIC_SOURCE_INTERCEPTOR;

    /**
     * enum value that corresponds to string
     * 
     * @param s String
     * @return enum value
     */
    public static PolicyType stringToPolicyType(String s) {
        // Starts as UNKNOWN, so null input, and any string that matches no constant, returns
        // UNKNOWN without throwing.
        PolicyType type = UNKNOWN;
        try {
            if (s != null) {
                if (s.compareToIgnoreCase("srv-msi") == 0) {
                    type = SRV_MSI;
                } else if (s.compareToIgnoreCase("ext-agt") == 0) {
                    type = EXT_AGT;
                } else if (s.compareToIgnoreCase("agt-msi") == 0) {
                    type = AGT_MSI;
                } else if (s.compareToIgnoreCase("generic-source-interceptor") == 0) {
                    type = GENERIC_SOURCE_INTERCEPTOR;
                } else {
                    // Other input must match a constant name after uppercasing, so "logfile" gives
                    // LOGFILE and "ext_agt" also works through valueOf. "foo" throws
                    // IllegalArgumentException and falls back to UNKNOWN.
                    type = valueOf(s.toUpperCase(Locale.ROOT));
                }
            }
        } catch (java.lang.IllegalArgumentException e) {
            type = UNKNOWN;
        }
        return type;
    }

    /**
     * @param policyType PolicyType
     * @return the string representation of the policy type
     */
    public static String policyTypeFlagToString(PolicyType policyType) {
        // Returns the constant name, such as EXT_AGT, rather than the hyphenated form.
        return policyType.toString();
    }

    public String getValue() {
        return name();
    }

    public static String getLabelKey(PolicyType policyType) {
        String policyTypeLabel;
        // Switching on a null policyType throws NullPointerException. The default branch also
        // covers UNKNOWN.
        switch (policyType) {
        case MESSAGE:
            policyTypeLabel = "message";
            break;
        case LOGFILE:
            policyTypeLabel = "logfile";
            break;
        case MONITOR:
            policyTypeLabel = "monitor";
            break;
        case CONSOLE:
            policyTypeLabel = "console";
            break;
        case SNMP:
            // SNMP, SCHEDULED and WBEM use keys unrelated to their names, so stringToPolicyType
            // parses these keys to UNKNOWN.
            policyTypeLabel = "trapi";
            break;
        case SCHEDULED:
            policyTypeLabel = "sched";
            break;
        case WBEM:
            policyTypeLabel = "wbemi";
            break;
        case EXT_AGT:
            policyTypeLabel = "ext-agt";
            break;
        case AGT_MSI:
            policyTypeLabel = "agt-msi";
            break;
        case SRV_MSI:
            policyTypeLabel = "srv-msi";
            break;
        case INTERNAL:
            policyTypeLabel = "internal";
            break;
        case GENERIC_SOURCE_INTERCEPTOR:
            policyTypeLabel = "generic-source-interceptor";
            break;
        case UNKNOWN:
        default:
            policyTypeLabel = "unknown";
            break;
        }
        return policyTypeLabel;
    }
}
