/*
 * Gives a named long property the same deferred operator set as the int builder, creating LongIs*
 * expressions instead of Number* ones. Each method returns an anonymous ExpressionBuilder holding
 * its argument, and the expression is created only when build() is called. The choice between this
 * builder and the int one is fixed per property in Properties, and it decides which expression
 * classes a filter on that property uses.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.longint.LongIsEqualTo;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThanOrEquals;

/**
 * Builder for long based statements/operators.
 */
public class LongStatementBuilder extends StatementBuilder {

    /**
     * Creates a builder of a long statement for the given target property.
     * 
     * @param targetProperty the name of the filter property for which the statement is being build
     */
    public LongStatementBuilder(String targetProperty) {
        super(targetProperty);
    }

    /**
     * A primitive long parameter also accepts int literals by widening. Shortcuts passes 0L to the
     * assignedGroupId property anyway.
     */
    public ExpressionBuilder isEqualTo(final long l) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsEqualTo(getTargetProperty(), l);
            }
        });
    }

    /**
     * Picked when the caller passes an Argument<Long> instead of a literal; the Argument is
     * forwarded to LongIsEqualTo as it is.
     */
    public ExpressionBuilder isEqualTo(final Argument<Long> argument) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsEqualTo(getTargetProperty(), argument);
            }
        });
    }

    public ExpressionBuilder isOneIn(final Argument<Long[]> longs) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsOneIn(getTargetProperty(), longs);
            }
        });
    }

    /**
     * The captured Long[] is the caller's array, or a new one for a plain varargs call. It is read
     * only when build() runs, and an empty call yields an empty array.
     */
    public ExpressionBuilder isOneIn(final Long... longs) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsOneIn(getTargetProperty(), longs);
            }
        });
    }

    public ExpressionBuilder isGreaterThan(final long l) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsGreaterThan(getTargetProperty(), l);
            }
        });
    }

    /**
     * isSmallerThan(0L) and isGreaterThanOrEquals(0L) split every long value into two disjoint
     * ranges, and Shortcuts builds its assigned and unassigned checks on that split.
     */
    public ExpressionBuilder isSmallerThan(final long l) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsSmallerThan(getTargetProperty(), l);
            }
        });
    }

    public ExpressionBuilder isGreaterThanOrEquals(final long l) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsGreaterThanOrEquals(getTargetProperty(), l);
            }
        });
    }

    /**
     * The final parameter l stays fixed for the life of the returned builder.
     */
    public ExpressionBuilder isSmallerThanOrEquals(final long l) {
        return (new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new LongIsSmallerThanOrEquals(getTargetProperty(), l);
            }
        });
    }
}
