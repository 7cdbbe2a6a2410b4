/*
 * Persists a candidate correlation between a cause and a symptom, both referenced by UUID,
 * together with a correlator id, a type, a weight and a creation time. Values are set once through
 * the full constructor. The setters are private, so outside this class only reflection can change
 * them. Instances opt out of change events and serialize as themselves without a copy.
 */
package com.hp.opr.common.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.UUID;

@XStreamAlias("potentialCorrelation")
public class PotentialCorrelation extends PersistentObject {
    private static final long serialVersionUID = -4461733841345594269L;

    @XStreamAlias("causeId")
    private UUID m_causeId;

    @XStreamAlias("symptomId")
    private UUID m_symptomId;

    @XStreamAlias("correlationType")
    private CorrelationType m_correlationType;

    @XStreamAlias("correlatorId")
    private UUID m_correlatorId;

    @XStreamAlias("weight")
    private CorrelationWeight m_correlationWeight;

    @XStreamAlias("timeCorrelationCreated")
    private Date m_timeCreated;

    /**
     * The no-argument form gets a random id from PersistentObject and leaves every correlation
     * field null.
     */
    public PotentialCorrelation() {
        super();
    }

    public PotentialCorrelation(UUID id, UUID causeId, UUID symptomId, UUID correlatorId, CorrelationType correlationType,
            CorrelationWeight correlationWeight, Date timeCreated) {
        // A null id lets PersistentObject generate a random one.
        super(id);
        m_causeId = causeId;
        m_symptomId = symptomId;
        m_correlatorId = correlatorId;
        m_correlationType = correlationType;
        m_correlationWeight = correlationWeight;
        m_timeCreated = timeCreated;
    }

    public UUID getCauseId() {
        return m_causeId;
    }

    private void setCauseId(UUID causeId) {
        m_causeId = causeId;
    }

    public UUID getSymptomId() {
        return m_symptomId;
    }

    private void setSymptomId(UUID symptomId) {
        m_symptomId = symptomId;
    }

    public CorrelationType getCorrelationType() {
        return m_correlationType;
    }

    private void setCorrelationType(CorrelationType correlationType) {
        m_correlationType = correlationType;
    }

    public UUID getCorrelatorId() {
        return m_correlatorId;
    }

    private void setCorrelatorId(UUID correlatorId) {
        m_correlatorId = correlatorId;
    }

    public CorrelationWeight getCorrelationWeight() {
        return m_correlationWeight;
    }

    private void setCorrelationWeight(CorrelationWeight correlationWeight) {
        m_correlationWeight = correlationWeight;
    }

    public Date getTimeCreated() {
        return m_timeCreated;
    }

    private void setTimeCreated(Date timeCreated) {
        m_timeCreated = timeCreated;
    }

    /**
     * Returning false opts this type out of the change events that the PersistentObject default of
     * true enables.
     */
    @Override
    public boolean enableChangeEvents() {
        return false;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        return this;
    }
}
