/*
 * Wraps a set of symptom references. OprSymptomReference compares by target id, so adding two
 * references to the same event keeps only one.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The symptoms of an event.
 */
public class OprSymptomList implements Serializable {

    private static final long serialVersionUID = -2311659568424075969L;

    private Set<OprSymptomReference> m_symptoms = new HashSet<OprSymptomReference>();

    public OprSymptomList() {
    }

    /**
     * Stores the given set itself, not a copy, and accepts null, which replaces the default empty
     * set.
     */
    public OprSymptomList(final Set<OprSymptomReference> symptoms) {
        m_symptoms = symptoms;
    }

    public Set<OprSymptomReference> getSymptoms() {
        return m_symptoms;
    }

    public void setSymptoms(final Set<OprSymptomReference> symptoms) {
        m_symptoms = symptoms;
    }
}
