/*
 * DSL step for collection properties, returning ExpressionBuilders that create CollectionIsEmpty,
 * or its negation wrapped in Not, for the target property when build runs.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.collection.CollectionIsEmpty;

/**
 * this builder allows you to compose the following filter expressions:
 * <ul>
 *   <li>is_empty</li>
 *   <li>is_not_empty</li>
 * </ul>
 */
public class CollectionStatementBuilder extends StatementBuilder {
  public CollectionStatementBuilder(String targetProperty) {
    super(targetProperty);
  }

  public ExpressionBuilder isEmpty() {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new CollectionIsEmpty(getTargetProperty());
      }
    };
  }

  /**
   * No separate not-empty statement exists, so the negation is a Not wrapped around
   * CollectionIsEmpty.
   */
  public ExpressionBuilder isNotEmpty() {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new Not(new CollectionIsEmpty(getTargetProperty()));
      }
    };
  }

}
