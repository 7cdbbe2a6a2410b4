/*
 * Store access contract for reconciliation states, which are read by integer id and written
 * through a single add-or-update call.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.reconciliation.ReconciliationState;

public interface ReconciliationAccess
{

    public abstract ReconciliationState getState( int id);


    public abstract void addOrUpdateState( ReconciliationState state);

}
