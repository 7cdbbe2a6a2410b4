package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;

/**
 * Domain specific language (DSL) dedicated to building filter expressions using shorter and fewer
 * amount of code than when using just normal Java to achieve the same.
 * 
 * This class provides the capabilities of DSL that help in constructing filter expressions using the property or the custom attribute names as
 * well as the required operators and their arguments.
 * 
 * A {@link FilterExpression} can be built by providing an argument to an operator, giving the ability to build more advanced expressions by
 * aggregating and combining multiple expressions using the other operators like Not, And, Or and Bracket.
 */
public final class Expression {

    /**
     * No instances; the class only holds static DSL methods.
     */
    private Expression() {
    }

    /**
     * Builds the expression that will operate on the builder's target property.
     * 
     * @param builder builder of the filter expression specific to the attempted property
     * @return filter expression according to the builder parameter
     */
    public static FilterExpression filter(ExpressionBuilder builder) {
        // The builder runs here, once per call; the result is a finished expression.
        return builder.build();
    }

    /**
     * Builds the expression that will operate on the left side builder's target property.
     * 
     * @param leftSide builder of the filter expression left side
     * @param rightSide builder of the right side of the expression specific to the operator
     * @return filter expression according to the builder parameter
     */
    public static FilterExpression filter(ExpressionBuilder leftSide, BinaryOperatorBuilder rightSide) {
        // leftSide is built first and passed in as the left operand. Example: filter(a, and(b))
        // yields And(a, b), and filter(a, or(b)) yields Or(a, b).
        return rightSide.buildOperator(leftSide.build());
    }

    /**
     * Builds the expression that will operate on the previously built expression.
     * 
     * @param expression the previously built filter expression
     * @param builder builder of the operator applied to the expression
     * @return filter expression according to the builder parameter
     */
    public static FilterExpression filter(FilterExpression expression, BinaryOperatorBuilder builder) {
        // The already built expression becomes the left operand as given; this is how chains grow.
        // Example: filter(filter(a, and(b)), or(c)) yields Or(And(a, b), c).
        return builder.buildOperator(expression);
    }

    /**
     * @param builder builds the property expression
     * @see #filter(ExpressionBuilder)
     */
    public static FilterExpression filter(UnaryOperatorBuilder builder) {
        return builder.buildOperator();
    }

    /**
     * Allows to refer to a property or the variable using the type of its builder.
     * 
     * This can be used to extract the target property name as well as the properly typed builder allowing access to property value based
     * operators and the property flags for instance.
     * 
     * @param builder builder of the property value based expressions
     * @return the provided builder
     */
    public static <T extends StatementBuilder> T property(T builder) {
        // Returns the argument unchanged. Its only effect is that the static type T is kept, so
        // the caller gets the typed operators of that builder.
        return builder;
    }

    /**
     * Provides the capability of using a custom attribute instead of a property name.
     * 
     * The returned builder can be passed to {@link #property(StatementBuilder)} to construct expression with CA as a property operand.
     * 
     * @param caName name of the custom attribute used in the place of the property in filter expression
     * @return builder of the expression with a custom attribute operand
     */
    public static CaStatementBuilder customAttribute(String caName) {
        return new CaStatementBuilder(caName);
    }

    /**
     * @param expression filter expression with the And operator
     * @see #filter(FilterExpression, BinaryOperatorBuilder)
     * @see #filter(ExpressionBuilder, BinaryOperatorBuilder)
     */
    public static BinaryOperatorBuilder and(FilterExpression expression) {
        // The right operand was built by the caller. The same instance is used on every
        // buildOperator call.
        return new BinaryOperatorBuilder() {
            @Override
            public FilterExpression buildOperator(final FilterExpression left) {
                return new And(left, expression);
            }
        };
    }

    /**
     * @param expression builder of the filter expression with the And operator
     * @see #filter(FilterExpression, BinaryOperatorBuilder)
     * @see #filter(ExpressionBuilder, BinaryOperatorBuilder)
     */
    public static BinaryOperatorBuilder and(final ExpressionBuilder expression) {
        // The right operand is built anew on every buildOperator call, always after the left one.
        return new BinaryOperatorBuilder() {
            @Override
            public FilterExpression buildOperator(final FilterExpression left) {
                return new And(left, expression.build());
            }
        };
    }

