/*
 * Turns comparisons on one named int property into deferred filter builders. Each operator method
 * captures its argument in an anonymous ExpressionBuilder, and the matching Number* expression is
 * created only when build() runs, usually through Expression.filter. Nothing is checked here, and
 * every build() call creates a new expression object, so one returned builder can be built more
 * than once.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsOneIn;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThanOrEquals;

/**
 * Builder for integer based statements/operators.
 */
public class IntegerStatementBuilder extends StatementBuilder {
    /**
     * Creates a builder of an integer statement for the given target property.
     * 
     * @param targetProperty the name of the filter property for which the statement is being build
     */
    public IntegerStatementBuilder(String targetProperty) {
        // The base class keeps the name in a final field, and every build() reads it back through
        // getTargetProperty().
        super(targetProperty);
    }

    /**
     * Only the final parameter and the fixed property name are captured, so repeated build() calls
     * create expressions from the same values.
     */
    public ExpressionBuilder isEqualTo(final int i) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsEqualTo(getTargetProperty(), i);
            }
        });
    }

    /**
     * Overload resolution picks this method only when the caller passes an Argument<Integer>; an
     * int literal goes to isEqualTo(int). The Argument object is passed to NumberIsEqualTo as it
     * is.
     */
    public ExpressionBuilder isEqualTo(final Argument<Integer> argument) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsEqualTo(getTargetProperty(), argument);
            }
        });
    }

    public ExpressionBuilder isOneIn(final Argument<Integer[]> integers) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsOneIn(getTargetProperty(), integers);
            }
        });
    }

    /**
     * The varargs array is captured by reference, so changing an Integer[] the caller passed in
     * before build() changes what is built. A call with no values passes an empty array.
     */
    public ExpressionBuilder isOneIn(final Integer... integers) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsOneIn(getTargetProperty(), integers);
            }
        });
    }

    /**
     * Strict bound. Shortcuts pairs isSmallerThan(0) with isGreaterThanOrEquals(0), so the two
     * cover complementary ranges of the id.
     */
    public ExpressionBuilder isGreaterThan(final int i) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsGreaterThan(getTargetProperty(), i);
            }
        });
    }

    public ExpressionBuilder isSmallerThan(final int i) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsSmallerThan(getTargetProperty(), i);
            }
        });
    }

    /**
     * The inclusive bound has its own expression type rather than being expressed through
     * isGreaterThan.
     */
    public ExpressionBuilder isGreaterThanOrEquals(final int i) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsGreaterThanOrEquals(getTargetProperty(), i);
            }
        });
    }

    public ExpressionBuilder isSmallerThanOrEquals(final int i) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new NumberIsSmallerThanOrEquals(getTargetProperty(), i);
            }
        });
    }
}
