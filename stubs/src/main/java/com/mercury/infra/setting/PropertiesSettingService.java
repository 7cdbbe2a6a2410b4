// Stands in for the hosting platform's settings service: keeps the settings in a properties file
// (see SettingsFactory) and tells its listeners of each value that changes.
package com.mercury.infra.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps settings as properties keyed "context/name" or "context/name@customerId", loaded once from
 * the file if it exists and written out whole on each change. Both setters go through set, which
 * returns false for an unchanged value, so listeners hear only real changes, and only after the
 * lock is released; null removes the key. getContextNames takes the text before the first slash,
 * and getVariableNames drops any last "@" suffix.
 */
class PropertiesSettingService implements SettingServiceAPI
{
    private final File m_file;
    private final Properties m_values = new Properties();
    private final List<SettingChangeListener> m_listeners = new CopyOnWriteArrayList<SettingChangeListener>();

    PropertiesSettingService(File file)
    {
        m_file = file;
        if (file != null && file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                m_values.load(in);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException("Cannot read settings file " + file, e);
            }
        }
    }

    @Override
    public synchronized String getVariable(String context, String name)
    {
        return m_values.getProperty(context + "/" + name);
    }

    @Override
    public synchronized String getVariablePerCustomer(String context, String name, int customerId)
    {
        return m_values.getProperty(context + "/" + name + "@" + customerId);
    }

    @Override
    public void setVariable(String context, String name, String value)
    {
        if (set(context + "/" + name, value))
        {
            for (SettingChangeListener listener : m_listeners)
            {
                listener.variableChanged(context, name);
            }
        }
    }

    @Override
    public void setVariablePerCustomer(String context, String name, int customerId, String value)
    {
        if (set(context + "/" + name + "@" + customerId, value))
        {
            for (SettingChangeListener listener : m_listeners)
            {
                listener.variablePerCustomerChanged(context, name, customerId);
            }
        }
    }

    @Override
    public synchronized Collection<String> getContextNames()
    {
        Collection<String> names = new TreeSet<String>();
        for (String key : m_values.stringPropertyNames())
        {
            if (key.indexOf('/') > 0)
            {
                names.add(key.substring(0, key.indexOf('/')));
            }
        }
        return names;
    }

    @Override
    public synchronized Collection<String> getVariableNames(String context)
    {
        Collection<String> names = new TreeSet<String>();
        String prefix = context + "/";
        for (String key : m_values.stringPropertyNames())
        {
            if (key.startsWith(prefix))
            {
                String name = key.substring(prefix.length());
                int at = name.lastIndexOf('@');
                names.add(at < 0 ? name : name.substring(0, at));
            }
        }
        return names;
    }

    @Override
    public void addSettingChangeListener(SettingChangeListener listener)
    {
        m_listeners.add(listener);
    }

    @Override
    public void removeSettingChangeListener(SettingChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Sets or removes the value and writes the file.
     *
     * @return True if the value changed.
     */
    private synchronized boolean set(String key, String value)
    {
        if (Objects.equals(m_values.getProperty(key), value))
        {
            return false;
        }
        if (value == null)
        {
            m_values.remove(key);
        }
        else
        {
            m_values.setProperty(key, value);
        }
        if (m_file != null)
        {
            try (OutputStream out = new FileOutputStream(m_file))
            {
                m_values.store(out, "settings");
            }
            catch (IOException e)
            {
                throw new UncheckedIOException("Cannot write settings file " + m_file, e);
            }
        }
        return true;
    }
}
