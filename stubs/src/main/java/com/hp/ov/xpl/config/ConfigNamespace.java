// Stands in for a namespace of the agent's configuration. A namespace of a resource group is the
// file <OvDataDir>/conf/<group, or "default">/<namespace> with one "KEY=VALUE" line per value; the
// configuration tools in stubs/ov/bin (ovconfchg, ovconfget) write and read the same files.
package com.hp.ov.xpl.config;

import com.hp.ov.xpl.runtime.App;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigNamespace
{
    private final String m_namespace;
    private final String m_resourceGroup;

    public ConfigNamespace(String namespace, String resourceGroup)
    {
        m_namespace = namespace;
        m_resourceGroup = (resourceGroup == null || resourceGroup.isEmpty()) ? "default" : resourceGroup;
    }

    /**
     * @return The namespace's values as they are now.
     */
    public Configuration open()
    {
        return new Configuration(readValues());
    }

    /**
     * The handler is told of each change that ConfigBase.update finds from now on.
     */
    public void register(ConfigChangeHandler handler)
    {
        ConfigBase.register(this, handler);
    }

    public void unregister(ConfigChangeHandler handler)
    {
        ConfigBase.unregister(this, handler);
    }

    Map<String, String> readValues()
    {
        Map<String, String> values = new LinkedHashMap<String, String>();
        File file = new File(new File(new File(App.getDataDir(), "conf"), m_resourceGroup), m_namespace);
        if (file.isFile())
        {
            try
            {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                {
                    int eq = line.indexOf('=');
                    if (eq > 0)
                    {
                        values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            }
            catch (IOException e)
            {
                throw new UncheckedIOException("Cannot read configuration " + file, e);
            }
        }
        return values;
    }

    @Override
    public boolean equals(Object other)
    {
        return (other instanceof ConfigNamespace) && ((ConfigNamespace) other).m_namespace.equals(m_namespace)
                && ((ConfigNamespace) other).m_resourceGroup.equals(m_resourceGroup);
    }

    @Override
    public int hashCode()
    {
        return m_namespace.hashCode() * 31 + m_resourceGroup.hashCode();
    }
}
