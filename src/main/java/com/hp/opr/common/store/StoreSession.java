package com.hp.opr.common.store;

import com.hp.opr.common.model.scriptingserver.ScriptDefinition;
import com.hp.opr.common.store.hbn_impl.DynamicAccessClass;

import java.util.List;

/**
 * One session hands out the typed access objects used during its work. Flush writes pending
 * changes without committing, while commit and rollback end the work. Close releases the session,
 * and rollbackAndClose does a rollback and a close in one call.
 */
public interface StoreSession
{

    EventAccess getEventAccess();


    EventStatisticsAccess getEventStatisticsAccess();


    MappingRuleAccess getMappingRuleAccess();


    CorrelationRuleAccess getCorrelationRuleAccess();


    UISettingsAccess getUISettingsAccess();


    ConfigurationItemTQLViewMappingAccess getConfigurationItemTQLViewMappingAccess();


    CiType2GraphFamiliesAccess getCiType2GraphFamiliesAccess();


    NewFilterConfigAccess getNewFilterConfigAccess();


    TopoSyncAccess getTopoSyncAccess();


    DbMaintenanceAccess getDbMaintenanceAccess();


    ToolCategoryAccess getToolCategoryAccess();


    ToolDefinitionAccess getToolDefinitionAccess();


    FilterConfigAccess getFilterConfigAccess();


    GroupToNamedFilterConfigMappingAccess getGroupToNamedFilterConfigMappingAccess();


    ConnectedServerAccess getConnectedServerAccess();


    EventSyncBufferAccess getEventSyncBufferAccess();


    EventSyncLoadBalanceLockAccess getEventSyncLoadBalanceLockAccess();


    AutomationRuleAccess getAutomationRuleAccess();


    DowntimeAccess getDowntimeAccess();


    ReconciliationAccess getReconciliationAccess();


    TargetConnectorCountStateAccess getTargetConnectorCountStateAccess();


    RunbookConfigurationAccess getRunbookConfigAccess();


    EventStormSuppressionConfigAccess getEventStormSuppressionConfigAccess();


    CertRequestAccess getCertRequestAccess();


    CertRequestAddlInfoAccess getCertRequestAddlInfoAccess();


    AutoGrantConfigAccess getAutoGrantConfigAccess();


    IpRangeAccess getIpRangeAccess();


    ServerAccess getServerAccess();


    DashboardConfigAccess getDashboardConfigAccess();


    ContentPackInstallationLockAccess getContentPackInstallationLockAccess();


    ServerKeyStoreAccess getServerKeyStoreAccess();


    DbSchemaVersionAccess getDbSchemaVersionAccess();


    BackupFileAccess getBackupFileAccess();


    MigrationTimeExpectationAccess getMigrationTimeExpectationAccess();


    StepAccess getStepAccess();


    /**
     * Each getter returns the access object for one stored area through this session.
     */
    EventNotificationTemplateAccess getEventNotificationTemplateAccess();


    <T extends ScriptDefinition> ScriptingServerResourceAccess<T> getScriptingServerResourceAccess(
            Class<T> clazz);


    EventStreamCorrelationRuleAccess getEventStreamCorrelationRuleAccess();


    ESCHoldStoreAccess getESCHoldStoreAccess();


    EventSuppressionAccess getEventSuppressionAccess();


    PotentialCorrelationAccess getPotentialCorrelationAccess();


    void close();


    void commit();


    void rollback();


    void rollbackAndClose();


    boolean isOpen();


    /**
     * Flushes any changed objects to the db, but does not perform a commit
     */
    void flush();


    void evict( Object entity);


    /**
     *
     * @return the access to lock database tables
     */
    public TableLockAccess getLocker();


    /**
     * Directly runs SQL statements in the datastore.
     * Make sure the {@code sqlStatements} contains valid dialect specific SQL statements.
     *
     * @param sqlStatements SQL statements to be run
     */
    public void runSql( List<String> sqlStatements);


    /**
     * Runs the given task with a connection to the target database.
     *
     * @param sqlTask the task to run
     *
     * @return the result of the given task
     */
    public <T> T runNativeSql( com.hp.opr.common.store.SqlTask<T> sqlTask);


    /**
     * Returns an access object of the given {@link DynamicAccessClass} type.
     */
    <T extends DynamicAccessClass> T getAccess( Class<T> type);
}
