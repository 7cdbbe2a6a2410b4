package com.hp.opr.common.store;

import com.hp.opr.common.model.downtime.DowntimeConfiguration;

import java.util.List;
import java.util.UUID;

/**
 * getDTConfig is overloaded by UUID database id and Integer internal id. An int argument autoboxes
 * to the Integer form.
 */
public interface DowntimeAccess {

    void addDTConfig(DowntimeConfiguration config);

    void updateDTConfig(DowntimeConfiguration config);

    void deleteDTConfig(DowntimeConfiguration config);

    List<DowntimeConfiguration> getAllDtConfigs();

    /**
     * 
     * @param id - db id of downtime
     * @return - the downtime configuration
     */
    public DowntimeConfiguration getDTConfig(UUID id);

    /**
     * 
     * @param id - internal id of downtime
     * @return - the downtime configuration
     */
    DowntimeConfiguration getDTConfig(Integer id);

}
