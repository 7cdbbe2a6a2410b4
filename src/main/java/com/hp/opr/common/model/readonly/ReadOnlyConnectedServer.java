/*
 * Read-only contract for a connected server's settings. It adds name, connection, drilldown,
 * credential, delivery and integration properties to the customer id and origin from
 * ReadOnlyCustomerObject. Each flag is declared twice, as isX and getX, and every flag returns a
 * boxed Boolean, so null can come back and unboxing it in a condition throws NullPointerException.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.common.model.ConnectedServer;

import java.util.UUID;

public interface ReadOnlyConnectedServer extends ReadOnlyCustomerObject {

    String getName();

    String getSyncPasswordOMi();

    String getLabel();

    String getDescription();

    String getDnsName();

    Boolean getActive();

    Boolean isActive();

    String getUsername();

    String getPassword();

    Integer getConnectionPort();

    String getDrilldownNode();

    Integer getDrilldownPort();

    Boolean isUseDrilldownSecureHTTP();

    Boolean getUseDrilldownSecureHTTP();

    Integer getIntegrationUserId();

    Boolean isDiscoveryInfoTarget();

    Boolean getDiscoveryInfoTarget();

    String getServerType();

    Boolean isSupportTransferControl();

    Boolean getSupportTransferControl();

    UUID getGroovyScriptId();

    String getRootUrlPath();

    UUID getActionExecutionServerId();

    Boolean isUseSecureHTTP();

    Boolean getUseSecureHTTP();

    Boolean isUseActionExecutionServer();

    Boolean getUseActionExecutionServer();

    Boolean isUseGroovyScriptIntegration();

    Boolean getUseGroovyScriptIntegration();

    Integer getMaxTransactionTimeAdapter();

    Boolean getSupportBackSync();

    Boolean isSupportBackSync();

    UUID getCertificateId();

    /**
     * Delivery mode and operating system use enums nested in the ConnectedServer model class.
     */
    ConnectedServer.DeliveryMode getDeliveryMode();

    Integer getParallelDeliveryCount();

    Boolean getSupportBulkTransfer();

    Boolean isSupportBulkTransfer();

    ConnectedServer.OS getOperatingSystem();

    String getServerVersion();

}
