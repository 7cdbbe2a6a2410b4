package com.hp.opr.common.store;

import com.hp.opr.common.model.premigration.timeexpectation.MeasurementType;

import java.util.Map;

/**
 * The row counts that the migration time is estimated from.
 */
public interface MigrationTimeExpectationAccess {
    Map<MeasurementType, Long> getMeasurements();
}
