/*
 * Holds an indicator id and an optional value id as strings. It can be built from an indicator
 * value, from an indicator alone, or from another read-only reference.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.model.readonly.ReadOnlyIndicatorValueRef;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Describes an EventIndicator and possibly EventIndicatorValue
 */
public class IndicatorValueRef implements ReadOnlyIndicatorValueRef, Serializable {

    private static final long serialVersionUID = -327868377952075341L;

    @XStreamAlias("indicatorId")
    private String m_indicatorId;

    @XStreamAlias("valueId")
    private String m_valueId;

    public IndicatorValueRef() {
    }

    /**
     * Takes the indicator id from the value's own indicator, so the pair always names a value
     * together with its owner.
     */
    public IndicatorValueRef(EventIndicatorValue eiv) {
        m_indicatorId = eiv.getIndicator().getId();
        m_valueId = eiv.getId();
    }

    /**
     * A null value id marks a reference to the indicator as a whole.
     */
    public IndicatorValueRef(EventIndicator eti) {
        m_indicatorId = eti.getId();
        m_valueId = null;
    }

    /**
     * A null source gives a reference with both ids null instead of throwing.
     */
    public IndicatorValueRef(ReadOnlyIndicatorValueRef orig) {
        if (orig != null) {
            m_indicatorId = orig.getIndicatorId();
            m_valueId = orig.getValueId();
        }
    }

    @Override
    public String getIndicatorId() {
        return m_indicatorId;
    }

    public void setIndicatorId(String definitionId) {
        m_indicatorId = definitionId;
    }

    @Override
    public String getValueId() {
        return m_valueId;
    }

    public void setValueId(String valueId) {
        m_valueId = valueId;
    }
}
