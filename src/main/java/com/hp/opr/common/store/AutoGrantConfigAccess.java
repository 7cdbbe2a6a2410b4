/*
 * Reads and stores the auto-grant configuration, fetched without any key.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.csa.AutoGrantConfig;

public interface AutoGrantConfigAccess {

    AutoGrantConfig getAutoGrantConfig();

    void storeOrUpdateAutoGrantConfig(AutoGrantConfig autoGrantConfig);


}
