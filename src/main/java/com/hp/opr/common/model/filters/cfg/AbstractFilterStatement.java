package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.util.Assertions;

/**
 * This is the top level class for statements on one event property. The property name is kept as
 * given (e.g. "severity" or "relatedCi").
 */
public abstract class AbstractFilterStatement extends AbstractFilterExpression
                                              implements FilterStatement {
    private static final long serialVersionUID = 4617283590311724570L;

    private final String m_targetProperty;

    /**
     * The ctor.
     *
     * @param targetProperty the name of the property. Can not be null.
     */
    protected AbstractFilterStatement(final String targetProperty) {
        m_targetProperty = Assertions.notNull(targetProperty, "targetProperty cannot be null!");
    }

    @Override
    public String getTargetProperty() {
        return m_targetProperty;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so two different statement kinds on the same property are never
        // equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        final AbstractFilterStatement that = (AbstractFilterStatement) o;

        return m_targetProperty.equals(that.m_targetProperty);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_targetProperty.hashCode();
        return result;
    }
}