    /**
     * @param expression filter expression with the Or operator
     * @see #filter(FilterExpression, BinaryOperatorBuilder)
     * @see #filter(ExpressionBuilder, BinaryOperatorBuilder)
     */
    public static BinaryOperatorBuilder or(FilterExpression expression) {
        // The right operand was built by the caller. The same instance is used on every
        // buildOperator call.
        return new BinaryOperatorBuilder() {
            @Override
            public FilterExpression buildOperator(final FilterExpression left) {
                return new Or(left, expression);
            }
        };
    }

    /**
     * @param expression builder of the filter expression with the Or operator
     * @see #filter(FilterExpression, BinaryOperatorBuilder)
     * @see #filter(ExpressionBuilder, BinaryOperatorBuilder)
     */
    public static BinaryOperatorBuilder or(final ExpressionBuilder expression) {
        // The right operand is built anew on every buildOperator call, always after the left one.
        return new BinaryOperatorBuilder() {
            @Override
            public FilterExpression buildOperator(final FilterExpression left) {
                return new Or(left, expression.build());
            }
        };
    }

    /**
     * Constructs a filter expression that will be executed as if it was constructed with the usage of a parentheses or brackets.
     * 
     * @param builder filter expression builder to be placed in parentheses.
     * @return bracketed filter expression
     */
    public static FilterExpression parenthesize(ExpressionBuilder builder) {
        // Builds immediately. Only the single expression from the builder is placed inside the
        // Bracket.
        return new Bracket(builder.build());
    }

    /**
     * Constructs a filter expression that will be executed as if it was constructed with the usage of a parentheses or brackets.
     * 
     * @param leftSide filter expression builder to be placed in parentheses.
     * @param rightSide right hand side binary operator combined with the left side inside the parentheses
     * @return bracketed filter expression
     */
    public static FilterExpression parenthesize(final ExpressionBuilder leftSide, final BinaryOperatorBuilder rightSide) {
        // The wrapping builder runs at once inside parenthesize(builder). The result is
        // Bracket(rightSide applied to leftSide), the same tree that bracketed returns.
        return parenthesize(new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return rightSide.buildOperator(leftSide.build());
            }
        });
    }

    /**
     * @param builder builder of the filter expression
     * @see Expression#not(ExpressionBuilder, BinaryOperatorBuilder)
     * @see Expression#not(ExpressionBuilder)
     */
    public static ExpressionBuilder not(final ExpressionBuilder builder) {
        // Unlike the two-argument form, this returns a builder. The inner builder runs only when
        // this one is built, so it can be passed to and(ExpressionBuilder) or
        // or(ExpressionBuilder).
        return new ExpressionBuilder() {
            @Override
            public FilterExpression build() {
                return new Not(builder.build());
            }
        };
    }

    /**
     * @param expression builder of the filter expression
     * @param rightSide the second part of the negated filter expression (logical combination with the left side)
     * @see Expression#not(ExpressionBuilder, BinaryOperatorBuilder)
     * @see Expression#not(ExpressionBuilder)
     */
    public static FilterExpression not(ExpressionBuilder expression, BinaryOperatorBuilder rightSide) {
        // Negates the whole combination, not just the left side. Example: not(a, or(b)) yields
        // Not(Or(a, b)).
        return new Not(rightSide.buildOperator(expression.build()));
    }

    /**
     * Builds filter expression from the provided property filter expression and combines it with the right side operator
     * 
     * @param leftSide builder of the filter expression left side
     * @param rightSide right hand side binary operator to be placed after the builded left side expression
     * @return bracketed filter expression
     */
    public static FilterExpression bracketed(final ExpressionBuilder leftSide, final BinaryOperatorBuilder rightSide) {
        // Gives the same tree as parenthesize(leftSide, rightSide).
        return new Bracket(rightSide.buildOperator(leftSide.build()));
    }

}
