package com.hp.opr.platform.api.config;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the configurations: the typed values derived from {@link #getConfigValue(String)} and
 * {@link #getConfigValue(String, int)} (a missing value reads as false, or as 0), and the
 * listeners, which subclasses tell through {@link #fireConfigurationUpdated} and
 * {@link #fireCustomerConfigurationUpdated}.
 */
public abstract class AbstractConfiguration implements Configuration
{
    private final List<ConfigurationListener> m_listeners = new CopyOnWriteArrayList<ConfigurationListener>();
    private final List<CustomerConfigurationListener> m_customerListeners =
            new CopyOnWriteArrayList<CustomerConfigurationListener>();

    @Override
    public abstract String getConfigValue(String configKey);

    @Override
    public abstract String getConfigValue(String configKey, int customerId);

    /**
     * @return The customer's value of the setting in the context, or null if it has none.
     */
    public abstract String getConfigValue(String configKey, String context, int customerId);

    public abstract String getLocalizedContextDisplayName(String contextKey, Locale locale);

    public abstract String getLocalizedSettingDisplayName(String context, String settingsKey, Locale locale);

    /**
     * @return The value set for the customer itself, or null if it has none.
     */
    public abstract String getVariablesPerCustomer(String configKey, int customerId);

    /**
     * @return The value set for the customer itself in the context, or null if it has none.
     */
    public abstract String getVariablesPerCustomer(String context, String configKey, int customerId);

    /**
     * The value in the context for the default customer.
     */
    @Override
    public String getConfigValue(String configKey, String context)
    {
        return getConfigValue(configKey, context, SAAS_DEFAULT_CUSTOMER_ID);
    }

    @Override
    public boolean getBooleanConfigValue(String configKey)
    {
        return toBoolean(getConfigValue(configKey));
    }

    public boolean getBooleanConfigValue(String configKey, int customerId)
    {
        return toBoolean(getConfigValue(configKey, customerId));
    }

    public char getCharacterConfigValue(String configKey)
    {
        return toChar(getConfigValue(configKey));
    }

    public char getCharacterConfigValue(String configKey, int customerId)
    {
        return toChar(getConfigValue(configKey, customerId));
    }

    public short getShortConfigValue(String configKey)
    {
        String value = number(getConfigValue(configKey));
        return value == null ? 0 : Short.parseShort(value);
    }

    public short getShortConfigValue(String configKey, int customerId)
    {
        String value = number(getConfigValue(configKey, customerId));
        return value == null ? 0 : Short.parseShort(value);
    }

    @Override
    public int getIntConfigValue(String configKey)
    {
        String value = number(getConfigValue(configKey));
        return value == null ? 0 : Integer.parseInt(value);
    }

    public int getIntConfigValue(String configKey, int customerId)
    {
        String value = number(getConfigValue(configKey, customerId));
        return value == null ? 0 : Integer.parseInt(value);
    }

    public long getLongConfigValue(String configKey)
    {
        String value = number(getConfigValue(configKey));
        return value == null ? 0L : Long.parseLong(value);
    }

    public long getLongConfigValue(String configKey, int customerId)
    {
        String value = number(getConfigValue(configKey, customerId));
        return value == null ? 0L : Long.parseLong(value);
    }

    public float getFloatConfigValue(String configKey)
    {
        String value = number(getConfigValue(configKey));
        return value == null ? 0f : Float.parseFloat(value);
    }

    public float getFloatConfigValue(String configKey, int customerId)
    {
        String value = number(getConfigValue(configKey, customerId));
        return value == null ? 0f : Float.parseFloat(value);
    }

    public double getDoubleConfigValue(String configKey)
    {
        String value = number(getConfigValue(configKey));
        return value == null ? 0d : Double.parseDouble(value);
    }

    public double getDoubleConfigValue(String configKey, int customerId)
    {
        String value = number(getConfigValue(configKey, customerId));
        return value == null ? 0d : Double.parseDouble(value);
    }

    @Override
    public void addConfigurationListener(ConfigurationListener listener)
    {
        m_listeners.add(listener);
    }

    @Override
    public void removeConfigurationListener(ConfigurationListener listener)
    {
        m_listeners.remove(listener);
    }

    @Override
    public void addCustomerConfigurationListener(CustomerConfigurationListener listener)
    {
        m_customerListeners.add(listener);
    }

    @Override
    public void removeCustomerConfigurationListener(CustomerConfigurationListener listener)
    {
        m_customerListeners.remove(listener);
    }

    /**
     * Tells every listener that the setting changed.
     */
    protected void fireConfigurationUpdated(String configKey)
    {
        for (ConfigurationListener listener : m_listeners)
        {
            listener.configurationUpdated(configKey);
        }
    }

    /**
     * Tells every customer listener that the customer's value of the setting changed.
     */
    protected void fireCustomerConfigurationUpdated(String configKey, int customerId)
    {
        for (CustomerConfigurationListener listener : m_customerListeners)
        {
            listener.configurationUpdated(configKey, customerId);
        }
    }

    private static boolean toBoolean(String value)
    {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    private static char toChar(String value)
    {
        return value == null || value.isEmpty() ? '\0' : value.charAt(0);
    }

    /**
     * @return The trimmed value, or null if it is missing or blank.
     */
    private static String number(String value)
    {
        if (value == null || value.trim().isEmpty())
        {
            return null;
        }
        return value.trim();
    }
}
