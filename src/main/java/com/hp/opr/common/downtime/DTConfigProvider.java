package com.hp.opr.common.downtime;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.downtime.DowntimeConfiguration;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Access to downtime configurations, at most one per downtime category. A null category ID stands
 * for the default configuration.
 */
public interface DTConfigProvider {

    /**
     * Stores a new configuration for the category and returns it. A null dtCatId creates the
     * default configuration.
     */
    DowntimeConfiguration addDTConfig(Integer dtCatId, Set<String> stepNames, LifecycleState dtLifecycleState, boolean showConfirmDialog);

    /**
     * Updates the properties in the database.
     */
    void updateDTConfig(DowntimeConfiguration dtConfig);

    /**
     * Deletes the given {@link DowntimeConfiguration} from the database
     */
    void deleteDTConfig(DowntimeConfiguration dtConfig);

    List<DowntimeConfiguration> getAllDowntimeConfigurations();

    DowntimeConfiguration getDowntimeConfiguration(UUID id);

    List<String> getPossibleStepNames();

    /**
     * Returns the {@link DowntimeConfiguration}, that contains the settings for the given downtime category.
     * @param downtimeCategoryId ID of the downtime category
     * @return null, if there is no downtime configuration for the category
     */
    DowntimeConfiguration getDowntimeConfiguration(Integer downtimeCategoryId);

    /**
     * Returns merged configuration for all categories, using logical AND for confirmation dialog and intersection
     * for notification steps.
     */
    DowntimeConfiguration getCombinedDowntimeConfiguration(Collection<Integer> ciDowntimeCategory);
}
