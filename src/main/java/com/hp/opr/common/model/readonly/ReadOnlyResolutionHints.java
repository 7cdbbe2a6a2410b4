/*
 * Read-only resolution hints: a hint string with DNS name, IP address and core id.
 */
package com.hp.opr.common.model.readonly;

public interface ReadOnlyResolutionHints {

    String getHint();

    String getDnsName();

    String getIpAddress();

    String getCoreId();

}
