// Stands in for the agent's configuration refresh: update() reads again each namespace that has
// registered handlers and tells them when its values differ from those seen before.
package com.hp.ov.xpl.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each registered namespace's last read values; update rereads and compares every namespace
 * first, then calls the changed namespaces' handlers outside the lock, so handlers can register or
 * unregister without disturbing the iteration.
 */
public class ConfigBase
{
    private static final Map<ConfigNamespace, List<ConfigChangeHandler>> s_handlers = new HashMap<ConfigNamespace, List<ConfigChangeHandler>>();
    private static final Map<ConfigNamespace, Map<String, String>> s_seen = new HashMap<ConfigNamespace, Map<String, String>>();

    public static void update()
    {
        List<Runnable> notices = new ArrayList<Runnable>();
        synchronized (s_handlers)
        {
            for (Map.Entry<ConfigNamespace, List<ConfigChangeHandler>> entry : s_handlers.entrySet())
            {
                Map<String, String> values = entry.getKey().readValues();
                if (!values.equals(s_seen.put(entry.getKey(), values)))
                {
                    for (ConfigChangeHandler handler : entry.getValue())
                    {
                        notices.add(() -> handler.update(new ChangedConfiguration(values)));
                    }
                }
            }
        }
        for (Runnable notice : notices)
        {
            notice.run();
        }
    }

    static void register(ConfigNamespace namespace, ConfigChangeHandler handler)
    {
        synchronized (s_handlers)
        {
            if (!s_handlers.containsKey(namespace))
            {
                s_handlers.put(namespace, new ArrayList<ConfigChangeHandler>());
                s_seen.put(namespace, namespace.readValues());
            }
            s_handlers.get(namespace).add(handler);
        }
    }

    static void unregister(ConfigNamespace namespace, ConfigChangeHandler handler)
    {
        synchronized (s_handlers)
        {
            List<ConfigChangeHandler> handlers = s_handlers.get(namespace);
            if (handlers != null && handlers.remove(handler) && handlers.isEmpty())
            {
                s_handlers.remove(namespace);
                s_seen.remove(namespace);
            }
        }
    }
}
