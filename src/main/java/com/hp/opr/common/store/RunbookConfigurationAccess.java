/*
 * Store access contract for runbook action configurations keyed by UUID, with separate add, update
 * and delete operations instead of a combined upsert.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.automation.RunbookAction;

import java.util.UUID;

public interface RunbookConfigurationAccess
{

    public abstract RunbookAction getRunbookConfiguration( UUID id);


    public abstract void addRunbookConfiguration( RunbookAction config);


    public abstract void updateRunbookConfiguration( RunbookAction config);


    public abstract void deleteRunbookConfiguration( UUID id);

}
