/*
 * DSL step for date properties. isBefore and isAfter compare against a fixed Date, while
 * isOlderThan and isNotOlderThan take a span in milliseconds, which the static seconds, minutes
 * and hours helpers produce. Each method returns an ExpressionBuilder that creates its statement
 * when build is called.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.date.DateIsAfter;
import com.hp.opr.common.model.filters.cfg.date.DateIsBefore;
import com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.cfg.date.IsOlderThan;

import java.util.Date;

/**
 * this builder allows you to compose the following filter expressions:
 * <ul>
 *   <li>date_is_before</li>
 *   <li>date_is_after</li>
 *   <li>date_is_older_than</li>
 *   <li>date_is_not_older_than</li>
 * </ul>
 */
public class DateStatementBuilder extends StatementBuilder {
  public DateStatementBuilder(String targetProperty) {
    super(targetProperty);
  }

  /**
   * The Date is captured as given, and DateIsBefore stores that same object in the statement.
   */
  public ExpressionBuilder isBefore(final Date date) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new DateIsBefore(getTargetProperty(), date);
      }
    };
  }

  public ExpressionBuilder isAfter(final Date date) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new DateIsAfter(getTargetProperty(), date);
      }
    };
  }

  public ExpressionBuilder isNotOlderThan(final long timespan) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new IsNotOlderThan(getTargetProperty(), timespan);
      }
    };
  }

  public ExpressionBuilder isOlderThan(final long timespan) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new IsOlderThan(getTargetProperty(), timespan);
      }
    };
  }

  /**
   * Multiplying by 1000L promotes to long, so large int inputs do not overflow: seconds(3) is
   * 3000.
   */
  public static long seconds(int seconds) {
    return seconds * 1000L;
  }

  public static long minutes(int minutes) {
    return minutes * seconds(60);
  }

  public static long hours(int hours) {
    // Chains the helpers: hours(2) = 2 * 60 * 60 * 1000 = 7,200,000 ms. Any int input fits in a
    // long, and a negative input gives a negative span.
    return hours * minutes(60);
  }
}
