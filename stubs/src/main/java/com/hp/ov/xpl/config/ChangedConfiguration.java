// Stands in for the agent's notice of a changed configuration namespace: the namespace's values
// after the change.
package com.hp.ov.xpl.config;

import java.util.Map;

public class ChangedConfiguration extends Configuration
{
    ChangedConfiguration(Map<String, String> values)
    {
        super(values);
    }
}
