/*
 * Hands out query builders for closing, selecting and deleting events. Closing takes the database
 * type, a HiCategoryProvider and a HealthSubmitter.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.health.HealthSubmitter;
import com.hp.opr.common.hicalculator.HiCategoryProvider;

public interface DbMaintenanceAccess {
    
    EventQueryBuilder closeEvents(DBConfiguration.DBType dbType, HiCategoryProvider categoryProvider,
            HealthSubmitter healthSubmitter);
    
    EventQueryBuilderForSelect selectEvents();
    
    EventQueryBuilder deleteEvents();

}
