/*
 * Stores one int count per Severity value in an array indexed by the enum's ordinal, so the array
 * size follows the enum. Counts can be read and written generically by Severity, or through one
 * getter/setter pair per named severity. toString lists them in enum order.
 */
package com.hp.opr.common.model.hicalc;

import com.hp.opr.common.model.Severity;

import java.io.Serializable;

/**
 * Counters for a set of Events with different severities.
 */
public class SeverityCounters implements Serializable{
  private static final long serialVersionUID = -6405315968333684121L;

  /**
   * Length equals Severity.values().length and every accessor indexes by ordinal, so a null
   * Severity argument throws NullPointerException.
   */
  private final int [] m_counters = new int[Severity.values().length];

  public SeverityCounters() {
    this(null);
  }

  /**
   * Copies slot by slot, so the new object shares no array with the source. A null argument gives
   * an all-zero set through reset.
   */
  public SeverityCounters(final SeverityCounters counters) {
    if (counters != null) {
      for (int i = 0; i < m_counters.length; i++) {
        m_counters[i] = counters.m_counters[i];
      }
    } else {
      reset();
    }
  }

  public final void reset() {
    for (int i = 0; i < m_counters.length; i++) {
      m_counters[i] = 0;
    }
  }

  public int getSeverityCounter(final Severity sev) {
    return m_counters[sev.ordinal()];
  }

  /**
   * Stores the value with no range check, so negative or any other int counts are kept as given.
   */
  public void setSeverityCounter(final Severity sev, final int counter) {
    m_counters[sev.ordinal()] = counter;
  }

  public int getUnknownCounter() {
    return m_counters[Severity.UNKNOWN.ordinal()];
  }

  public void setUnknownCounter(final int counter) {
    m_counters[Severity.UNKNOWN.ordinal()] = counter;
  }

  public int getNormalCounter() {
    return m_counters[Severity.NORMAL.ordinal()];
  }

  public void setNormalCounter(final int counter) {
    m_counters[Severity.NORMAL.ordinal()] = counter;
  }

  public int getWarningCounter() {
    return m_counters[Severity.WARNING.ordinal()];
  }

  public void setWarningCounter(final int counter) {
    m_counters[Severity.WARNING.ordinal()] = counter;
  }

  public int getMinorCounter() {
    return m_counters[Severity.MINOR.ordinal()];
  }

  public void setMinorCounter(final int counter) {
    m_counters[Severity.MINOR.ordinal()] = counter;
  }

  public int getMajorCounter() {
    return m_counters[Severity.MAJOR.ordinal()];
  }

  public void setMajorCounter(final int counter) {
    m_counters[Severity.MAJOR.ordinal()] = counter;
  }

  public int getCriticalCounter() {
    return m_counters[Severity.CRITICAL.ordinal()];
  }

  public void setCriticalCounter(final int counter) {
    m_counters[Severity.CRITICAL.ordinal()] = counter;
  }

  @Override
  public String toString() {
    // Each severity contributes its severityToString text, its count and two spaces, including
    // after the last one. For example, counts 3 and 0 for the first two severities start the text
    // with their names followed by "3  " and "0  ".
    StringBuffer result = new StringBuffer();
    for (Severity severity : Severity.values()) {
      result.append(Severity.severityToString(severity)).
      append(m_counters[severity.ordinal()]).append("  ");
    }
    return result.toString();
  }
}
