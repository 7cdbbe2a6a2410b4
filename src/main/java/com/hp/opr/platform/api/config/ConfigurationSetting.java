/*
 * Holds one setting's key, display name and value, fixed at construction and read through the
 * getters.
 */
package com.hp.opr.platform.api.config;

/**
 * One setting: its key, its display name and its current value.
 */
public class ConfigurationSetting
{
    private final String m_key;
    private final String m_displayName;
    private final String m_value;

    /**
     * Nothing is checked, so any argument, including a missing value, is kept as null.
     */
    public ConfigurationSetting(String key, String displayName, String value)
    {
        m_key = key;
        m_displayName = displayName;
        m_value = value;
    }

    public String getKey()
    {
        return m_key;
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    public String getValue()
    {
        return m_value;
    }
}
