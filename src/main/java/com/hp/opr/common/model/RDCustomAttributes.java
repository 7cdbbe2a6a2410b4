/*
 * A plain holder pairing a CompositeId with one string value, with no equality, serialization or
 * validation logic.
 */
package com.hp.opr.common.model;

public class RDCustomAttributes {
    private CompositeId m_id;

    private String m_elt;

    public CompositeId getId() {
        return m_id;
    }

    public void setId(CompositeId id) {
        this.m_id = id;
    }

    public String getElt() {
        return m_elt;
    }

    public void setElt(String elt) {
        this.m_elt = elt;
    }

}
