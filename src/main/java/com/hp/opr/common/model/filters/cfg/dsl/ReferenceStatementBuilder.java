package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.object.IsNull;

/**
 * Builder for complex statements. Complex statements contain property expressions that match the contained entity for which no special
 * statements are supported.
 * 
 */
public class ReferenceStatementBuilder extends StatementBuilder {

    /**
     * Creates a builder of a complex type statement for the given target property.
     * 
     * @param targetProperty the name of the filter property for which the statement is being build
     */
    public ReferenceStatementBuilder(String targetProperty) {
        super(targetProperty);
    }

    /**
     * Creates a filter expression that will return true only if the reference is not filled in.
     * 
     * @return statement builder that allows building an expression with the "is null" capability
     */
    public ExpressionBuilder isNull() {
        // Only a null check is offered. Each build creates a new IsNull for the target property.
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new IsNull(getTargetProperty());
            }
        });
    }
}
