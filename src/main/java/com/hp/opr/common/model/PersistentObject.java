/*
 * Base for persisted entities, whose identity is a UUID that is assigned randomly when none is
 * given, plus a version number left out of XStream output. equals and hashCode are final and
 * depend only on the id, so subclasses inherit identity-by-id semantics. Subclasses must supply
 * cloneForSerialization.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyObject;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.UUID;

import org.hibernate.type.Type;

public abstract class PersistentObject implements Serializable, ReadOnlyObject {
    private static final long serialVersionUID = 1068033266293451701L;

    @XStreamAlias("id")
    private UUID m_id;

    @XStreamOmitField
    private Integer m_version;

    public PersistentObject() {
        this(null);
    }

    /**
     * A null id gets a random UUID, so objects built with either constructor start with a non-null
     * id.
     */
    public PersistentObject(UUID id) {
        if (id == null) {
            m_id = UUID.randomUUID();
        } else {
            m_id = id;
        }
    }

    public abstract PersistentObject cloneForSerialization();

    public boolean enableChangeEvents() {
        return true;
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
    public Integer getVersion() {
        return m_version;
    }

    public void setVersion(Integer version) {
        m_version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersistentObject)) return false;

        PersistentObject other = (PersistentObject) o;
        // A null id never equals another object, though the same instance still equals itself
        // through the check above.
        if (this.m_id == null) {
            return false;
        }

        return this.m_id.equals(other.getId());
    }

    @Override
    public final int hashCode() {
        if (m_id != null) {
            return m_id.hashCode();
        }
        // Falls back to the identity hash only when the id was reset to null through setId.
        return super.hashCode();
    }

    /**
     * Dirty-checking hook with Hibernate's findDirty signature; always returns null.
     */
    public int[] findDirty(Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames,
            Type[] types) {
        return null;
    }
}
