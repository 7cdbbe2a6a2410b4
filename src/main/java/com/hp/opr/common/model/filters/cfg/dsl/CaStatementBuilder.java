/*
 * Fluent DSL step for string-valued ca properties. Most methods return an IgnoreCaseBuilder that
 * remembers the argument and a negation flag. The caller then calls build for the case-sensitive
 * statement, or ignoreCase and then build for the case-insensitive one, and a set flag wraps the
 * result in Not. like and isEmpty skip that choice, and every statement is created lazily inside
 * build.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.ca.CaContains;
import com.hp.opr.common.model.filters.cfg.ca.CaContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.ca.CaEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneIn;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaLike;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
import com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase;

import java.util.Arrays;
import java.util.Collection;

/**
 * this builder allows you to compose the following filter expressions:
 * <ul>
 *   <li>ca_is_equal_to (with ignore case options)</li>
 *   <li>ca_is_not_equal_to (with ignore case options)</li>
 *   <li>ca_contains (with ignore case options)</li>
 *   <li>ca_does_not_contain (with ignore case options)</li>
 *   <li>ca_matches (with ignore case options)</li>
 *   <li>ca_does_not_match (with ignore case options)</li>
 *   <li>ca_is_one_in (with ignore case options)</li>
 *   <li>ca_is_not_one_in (with ignore case options)</li>
 *   <li>ca_like</li>
 *   <li>ca_is_empty</li>
 * </ul>
 */
public class CaStatementBuilder extends StatementBuilder {
  public CaStatementBuilder(String targetProperty) {
    super(targetProperty);
  }

  /**
   * Case choice is deferred: isEqualTo("x").build() yields CaEquals(prop, "x"), while
   * isEqualTo("x").ignoreCase().build() yields CaEqualsIgnoreCase(prop, "x").
   */
  public IgnoreCaseBuilder isEqualTo(String s) {
    return new EqualsIgnoreCaseBuilder(s);
  }

  /**
   * Negation is done by wrapping, not by a separate statement type: isNotEqualTo("x").build()
   * yields Not(CaEquals(prop, "x")).
   */
  public IgnoreCaseBuilder isNotEqualTo(String s) {
    return new EqualsIgnoreCaseBuilder(s, true);
  }

