package com.hp.opr.common.store;

import com.hp.opr.common.model.PotentialCorrelation;

import java.util.List;
import java.util.UUID;

/**
 * Storage of potential cause/symptom links between events.
 */
public interface PotentialCorrelationAccess {
    List<PotentialCorrelation> getPotentialCauses(UUID symptomId);

    List<PotentialCorrelation> getAllPotentialCorrelations();

    /**
     * Adds the link unless one with the same cause, symptom and correlator is stored.
     */
    void addPotentialCorrelation(PotentialCorrelation potentialCorrelation);

    void removePotentialCorrelation(PotentialCorrelation potentialCorrelation);

    void removePotentialCorrelation(UUID causeId, UUID symptomId, UUID correlatorId);

    void removePotentialCause(UUID causeId, UUID symptomId);

    void removeAllPotentialCauses(UUID symptomId);
}
