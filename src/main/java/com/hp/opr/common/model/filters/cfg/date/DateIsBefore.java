package com.hp.opr.common.model.filters.cfg.date;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Date;

/**
 * This filter statement allows you to find some objects, that happened before given date,
 * basically - it checks, that the target property contains some date type, which is
 * older than given time.
 * <pre>
 * //setup date
 * Calendar calendar = Calendar.getInstance();
 * calendar.set(2010, Calendar.AUGUST, 10, 10, 10, 10);
 *
 * //search for CIs, that violated sla prior to 10.08.2010 10:10:10
 * DateIsBefore statement = new DateIsBefore("dateViolatedSLA", calendar.getTime());
 * </pre>
 */
public class DateIsBefore extends AbstractFilterStatement {
  private static final long serialVersionUID = 1L;

  private final Date m_argument;

  public DateIsBefore(String targetProperty, Date argument) {
    super(targetProperty);
    // Null is rejected so equals, hashCode and toString can use m_argument freely. The Date is
    // stored as given, so if the caller changes it later, this statement and its hash change too.
    m_argument = Assertions.notNull(argument, "argument cannot be null!");
  }

  @Override
  public void accept(TreeWalker walker) {
    walker.visit(this);
  }

  public Date getArgument() {
    return m_argument;
  }

  @Override
  public String toString() {
    return getTargetProperty() + " is before \"" + m_argument + "\"";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    DateIsBefore that = (DateIsBefore) o;

    // Date equality compares millisecond values, so two distinct Date objects for the same instant
    // are equal.
    return m_argument.equals(that.m_argument);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + m_argument.hashCode();
    return result;
  }
}
