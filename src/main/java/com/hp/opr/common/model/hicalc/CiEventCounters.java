/*
 * Keeps event counts for one CI and category for HI calculation. It holds two lazily created
 * SeverityCounters sets, one for unresolved and one for unassigned events, plus an inconsistency
 * flag. The CI id and category can be handled separately or as one colon-joined key through
 * getCiWithCategory and setCiWithCategory. Those two methods reverse each other when the id
 * contains no colon. enableChangeEvents returns false.
 */
package com.hp.opr.common.model.hicalc;

import com.hp.opr.common.model.PersistentObject;

/**
 * This class represents the Event KPI counters, which are used for the HI
 * calculations.
 */
public class CiEventCounters extends PersistentObject {

	private static final long serialVersionUID = -3747032745143230302L;

  private String m_ciId;
  private String m_category;
  private SeverityCounters m_unresolvedCounters = null;
  private SeverityCounters m_unassignedCounters = null;
	private boolean m_isInconsistent;

  public CiEventCounters() {
  }

  public boolean enableChangeEvents() {
    return false;
  }

  public PersistentObject cloneForSerialization() {
    return null;
  }

  public String getCiId() {
    return m_ciId;
  }

  public void setCiId(final String ciId) {
    m_ciId = ciId;
  }

  public String getCategory() {
    return m_category;
  }

  public void setCategory(final String category) {
    m_category = category;
  }

  /**
   * A null part becomes empty, so an object with neither field set yields ":" and one with only id
   * "ci1" yields "ci1:".
   */
  public String getCiWithCategory() {
    return ((m_ciId != null)? m_ciId : "") + ":" +
        ((m_category != null)? m_category : "");
  }

  /**
   * Both fields are cleared first, and split limit 2 keeps further colons in the category. For
   * example, "ci1:a:b" gives id "ci1" and category "a:b", while "ci1" gives a null category. Both
   * ":" and null leave both fields null.
   */
  public void setCiWithCategory(final String ciWithCategory) {
    m_ciId = null;
    m_category = null;
    if (ciWithCategory != null) {
      String [] elems = ciWithCategory.split(":", 2);
      if (!elems[0].isEmpty()) {
        m_ciId = elems[0];
      }
      if ((elems.length > 1) && !elems[1].isEmpty()) {
        m_category = elems[1];
      }
    }
  }

	public void setInconsistent(boolean isInconsistent) {
		m_isInconsistent = isInconsistent;
	}

	public boolean getInconsistent() {
		return m_isInconsistent;
	}

  /**
   * Created on first access, so callers never receive null, and later calls return the same
   * instance. If the private setter stores null, the next call creates a fresh all-zero set.
   */
  public SeverityCounters getUnresolvedCounters() {
    if (m_unresolvedCounters == null) {
      m_unresolvedCounters = new SeverityCounters();
    }
    return m_unresolvedCounters;
  }

  public SeverityCounters getUnassignedCounters() {
    if (m_unassignedCounters == null) {
      m_unassignedCounters = new SeverityCounters();
    }
    return m_unassignedCounters;
  }

  @SuppressWarnings("unused")
  private void setUnresolvedCounters(final SeverityCounters ct) {
    m_unresolvedCounters = ct;
  }

  @SuppressWarnings("unused")
  private void setUnassignedCounters(final SeverityCounters ct) {
    m_unassignedCounters = ct;
  }

  /* (non-Javadoc)
   * @see com.hp.opr.common.model.PersistentObject#toString()
   */
  @Override
  public String toString() {
    String result = "Version: " + getVersion() + "\n" + super.toString();
    return result;
  }

}
