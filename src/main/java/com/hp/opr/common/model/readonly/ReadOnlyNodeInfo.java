/*
 * Read-only node address; matches compares it with another node by rules its implementations
 * define.
 */
package com.hp.opr.common.model.readonly;

public interface ReadOnlyNodeInfo {

    String getDnsName();

    String getIpAddress();

    String getCoreId();

    boolean matches(ReadOnlyNodeInfo other);

}
