// Stands in for the change listener of the hosting platform's settings service.
package com.mercury.infra.setting;

public interface SettingChangeListener
{
    void variableChanged(String context, String name);

    void variablePerCustomerChanged(String context, String name, int customerId);
}
