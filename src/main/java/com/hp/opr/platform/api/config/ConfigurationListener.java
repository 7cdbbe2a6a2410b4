package com.hp.opr.platform.api.config;

/**
 * Told when a setting of a {@link Configuration} changes.
 */
public interface ConfigurationListener
{
    /**
     * @param key The key of the setting whose value changed.
     */
    void configurationUpdated(String key);
}
