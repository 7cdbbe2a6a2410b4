/*
 * Store access contract for script definitions, their resource entries and steps. The type
 * parameter fixes which ScriptDefinition subtype lookups and listings return, while
 * addOrUpdateScriptDefinition accepts any ScriptDefinition. Scripts and steps can be found by UUID
 * or by name, and resource entries are addressed by the owning script id together with an entry
 * name.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.scriptingserver.ResourceEntry;
import com.hp.opr.common.model.scriptingserver.ScriptDefinition;
import com.hp.opr.common.model.scriptingserver.Step;

import java.util.List;
import java.util.UUID;

public interface ScriptingServerResourceAccess<T extends ScriptDefinition>
{

    public void addOrUpdateScriptDefinition( ScriptDefinition scriptDef);


    public T getScriptDefinition( UUID id);


    public T getScriptDefinition( String name);


    public ResourceEntry getResourceEntry( UUID id, String name);


    public List<ResourceEntry> getResourceEntries( UUID id);


    public List<T> getAlLScripts();


    public void deleteScript( UUID id);


    public void deleteResourceContainer( UUID id, String name);


    /**
     * This overload also takes a file name, unlike the name-only check below.
     */
    public boolean scriptExists( String name, String fileName);


    public boolean scriptExists( String name);


    Step getStep( String name);


    void addOrUpdateStep( Step step);


    List<Step> getAllSteps();


    Step getStep( UUID id);


    void updateStep( Step step);


}
