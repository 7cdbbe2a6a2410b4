// Stands in for the hosting platform's settings service factory. The settings live in the
// properties file named by the system property opr.settings.file, one line per value:
// "<context>/<name>=<value>" for all customers and "<context>/<name>@<customer id>=<value>" for
// one customer. Without the property they live in memory only.
package com.mercury.infra.setting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SettingsFactory
{
    public static final String SETTINGS_FILE_PROPERTY = "opr.settings.file";

    private static final Map<String, SettingServiceAPI> s_services = new HashMap<String, SettingServiceAPI>();

    private SettingsFactory()
    {
    }

    /**
     * @return The settings service over the file the system property names now; one per file.
     */
    public static synchronized SettingServiceAPI createBootSettingLoader()
    {
        String fileName = System.getProperty(SETTINGS_FILE_PROPERTY, "");
        SettingServiceAPI service = s_services.get(fileName);
        if (service == null)
        {
            service = new PropertiesSettingService(fileName.isEmpty() ? null : new File(fileName));
            s_services.put(fileName, service);
        }
        return service;
    }
}
