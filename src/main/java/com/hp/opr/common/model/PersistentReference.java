/*
 * Holds just the UUID of another persistent object, so a reference can be stored and serialized
 * without the object itself. equals and hashCode use only the id. Unlike PersistentObject, no id
 * is generated, so a reference may carry null.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyObject;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.UUID;

public class PersistentReference implements ReadOnlyObjectReference, Serializable {
    private static final long serialVersionUID = 4436533759952350272L;

    @XStreamAlias("id")
    private UUID m_id;

    public PersistentReference() {
        this((UUID) null);
    }

    /**
     * Both copy constructors read getId() from the argument, so a null argument throws
     * NullPointerException.
     */
    public PersistentReference(ReadOnlyObjectReference entity) {
        this(entity.getId());
    }

    public PersistentReference(ReadOnlyObject entity) {
        this(entity.getId());
    }

    public PersistentReference(UUID id) {
        m_id = id;
    }

    @Override
    public UUID getId() {
        return m_id;
    }

    @SuppressWarnings("unused") // used by Hibernate
    private void setId(UUID id) {
        m_id = id;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersistentReference)) return false;

        PersistentReference other = (PersistentReference) o;
        // A reference with a null id equals nothing but itself, while hashCode maps it to 0.
        if (this.m_id == null) {
            return false;
        }

        return this.m_id.equals(other.getId());
    }

    @Override
    public final int hashCode() {
        return (m_id == null) ? 0 : m_id.hashCode();
    }
}
