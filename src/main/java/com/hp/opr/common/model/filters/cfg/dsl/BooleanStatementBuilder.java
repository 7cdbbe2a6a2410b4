/*
 * DSL step for boolean properties. Each method returns a deferred ExpressionBuilder that creates
 * an IsTrue or IsFalse statement for the target property only when build is called.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;

/**
 * this builder allows you to create the following kinds of boolean filters
 * <ul>
 *   <li>isTrue</li>
 *   <li>isFalse</li>
 * </ul>
 */
public class BooleanStatementBuilder extends StatementBuilder {
  public BooleanStatementBuilder(String targetProperty) {
    super(targetProperty);
  }

  /**
   * Nothing is constructed here; each build call on the returned builder produces a new IsTrue
   * instance.
   */
  public ExpressionBuilder isTrue() {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new IsTrue(getTargetProperty());
      }
    };
  }

  public ExpressionBuilder isFalse() {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new IsFalse(getTargetProperty());
      }
    };
  }

}
