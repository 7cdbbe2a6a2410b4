// Stands in for the hosting platform's settings service: named settings in contexts, with values
// for all customers and per customer, and listeners told of changes.
package com.mercury.infra.setting;

import java.util.Collection;

public interface SettingServiceAPI
{
    /**
     * @return The value of the setting for all customers, or null.
     */
    String getVariable(String context, String name);

    /**
     * @return The value of the setting for the customer itself, or null.
     */
    String getVariablePerCustomer(String context, String name, int customerId);

    /**
     * Sets the value for all customers; null removes it.
     */
    void setVariable(String context, String name, String value);

    /**
     * Sets the customer's own value; null removes it.
     */
    void setVariablePerCustomer(String context, String name, int customerId, String value);

    Collection<String> getContextNames();

    /**
     * @return The names of the settings of the context that have a value for all customers or
     *         for one.
     */
    Collection<String> getVariableNames(String context);

    void addSettingChangeListener(SettingChangeListener listener);

    void removeSettingChangeListener(SettingChangeListener listener);
}
