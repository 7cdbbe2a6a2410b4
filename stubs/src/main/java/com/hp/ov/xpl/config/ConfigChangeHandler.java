// Stands in for the agent's configuration listener: told when a namespace it registered for has
// changed.
package com.hp.ov.xpl.config;

public interface ConfigChangeHandler
{
    void update(ChangedConfiguration changedConfiguration);
}
