package com.hp.opr.common.model;

import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.model.readonly.ReadOnlyEtiInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class extends the ID reference to the ETI value stored with the
 * lifecycle state. Additionally, information about the numeric value returned
 * by the ETI evaluation is available.
 * 
 */
public class EtiInfo extends IndicatorValueRef implements ReadOnlyEtiInfo {
    
    /**
     * Version id.
     */
    private static final long serialVersionUID = 1037036852949424219L;
    
    /**
     * The numeric result of ETI evaluation.
     */
    @XStreamAlias("numericValue")
    private Double m_numericValue;

    /**
     * An id to store the last value to which this indicator was set back.
     * This is the result of the evaluation of a reset value in ETI script
     * that was returned.
     */
    @XStreamAlias("resetValueId")
    private String m_resetValueId;

    /**
     * Creates empty instance.
     */
    public EtiInfo() {
        // Both the numeric value and the reset value id start as null.
        super();
    }

    /**
     * Creates new instance for an indicator value.
     * 
     * @param eiv
     *            the event indicator value
     */
    public EtiInfo(final EventIndicatorValue eiv) {
        // Only the superclass state comes from the indicator value. The numeric value and reset
        // value id stay null.
        super(eiv);
    }

    /**
     * Creates new ETI info.
     * 
     * @param orig
     *            {@link ReadOnlyEtiInfo}
     */
    public EtiInfo(final ReadOnlyEtiInfo orig) {
        // A null original is still passed to the superclass constructor. Only the two ETI fields
        // are guarded, and they then stay null.
        super(orig);
        if (orig != null) {
            m_numericValue = orig.getNumericValue();
            m_resetValueId = orig.getResetValueId();
        }
    }

    /**
     * Returns the numeric value returned by the ETI script.
     * 
     * @return {@link Double}
     */
    @Override
    public Double getNumericValue() {
        return m_numericValue;
    }

    /**
     * Sets numeric value
     * 
     * @param value
     *            numeric
     */
    public void setNumericValue(final Double value) {
        m_numericValue = value;
    }

    /**
     * Returns the value to reset the indicator to. If an ETI for an indicator
     * is evaluated and returns a reset value, this value is stored with the
     * lifecycle state.
     * 
     * @return {@link String}
     */
    @Override
    public String getResetValueId() {
        return m_resetValueId;
    }

    /**
     * Sets reset value Id.
     * 
     * @param id
     *            id or null
     */
    public void setResetValueId(final String id) {
        m_resetValueId = id;
    }
    
    /**
     * Creates a copy of ETI info instance if it is set.
     * 
     * @param orig
     *            eti info
     * @return copy of eti info if the original one was set.
     */
    public static EtiInfo create(final ReadOnlyEtiInfo orig) {
        // Null in gives null out, so callers can copy an optional value without their own check.
        if (orig != null) {
            return new EtiInfo(orig);
        }
        return null;
    }
}
