/*
 * Wraps each PredefinedFilters factory in an ExpressionBuilder so that predefined filters can go
 * wherever the DSL expects a builder, such as Expression.filter, not, and, or and parenthesize.
 * The call to PredefinedFilters is made inside build(), not when the wrapper is created. So each
 * build() call asks PredefinedFilters again, and any error it raises surfaces at build time. The
 * class has no state, and each method forwards to the PredefinedFilters method of the same name.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.PredefinedFilters;

/**
 * Provides method for creating predefined filter expressions.
 */
public final class Predefined {

    /**
     * All members are static factories, so the private constructor stops anyone creating an
     * instance.
     */
    private Predefined() {
    }

    /**
     * Wrapping the result in a builder lets it be passed to Expression.not(ExpressionBuilder),
     * which needs a builder rather than a FilterExpression.
     */
    public static ExpressionBuilder notAssignedToAGroup() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                // This runs on every build(), not once, so two builds of the same wrapper call
                // PredefinedFilters twice.
                return PredefinedFilters.notAssignedToAGroup();
            }
        };
    }

    public static ExpressionBuilder notAssignedToAUser() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.notAssignedToAUser();
            }
        };
    }

    public static ExpressionBuilder assignedToAGroup() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.assignedToAGroup();
            }
        };
    }

    /**
     * Shortcuts has a method with the same name, but it returns a FilterExpression assembled from
     * properties, not a builder over PredefinedFilters.
     */
    public static ExpressionBuilder assignedToAUser() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.assignedToAUser();
            }
        };
    }

    public static ExpressionBuilder assignedToMyGroups() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.assignedToMyGroups();
            }
        };
    }

    /**
     * Takes no arguments; any per-user value is up to PredefinedFilters.assignedToMe() when
     * build() runs.
     */
    public static ExpressionBuilder assignedToMe() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.assignedToMe();
            }
        };
    }

    public static ExpressionBuilder assignedInOm() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.assignedInOm();
            }
        };
    }

    /**
     * Unlike most methods here, this one keeps the "is" prefix of its PredefinedFilters
     * counterpart, so both are named isAssignedInOmi.
     */
    public static ExpressionBuilder isAssignedInOmi() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.isAssignedInOmi();
            }
        };
    }

    public static ExpressionBuilder isAssigned() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.isAssigned();
            }
        };
    }

    /**
     * Like the other wrappers, this one adds no negation of its own; the whole condition comes
     * from the PredefinedFilters call.
     */
    public static ExpressionBuilder isNotAssignedToMeOrMyGroups() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.isNotAssignedToMeOrMyGroups();
            }
        };
    }

    public static ExpressionBuilder assignedToOthers() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.assignedToOthers();
            }
        };
    }

    public static ExpressionBuilder notAssignedInOmi() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.notAssignedInOmi();
            }
        };
    }

    /**
     * The last wrapper follows the same pattern: it returns a new anonymous builder on each call
     * and holds no reference to earlier results.
     */
    public static ExpressionBuilder notAssigned() {
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return PredefinedFilters.notAssigned();
            }
        };
    }
}
