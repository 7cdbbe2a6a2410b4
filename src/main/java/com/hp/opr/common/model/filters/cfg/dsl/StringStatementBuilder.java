/*
 * Builds string-comparison filter expressions for the one target property given to the
 * constructor. Each operator method returns a small builder. Calling build() on it gives the
 * case-sensitive expression, and calling ignoreCase().build() gives the case-insensitive one. The
 * negated variants wrap the result in Not. The inner builders are non-static, so at build time
 * they read the target property of the enclosing instance through getTargetProperty(). Every
 * build() call creates a fresh expression, and nothing is cached.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.string.StringContains;
import com.hp.opr.common.model.filters.cfg.string.StringContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.filters.cfg.string.StringEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringIsEmpty;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneIn;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringLike;
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase;

import java.util.Arrays;
import java.util.Collection;

public class StringStatementBuilder extends StatementBuilder
{
    public StringStatementBuilder( String targetProperty )
    {
        super( targetProperty );
    }

    /**
     * Not negated: build() yields StringEquals, and ignoreCase().build() yields
     * StringEqualsIgnoreCase.
     */
    public IgnoreCaseBuilder isEqualTo( String s )
    {
        return new EqualsIgnoreCaseBuilder( s );
    }

    /**
     * Same as isEqualTo, but the result is wrapped in Not; for example, isNotEqualTo("a").build()
     * gives Not(StringEquals(property, "a")).
     */
    public IgnoreCaseBuilder isNotEqualTo( String s )
    {
        return new EqualsIgnoreCaseBuilder( s, true );
    }

    /**
     * Offers no ignore-case or negated form; the argument is final so the anonymous builder can
     * capture it, and each build() returns a new StringLike.
     */
    public ExpressionBuilder like( final String s )
    {
        return new ExpressionBuilder()
        {
            @Override
            public FilterExpression build()
            {
                return new StringLike( getTargetProperty(), s );
            }
        };
    }

    public IgnoreCaseBuilder contains( String s )
    {
        return new ContainsIgnoreCaseBuilder( s, false );
    }

    /**
     * Negated contains: build() yields Not(StringContains), and ignoreCase().build() yields
     * Not(StringContainsIgnoreCase).
     */
    public IgnoreCaseBuilder doesNotContains( String s )
    {
        return new ContainsIgnoreCaseBuilder( s, true );
    }

    public IgnoreCaseBuilder matches( String s )
    {
        return new MatchesIgnoreCaseBuilder( s, false );
    }

    public IgnoreCaseBuilder doesNotMatch( String s )
    {
        return new MatchesIgnoreCaseBuilder( s, true );
    }

    /**
     * Arrays.asList makes a fixed-size list view over the varargs array, so changes the caller
     * makes to that array afterwards appear in the collection handed to later build() calls.
     */
    public IgnoreCaseBuilder isOneIn( String... s )
    {
        return new OneInIgnoreCaseBuilder( false, s );
    }

    public IgnoreCaseBuilder isNotOneIn( String... s )
    {
        return new OneInIgnoreCaseBuilder( true, s );
    }

    /**
     * Takes no argument and has no ignore-case or negated variant.
     */
    public ExpressionBuilder isEmpty()
    {
        return new ExpressionBuilder()
        {
            @Override
            public FilterExpression build()
            {
                return new StringIsEmpty( getTargetProperty() );
            }
        };
    }

    /**
     * Shared logic for the case-switchable operators. It stores the argument and the negation
     * flag, and decides only whether to wrap in Not. Subclasses choose which concrete expression
     * to create for each case mode. T is a single String or a Collection of them.
     */
    private abstract class AbstractIgnoreCaseBuilder<T> implements IgnoreCaseBuilder
    {
        protected final T   m_argument;
        protected final boolean m_negated;

        private AbstractIgnoreCaseBuilder( boolean negated, T argument )
        {
            m_negated = negated;
            m_argument = argument;
        }

        @Override
        public ExpressionBuilder ignoreCase()
        {
            return new ExpressionBuilder()
            {
                @Override
                public FilterExpression build()
                {
                    FilterExpression expression;
                    // Negation is applied to the already-built comparison, so Not always wraps the
                    // whole case-insensitive test.
                    if ( m_negated )
                    {
                        expression = new Not( createIgnoreCase( getTargetProperty(), m_argument ) );
                    }
                    else
                    {
                        expression = createIgnoreCase( getTargetProperty(), m_argument );
                    }
                    return expression;
                }
            };
        }

        /**
         * Reached when the caller skips ignoreCase(), which makes case-sensitive matching the
         * default.
         */
        @Override
        public FilterExpression build()
        {
            FilterExpression expression;
            if ( m_negated )
            {
                expression = new Not( createRespectCase( getTargetProperty(), m_argument ) );
            }
            else
            {
                expression = createRespectCase( getTargetProperty(), m_argument );
            }
            return expression;
        }

        /**
         * The two factories receive the target property and argument that the base class hands
         * them; each call must return a new expression.
         */
        protected abstract FilterExpression createIgnoreCase( String targetProperty, T argument );
        protected abstract FilterExpression createRespectCase( String targetProperty, T argument );
    }

    private class EqualsIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<String>
    {
        /**
         * The one-argument form means not negated; it lets isEqualTo omit the flag.
         */
        public EqualsIgnoreCaseBuilder( String argument )
        {
            this( argument, false );
        }

        public EqualsIgnoreCaseBuilder( String argument, boolean negated )
        {
            // The base constructor takes (negated, argument), the reverse of this constructor's
            // parameter order.
            super( negated, argument );
        }

        @Override
        protected FilterExpression createIgnoreCase( String targetProperty, String argument )
        {
            return new StringEqualsIgnoreCase( targetProperty, argument );
        }

        @Override
        protected FilterExpression createRespectCase( String targetProperty, String argument )
        {
            return new StringEquals( targetProperty, argument );
        }
    }

    private class ContainsIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<String>
    {
        public ContainsIgnoreCaseBuilder( String argument, boolean negated )
        {
            super( negated, argument );
        }

        @Override
        protected FilterExpression createIgnoreCase( String targetProperty, String argument )
        {
            // The parameters and the fields hold the same values here, because the base class
            // passes getTargetProperty() and m_argument in.
            return new StringContainsIgnoreCase( getTargetProperty(), m_argument );
        }

        @Override
        protected FilterExpression createRespectCase( String targetProperty, String argument )
        {
            return new StringContains( getTargetProperty(), m_argument );
        }
    }

    private class MatchesIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<String>
    {
        public MatchesIgnoreCaseBuilder( String argument, boolean negated )
        {
            super( negated, argument );
        }

        @Override
        protected FilterExpression createIgnoreCase( String targetProperty, String argument )
        {
            return new StringMatchesIgnoreCase( getTargetProperty(), m_argument );
        }

        @Override
        protected FilterExpression createRespectCase( String targetProperty, String argument )
        {
            return new StringMatches( getTargetProperty(), m_argument );
        }
    }

    private class OneInIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<Collection<String>>
    {
        /**
         * negated comes first because a varargs parameter has to be last.
         */
        public OneInIgnoreCaseBuilder( boolean negated, String... argument )
        {
            super( negated, Arrays.asList( argument ) );
        }

        @Override
        protected FilterExpression createIgnoreCase( String targetProperty, Collection<String> argument )
        {
            return new StringIsOneInIgnoreCase( getTargetProperty(), m_argument );
        }

        @Override
        protected FilterExpression createRespectCase( String targetProperty, Collection<String> argument )
        {
            return new StringIsOneIn( getTargetProperty(), m_argument );
        }
    }
}
