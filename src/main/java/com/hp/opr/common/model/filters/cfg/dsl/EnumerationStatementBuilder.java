package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsEqualTo;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsOneIn;

import java.util.Arrays;
import java.util.List;

/**
 * Builder for enumeration statements.
 * 
 * @param <T> Java enumeration specific to the target property to which a statement is being build
 */
public class EnumerationStatementBuilder<T extends Enum<T>> extends StatementBuilder {
    /**
     * Creates a builder of an enumeration statement for the given target property.
     * 
     * @param targetProperty the name of the filter property for which the statement is being build
     */
    public EnumerationStatementBuilder(String targetProperty) {
        super(targetProperty);
    }

    /**
     * The varargs array is captured and only wrapped by Arrays.asList when build runs, so later
     * writes to it show in the built list. A null array makes build throw.
     */
    public ExpressionBuilder isOneIn(T... t) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                List<T> arguments = Arrays.asList(t);
                return new EnumIsOneIn<T>(getTargetProperty(), arguments);
            }
        });
    }

    /**
     * Each build creates a new EnumIsEqualTo for the captured constant.
     */
    public ExpressionBuilder isEqualTo(T t) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new EnumIsEqualTo<T>(getTargetProperty(), t);
            }
        });
    }
}
