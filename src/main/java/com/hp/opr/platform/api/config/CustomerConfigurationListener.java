package com.hp.opr.platform.api.config;

/**
 * Told when the value a {@link Configuration} holds for one customer changes.
 */
public interface CustomerConfigurationListener
{
    /**
     * @param key The key of the setting whose value changed.
     * @param customerId The customer whose value changed.
     */
    void configurationUpdated(String key, int customerId);
}
