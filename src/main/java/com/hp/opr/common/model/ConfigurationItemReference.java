/*
 * Holds a reference to a configuration item as a pair of id and type strings, built from the two
 * values directly or copied from any ReadOnlyCIReference. equals and hashCode both use exactly
 * these two fields and treat null as a value of its own, so references work as keys in hash maps
 * and sets. The no-arg constructor leaves both fields null.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyCIReference;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Reference to a configuration item by its id and type. Two references are equal when both id and
 * type are equal.
 */
public class ConfigurationItemReference implements Serializable, ReadOnlyCIReference {
    private static final long serialVersionUID = 2748316954405712236L;

    private String m_id;
    private String m_type;

    /**
     * For Hibernate.
     */
    public ConfigurationItemReference() {
        // NOP
    }

    public ConfigurationItemReference(String id, String type) {
        m_id = id;
        m_type = type;
    }

    /**
     * orig must not be null; use create() when it may be.
     */
    public ConfigurationItemReference(ReadOnlyCIReference orig) {
        // A null orig throws a NullPointerException here at orig.getId().
        this(orig.getId(), orig.getType());
    }

    @Override
    public String getId() {
        return m_id;
    }

    @Override
    public String getType() {
        return m_type;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with null counting as 0. For example,
        // both null gives 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_id == null) ? 0 : m_id.hashCode());
        result = prime * result + ((m_type == null) ? 0 : m_type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class must match, so a subclass or another ReadOnlyCIReference implementation
        // is never equal to this one, even with the same id and type.
        if (getClass() != obj.getClass()) return false;
        ConfigurationItemReference other = (ConfigurationItemReference) obj;
        if (m_id == null) {
            if (other.m_id != null) return false;
        } else if (!m_id.equals(other.m_id)) return false;
        if (m_type == null) {
            if (other.m_type != null) return false;
        } else if (!m_type.equals(other.m_type)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints the id and then the type, with no field names.
        return new ToStringBuilder(this).append(getId()).append(getType()).toString();
    }

    public static ConfigurationItemReference create(ReadOnlyCIReference orig) {
        if (orig != null) {
            // Returns null for null input, where the copy constructor would throw.
            return new ConfigurationItemReference(orig);
        }
        return null;
    }
}
