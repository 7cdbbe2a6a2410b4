package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.FilterExpression;

/**
 * Base builder to be used to build statements based on property constraints.
 * 
 * StatementBuilder should never be used directly. Derived builders to use based on the property statement types:
 * <ul>
 * <li>{@link BooleanStatementBuilder}</li>
 * <li>{@link CaStatementBuilder}</li>
 * <li>{@link CiRefStatementBuilder}</li>
 * <li>{@link CollectionStatementBuilder}</li>
 * <li>{@link EnumerationStatementBuilder}</li>
 * <li>{@link IntegerStatementBuilder}</li>
 * <li>{@link LongStatementBuilder}</li>
 * <li>{@link DateStatementBuilder}</li>
 * <li>{@link StringStatementBuilder}</li>
 * <li>{@link ReferenceStatementBuilder}</li>
 * </ul>
 */
public class StatementBuilder {

    /**
     * Stored as given; it is never checked for null.
     */
    private final String m_targetProperty;

    /**
     * Creates a statement builder with the provided target property.
     * 
     * @param targetProperty the name of the filter property for which the statement is being build
     */
    protected StatementBuilder(String targetProperty) {
        // Protected, so only subclasses and this package can create one.
        m_targetProperty = targetProperty;
    }

    public String getTargetProperty() {
        return m_targetProperty;
    }

    /**
     * Creates the expression that matches the statement value to any value (including null).
     * 
     * @return the matching expression
     */
    public ExpressionBuilder anyValue() {
        // The target property is not used. Any() is built without it and also matches null.
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new Any();
            }
        });
    }
}
