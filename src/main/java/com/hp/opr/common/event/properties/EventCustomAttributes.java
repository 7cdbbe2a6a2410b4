package com.hp.opr.common.event.properties;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides access to the list of configured custom attributes (CAs). The list is defined by a semicolon
 * separated string in the "opr.available.cas" configuration setting.
 *
 */
public final class EventCustomAttributes {
    /**
     * EventAttributeService recognises custom-attribute ids by this prefix. Every key produced
     * here starts with it.
     */
    public  static final String CA_PREFIX = "event.custom.";
    /**
     * Shared by all callers in the JVM. setConfiguration replaces it for every later lookup.
     */
    private static Configuration s_configuration;

    private EventCustomAttributes() {}

    public static void setConfiguration(Configuration config) {
        s_configuration = config;
    }

    /**
     * Get the custom attribute set with the custom attribute prefix.
     *
     * @param customerId
     * @return Set of configured custom attributes with prefix
     */
    public static Set<String> getEventCustomAttributes(int customerId) {
        // A Set, so repeated names in the setting collapse. A missing or empty setting gives an
        // empty set, never null.
        Set<String> customAttributes = new HashSet<>();

        List<String> cas = getConfiguredCAs(customerId);
        if (cas != null) {
            for (String ca : cas) {
                customAttributes.add(caKey(ca));
            }
        }

        return customAttributes;
    }

    /**
     * Get the custom attribute map.
     *
     * @param customerId
     * @return Map of configured CAs with key = prefixed name and value = unprefixed name
     */
    public static Map<String, String> getEventCustomAttributesMap(int customerId) {
        init();

        Map<String, String> customAttributes = new HashMap<>();
        List<String> cas = getConfiguredCAs(customerId);
        if (cas != null) {
            for (String ca : cas) {
                // A repeated name maps to the same value, so duplicates leave one entry.
                customAttributes.put(caKey(ca), ca);
            }
        }
        return customAttributes;
    }

    /**
     * Synchronized so concurrent first callers create only one fallback configuration.
     */
    private static synchronized void init() {
        // Fall back to the settings manager configuration when none was set.
        if (null == s_configuration) {
            s_configuration = new SettingsManagerConfiguration();
        }
    }

    private static String caKey(String caName) {
        return CA_PREFIX + caName;
    }

    private static List<String> getConfiguredCAs(int customerId) {
        List<String> cas = null;
        init();

        String caSetting = s_configuration.getConfigValue("opr.available.cas", customerId);
        if (caSetting != null && !caSetting.isEmpty()) {
            // Names are not trimmed: "a; b" yields " b". String.split drops trailing empties, so
            // "a;b;" gives two names.
            cas = Arrays.asList(caSetting.split(";"));
        }
        return cas;
    }
}
