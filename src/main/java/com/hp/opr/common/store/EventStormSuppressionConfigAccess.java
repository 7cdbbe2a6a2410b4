package com.hp.opr.common.store;

import com.hp.opr.common.model.stormsuppression.BaseConfig;

/**
 * Storage of the storm suppression configuration held as a BaseConfig.
 */
public interface EventStormSuppressionConfigAccess {

    void save(BaseConfig cfg);

    void update(BaseConfig cfg);

    void delete(BaseConfig cfg);

    /**
     * Will always return one configuration, with the id from Constants.
     */
    BaseConfig getConfig();

}
