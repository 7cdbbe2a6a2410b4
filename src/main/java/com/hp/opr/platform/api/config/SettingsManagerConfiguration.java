package com.hp.opr.platform.api.config;

import com.mercury.infra.setting.SettingChangeListener;
import com.mercury.infra.setting.SettingServiceAPI;
import com.mercury.infra.setting.SettingsFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * The configuration of one context of the platform's settings service. A customer's value of a
 * setting is its own one if it has one, else the value for all customers. After
 * {@link #registerForChanges()} the listeners hear of the changes in this context: the
 * configuration listeners of values for all customers, the customer listeners of a customer's own
 * values.
 */
public class SettingsManagerConfiguration extends AbstractConfiguration
{
    /**
     * The context of the default constructor.
     */
    public static final String DEFAULT_CONTEXT = "opr";

    private final String m_context;
    private final SettingServiceAPI m_settings;
    private final SettingChangeListener m_changeListener = new ChangeListener();

    public SettingsManagerConfiguration()
    {
        this(DEFAULT_CONTEXT);
    }

    public SettingsManagerConfiguration(String context)
    {
        m_context = context;
        m_settings = SettingsFactory.createBootSettingLoader();
    }

    /**
     * Starts telling the listeners of changes. Registering twice does not tell them twice.
     */
    public void registerForChanges()
    {
        m_settings.removeSettingChangeListener(m_changeListener);
        m_settings.addSettingChangeListener(m_changeListener);
    }

    public void unregisterForChanges()
    {
        m_settings.removeSettingChangeListener(m_changeListener);
    }

    @Override
    public String getConfigValue(String configKey)
    {
        return m_settings.getVariable(m_context, configKey);
    }

    @Override
    public String getConfigValue(String configKey, int customerId)
    {
        return getConfigValue(configKey, m_context, customerId);
    }

    @Override
    public String getConfigValue(String configKey, String context, int customerId)
    {
        String value = m_settings.getVariablePerCustomer(context, configKey, customerId);
        return value != null ? value : m_settings.getVariable(context, configKey);
    }

    @Override
    public String getVariablesPerCustomer(String configKey, int customerId)
    {
        return getVariablesPerCustomer(m_context, configKey, customerId);
    }

    @Override
    public String getVariablesPerCustomer(String context, String configKey, int customerId)
    {
        return m_settings.getVariablePerCustomer(context, configKey, customerId);
    }

    public String getContextName()
    {
        return m_context;
    }

    public Collection<String> getContextNames()
    {
        return m_settings.getContextNames();
    }

    public Collection<String> getAllSettingNames(String context)
    {
        return m_settings.getVariableNames(context);
    }

    /**
     * @return The setting with its value for all customers, or null if the context has no such
     *         setting.
     */
    public ConfigurationSetting getConfigurationSetting(String context, String configKey, Locale locale)
    {
        if (!m_settings.getVariableNames(context).contains(configKey))
        {
            return null;
        }
        return new ConfigurationSetting(configKey, getLocalizedSettingDisplayName(context, configKey, locale),
                m_settings.getVariable(context, configKey));
    }

    public Collection<ConfigurationSetting> getAllConfigurationSettings(String context, Locale locale)
    {
        Collection<ConfigurationSetting> settings = new ArrayList<ConfigurationSetting>();
        for (String name : m_settings.getVariableNames(context))
        {
            settings.add(getConfigurationSetting(context, name, locale));
        }
        return settings;
    }

    /**
     * @return The settings of the context with the customer's values.
     */
    public Collection<ConfigurationSetting> getAllCustomerAwareConfigurationSettings(String context, Locale locale,
            int customerId)
    {
        Collection<ConfigurationSetting> settings = new ArrayList<ConfigurationSetting>();
        for (String name : m_settings.getVariableNames(context))
        {
            settings.add(new ConfigurationSetting(name, getLocalizedSettingDisplayName(context, name, locale),
                    getConfigValue(name, context, customerId)));
        }
        return settings;
    }

    /**
     * The settings service holds no display names, so a context is shown by its key.
     */
    @Override
    public String getLocalizedContextDisplayName(String contextKey, Locale locale)
    {
        return contextKey;
    }

    /**
     * The settings service holds no display names, so a setting is shown by its key.
     */
    @Override
    public String getLocalizedSettingDisplayName(String context, String settingsKey, Locale locale)
    {
        return settingsKey;
    }

    private final class ChangeListener implements SettingChangeListener
    {
        @Override
        public void variableChanged(String context, String name)
        {
            if (m_context.equals(context))
            {
                fireConfigurationUpdated(name);
            }
        }

        @Override
        public void variablePerCustomerChanged(String context, String name, int customerId)
        {
            if (m_context.equals(context))
            {
                fireCustomerConfigurationUpdated(name, customerId);
            }
        }
    }
}
