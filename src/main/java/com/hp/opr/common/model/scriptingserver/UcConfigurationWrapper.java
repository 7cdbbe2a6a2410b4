/*
 * Implements Configuration by forwarding each call to a SettingsManagerConfiguration created for
 * the oprconfig context. init must run before any other method, because it creates that delegate
 * and registers it for changes. Until then every forwarding method throws NullPointerException on
 * the null delegate; only destroy checks for it. destroy unregisters from changes but keeps the
 * delegate.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.platform.api.config.ConfigurationSetting;
import com.hp.opr.platform.api.config.CustomerConfigurationListener;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;
import java.util.Locale;

public class UcConfigurationWrapper implements Configuration {
	private static Logger s_logger = Logger.get(UcConfigurationWrapper.class);

	/**
	 * Context name given to the delegate; lookups without an explicit context go to the delegate
	 * built with it.
	 */
	private static final String OPR_CONFIG_CONTEXT = "oprconfig";
	private SettingsManagerConfiguration m_config;

	/**
	 * Each call creates a new delegate and replaces the reference to any earlier one.
	 */
	public void init() {
		s_logger.debug("Initialize called - Create SettingsManager for context ", OPR_CONFIG_CONTEXT);
		m_config = new SettingsManagerConfiguration(OPR_CONFIG_CONTEXT);
		m_config.registerForChanges();
	}

	/**
	 * Does nothing when init never ran. The delegate is kept, so getters still answer afterwards.
	 */
	public void destroy() {
		if (m_config != null) {
			m_config.unregisterForChanges();
		}
	}

	/**
	 * Listeners are held by the delegate, not by this wrapper.
	 */
	@Override
	public void addConfigurationListener(ConfigurationListener listener) {
		m_config.addConfigurationListener(listener);
	}

	@Override
	public String getConfigValue(String configKey) {
		return m_config.getConfigValue(configKey);
	}

	/**
	 * Customer-specific overloads pass the customer id through unchanged; any per-customer lookup
	 * happens in the delegate.
	 */
	@Override
	public String getConfigValue(String configKey, int customerId) {
		return m_config.getConfigValue(configKey, customerId);
	}

	/**
	 * Overloads with a context name pass it to the delegate rather than relying on the context the
	 * delegate was built with.
	 */
	@Override
	public String getConfigValue(String configKey, String context) {
		return m_config.getConfigValue(configKey, context);
	}

	public String getConfigValue(String configKey, String context, int customerId) {
		return m_config.getConfigValue(configKey, context, customerId);
	}

	public String getContextName() {
		return m_config.getContextName();
	}

	public Collection<String> getContextNames() {
		return m_config.getContextNames();
	}

	public Collection<String> getAllSettingNames(String context) {
		return m_config.getAllSettingNames(context);
	}

	/**
	 * Setting metadata lookups take an explicit context and a locale and forward both unchanged.
	 */
	public ConfigurationSetting getConfigurationSetting(String context, String configKey, Locale locale) {
		return m_config.getConfigurationSetting(context, configKey, locale);
	}

	public Collection<ConfigurationSetting> getAllConfigurationSettings(String context, Locale locale) {
		return m_config.getAllConfigurationSettings(context, locale);
	}

	public Collection<ConfigurationSetting> getAllCustomerAwareConfigurationSettings(String context, Locale locale,
			int customerId) {
		return m_config.getAllCustomerAwareConfigurationSettings(context, locale, customerId);
	}

	/**
	 * Typed getters convert nothing here; parsing, and any default for a missing key, are left to
	 * the delegate.
	 */
	@Override
	public boolean getBooleanConfigValue(String configKey) {
		return m_config.getBooleanConfigValue(configKey);
	}

	public boolean getBooleanConfigValue(String configKey, int customerId) {
		return m_config.getBooleanConfigValue(configKey, customerId);
	}

	public char getCharacterConfigValue(String configKey) {
		return m_config.getCharacterConfigValue(configKey);
	}

	public char getCharacterConfigValue(String configKey, int customerId) {
		return m_config.getCharacterConfigValue(configKey, customerId);
	}

	public short getShortConfigValue(String configKey) {
		return m_config.getShortConfigValue(configKey);
	}

	public short getShortConfigValue(String configKey, int customerId) {
		return m_config.getShortConfigValue(configKey, customerId);
	}

	@Override
	public int getIntConfigValue(String configKey) {
		return m_config.getIntConfigValue(configKey);
	}

	public int getIntConfigValue(String configKey, int customerId) {
		return m_config.getIntConfigValue(configKey, customerId);
	}

	public long getLongConfigValue(String configKey) {
		return m_config.getLongConfigValue(configKey);
	}

	public long getLongConfigValue(String configKey, int customerId) {
		return m_config.getLongConfigValue(configKey, customerId);
	}

	public float getFloatConfigValue(String configKey) {
		return m_config.getFloatConfigValue(configKey);
	}

	public float getFloatConfigValue(String configKey, int customerId) {
		return m_config.getFloatConfigValue(configKey, customerId);
	}

	public double getDoubleConfigValue(String configKey) {
		return m_config.getDoubleConfigValue(configKey);
	}

	public double getDoubleConfigValue(String configKey, int customerId) {
		return m_config.getDoubleConfigValue(configKey, customerId);
	}

	@Override
	public void removeConfigurationListener(ConfigurationListener listener) {
		m_config.removeConfigurationListener(listener);
	}

	/**
	 * Customer listeners are registered separately from plain ones; SettingsMgrScriptCacheImpl
	 * adds the same object as both.
	 */
	@Override
	public void addCustomerConfigurationListener(CustomerConfigurationListener listener) {
		m_config.addCustomerConfigurationListener(listener);
	}

	@Override
	public void removeCustomerConfigurationListener(CustomerConfigurationListener listener) {
		m_config.removeCustomerConfigurationListener(listener);
	}

	/**
	 * Display-name lookups forward the locale as given, and localisation is done by the delegate.
	 */
	public String getLocalizedContextDisplayName(String contextKey, Locale locale) {
		return m_config.getLocalizedContextDisplayName(contextKey, locale);
	}

	public String getLocalizedSettingDisplayName(String context, String settingsKey, Locale locale) {
		return m_config.getLocalizedSettingDisplayName(context, settingsKey, locale);
	}

	public String getVariablesPerCustomer(String configKey, int customerId) {
		return m_config.getVariablesPerCustomer(configKey, customerId);
	}

	/**
	 * Like the other paired overloads, one form uses the delegate's own context and this one takes
	 * the context explicitly.
	 */
	public String getVariablesPerCustomer(String context, String configKey, int customerId) {
		return m_config.getVariablesPerCustomer(context, configKey, customerId);
	}

}