  /**
   * like has no ignore-case variant, so a plain ExpressionBuilder is returned.
   */
  public ExpressionBuilder like(final String s) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new CaLike(getTargetProperty(), s);
      }
    };
  }

  public IgnoreCaseBuilder contains(final String s) {
    return new ContainsIgnoreCaseBuilder(s, false);
  }

  public IgnoreCaseBuilder doesNotContain(final String s) {
    return new ContainsIgnoreCaseBuilder(s, true);
  }

  public IgnoreCaseBuilder matches(final String s) {
    return new MatchesIgnoreCaseBuilder(s, false);
  }

  public IgnoreCaseBuilder doesNotMatch(final String s) {
    return new MatchesIgnoreCaseBuilder(s, true);
  }

  /**
   * Arrays.asList gives a fixed-size list backed by the same array. A caller who passes an
   * explicit array and changes it before build sees the change in the statement, and calling with
   * no arguments gives an empty list.
   */
  public IgnoreCaseBuilder isOneIn(final String... s) {
    return new OneInIgnoreCaseBuilder(false, s);
  }

  public IgnoreCaseBuilder isNotOneIn(final String... s) {
    return new OneInIgnoreCaseBuilder(true, s);
  }

  /**
   * Only the positive form is offered; this builder has no negated isEmpty counterpart.
   */
  public ExpressionBuilder isEmpty() {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new CaIsEmpty(getTargetProperty());
      }
    };
  }

  /**
   * Shared base for the ignore-case choice. As a non-static inner class it reads getTargetProperty
   * from the enclosing CaStatementBuilder. Subclasses only supply the two factory methods, and
   * this class applies the negation on both paths.
   */
  private abstract class AbstractIgnoreCaseBuilder<T> implements IgnoreCaseBuilder {
    protected final T m_argument;
    protected final boolean m_negated;

    private AbstractIgnoreCaseBuilder(boolean negated, T argument) {
      m_negated = negated;
      m_argument = argument;
    }

    /**
     * Returns a new ExpressionBuilder on each call; the case-insensitive factory runs only when
     * that builder's build is invoked.
     */
    @Override
    public ExpressionBuilder ignoreCase() {
      return new ExpressionBuilder() {
        @Override
        public FilterExpression build() {
          FilterExpression expression;
          if (m_negated) {
            expression = new Not(createIgnoreCase(getTargetProperty(), m_argument));
          } else {
            expression = createIgnoreCase(getTargetProperty(), m_argument);
          }
          return expression;
        }
      };
    }

    /**
     * Case-sensitive path, used when the caller never calls ignoreCase; it mirrors the ignoreCase
     * branch through createRespectCase.
     */
    @Override
    public FilterExpression build() {
      FilterExpression expression;
      if (m_negated) {
        expression = new Not(createRespectCase(getTargetProperty(), m_argument));
      } else {
        expression = createRespectCase(getTargetProperty(), m_argument);
      }
      return expression;
    }

    protected abstract FilterExpression createIgnoreCase(String targetProperty, T argument);

    protected abstract FilterExpression createRespectCase(String targetProperty, T argument);
  }

  private class EqualsIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<String> {
    public EqualsIgnoreCaseBuilder(String argument) {
      // Single-argument form used by isEqualTo, defaulting to not negated.
      this(argument, false);
    }

    public EqualsIgnoreCaseBuilder(String argument, boolean negated) {
      super(negated, argument);
    }

    @Override
    protected FilterExpression createIgnoreCase(String targetProperty, String argument) {
      return new CaEqualsIgnoreCase(targetProperty, argument);
    }

    @Override
    protected FilterExpression createRespectCase(String targetProperty, String argument) {
      return new CaEquals(targetProperty, argument);
    }
  }

  private class ContainsIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<String> {
    public ContainsIgnoreCaseBuilder(String argument, boolean negated) {
      super(negated, argument);
    }

    @Override
    protected FilterExpression createIgnoreCase(String targetProperty, String argument) {
      // The parameters go unused, but getTargetProperty() and m_argument are the same values the
      // base class passes in, so the result is identical.
      return new CaContainsIgnoreCase(getTargetProperty(), m_argument);
    }

    @Override
    protected FilterExpression createRespectCase(String targetProperty, String argument) {
      return new CaContains(getTargetProperty(), m_argument);
    }
  }

  private class MatchesIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<String> {
    public MatchesIgnoreCaseBuilder(String argument, boolean negated) {
      super(negated, argument);
    }

    @Override
    protected FilterExpression createIgnoreCase(String targetProperty, String argument) {
      return new CaMatchesIgnoreCase(getTargetProperty(), m_argument);
    }

    @Override
    protected FilterExpression createRespectCase(String targetProperty, String argument) {
      return new CaMatches(getTargetProperty(), m_argument);
    }
  }

  private class OneInIgnoreCaseBuilder extends AbstractIgnoreCaseBuilder<Collection<String>> {
    public OneInIgnoreCaseBuilder(boolean negated, String... argument) {
      // Converts the varargs array into the Collection type argument that CaIsOneIn and
      // CaIsOneInIgnoreCase receive.
      super(negated, Arrays.asList(argument));
    }

    @Override
    protected FilterExpression createIgnoreCase(String targetProperty, Collection<String> argument) {
      return new CaIsOneInIgnoreCase(getTargetProperty(), m_argument);
    }

    @Override
    protected FilterExpression createRespectCase(String targetProperty, Collection<String> argument) {
      return new CaIsOneIn(getTargetProperty(), m_argument);
    }
  }
}
