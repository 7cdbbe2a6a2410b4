/*
 * Filter statement carrying a target property and a non-negative age limit in milliseconds,
 * rendered by toString as the property not being older than that span. The walker reaches it
 * through accept, and equality and hashing use the superclass state plus the span.
 */
package com.hp.opr.common.model.filters.cfg.date;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class IsNotOlderThan extends AbstractFilterStatement {
  private static final long serialVersionUID = 8083523684763204012L;

  private final long m_timemillies;

  public IsNotOlderThan(String targetProperty, long timemillies) {
    super(targetProperty);
    // The DSL helpers seconds, minutes and hours produce this value. It is checked here, when an
    // ExpressionBuilder's build runs, not when the builder method is called.
    m_timemillies = Assertions.notNegative(timemillies, "timemillies cannot be negative");
  }

  @Override
  public void accept(TreeWalker walker) {
    walker.visit(this);
  }

  public long getTimemillies() {
    return m_timemillies;
  }

  @Override
  public String toString() {
    return getTargetProperty() + " is not older than  \"" + m_timemillies + "\" millieseconds";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    IsNotOlderThan that = (IsNotOlderThan) o;

    return m_timemillies == that.m_timemillies;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds the 64-bit span into 32 bits by XOR of its upper and lower halves: for 2^32 + 1 both
    // halves are 1, giving 0.
    result = 31 * result + (int) (m_timemillies ^ (m_timemillies >>> 32));
    return result;
  }
}
