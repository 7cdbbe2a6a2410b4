package com.hp.opr.platform.api.config;

import com.hp.opr.platform.api.PlatformConstants;

/**
 * Read access to the settings of one configuration context, and notification of their changes.
 */
public interface Configuration
{
    /**
     * The customer whose values apply when a caller names none.
     */
    int SAAS_DEFAULT_CUSTOMER_ID = PlatformConstants.DEFAULT_CUSTOMER_ID;

    /**
     * @return The value of the setting, or null if it has none.
     */
    String getConfigValue(String configKey);

    /**
     * @return The customer's value of the setting, or null if it has none.
     */
    String getConfigValue(String configKey, int customerId);

    /**
     * @return The value of the setting in another context, or null if it has none.
     */
    String getConfigValue(String configKey, String context);

    /**
     * @return True if the setting's value is "true" (in any case); false otherwise, and if missing.
     */
    boolean getBooleanConfigValue(String configKey);

    /**
     * @return The setting's value as a number, 0 if missing.
     */
    int getIntConfigValue(String configKey);

    void addConfigurationListener(ConfigurationListener listener);

    void removeConfigurationListener(ConfigurationListener listener);

    void addCustomerConfigurationListener(CustomerConfigurationListener listener);

    void removeCustomerConfigurationListener(CustomerConfigurationListener listener);
}
