package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.AbstractFilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterStatement;
import com.hp.opr.common.util.Assertions;

/**
 * This is the top level class for Custom Attributes statements.
 *
 */
public abstract class AbstractCaFilterStatement extends AbstractFilterExpression
                                                implements FilterStatement {
    private static final long serialVersionUID = -5138268813609427799L;

    /**
     * The custom attributes prefix name in the field.
     */
    public static final String CA_PREFIX = "customAttributes";

    private final String m_caName;

    /**
     * The ctor.
     *
     * @param caName the name of the custom attribute property. Can not be null.
     */
    protected AbstractCaFilterStatement(String caName) {
        Assertions.notNull(caName, "caName cannot be null!");
        // Strips the prefix and the one separator after it, so "customAttributes.color" and
        // "color" both store "color".
        m_caName = caName.startsWith(CA_PREFIX + ".") ? caName.substring(CA_PREFIX.length() + 1) : caName;
    }

    @Override
    public String getTargetProperty() {
        // Re-adds the prefix, so the target property is the same whichever form was passed in.
        return AbstractCaFilterStatement.CA_PREFIX + "." + m_caName;
    }

    /**
     * Get the Custom Attribute name (target property).
     *
     * @return the property name. Never null.
     */
    public String getCaName() {
        return m_caName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so two different statement kinds on the same attribute are never
        // equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        AbstractCaFilterStatement that = (AbstractCaFilterStatement) o;

        return m_caName.equals(that.m_caName);
    }

    @Override
    public int hashCode() {
        // Mixes the name into the superclass hash, matching what equals compares.
        int result = super.hashCode();
        result = 31 * result + m_caName.hashCode();
        return result;
    }
}
