// Stands in for the agent's configuration values: a set of attribute values, either built by the
// caller (setAttrValue) or read from a namespace of the agent's configuration (ConfigNamespace).
package com.hp.ov.xpl.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration
{
    private final Map<String, String> m_values;

    public Configuration()
    {
        m_values = new LinkedHashMap<String, String>();
    }

    Configuration(Map<String, String> values)
    {
        m_values = new LinkedHashMap<String, String>(values);
    }

    /**
     * @return The value of the attribute, or null when it is not set.
     */
    public synchronized String getValue(String name)
    {
        return m_values.get(name);
    }

    public synchronized void setAttrValue(String name, String value)
    {
        m_values.put(name, value);
    }
}
