/*
 * Declares storage operations for TargetConnectorCountState records: add one, list them from a
 * given date, fetch the latest, and delete by a maximum-age date.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.features.model.TargetConnectorCountState;

import java.util.Date;
import java.util.List;

public interface TargetConnectorCountStateAccess {
    
    List<TargetConnectorCountState> getTargetConnectorCountState(Date startDate);
    
    TargetConnectorCountState getLatestCountState();
    
    void addTargetConnectorCountState(TargetConnectorCountState countState);
    
    void deleteOldTargetConnectorCountStates(Date maxAge);
    
}
