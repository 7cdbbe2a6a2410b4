/*
 * Carries a set of event-count changes for one CI and category, in the same shape as
 * CiEventCounters. It has lazily created unresolved and unassigned SeverityCounters, a
 * colon-joined CI/category key, and a Boolean aggregation-in-progress flag. enableChangeEvents
 * returns false, as in CiEventCounters.
 */
package com.hp.opr.common.model.hicalc;

import com.hp.opr.common.model.PersistentObject;

/**
 * This class represents the Event KPI counter delta, which is used to update
 * the CiEventCounters for HI calculation.
 */
public class EventKPIDelta extends PersistentObject {

	private static final long serialVersionUID = -3747032745143230302L;

  private String m_ciId;
  private String m_category;
  private SeverityCounters m_unresolvedCounters;
  private SeverityCounters m_unassignedCounters;
  /**
   * Boxed Boolean that starts as false. setAggregationInProgress also accepts null, so
   * getAggregationInProgress can return null, and unboxing that result would throw.
   */
  private Boolean m_aggregationInProgress = false;

  public EventKPIDelta() {
  }

  public boolean enableChangeEvents() {
    return false;
  }

  @Override
  public PersistentObject cloneForSerialization() {
    return null;
  }

  public String getCiId() {
    return m_ciId;
  }

  public void setCiId(String ciId) {
    m_ciId = ciId;
  }

  public String getCategory() {
    return m_category;
  }

  public void setCategory(String category) {
    m_category = category;
  }

  public String getCiWithCategory() {
    return ((m_ciId != null) ? m_ciId : "") + ":" +
        ((m_category != null) ? m_category : "");
  }

  /**
   * A null or empty key leaves the delta with neither id nor category. Because of split limit 2,
   * "ci7:x:y" gives id "ci7" and category "x:y", and ":x" gives a null id and category "x".
   */
  public void setCiWithCategory(String ciWithCategory) {
    m_ciId = null;
    m_category = null;
    if (ciWithCategory != null) {
      String[] elems = ciWithCategory.split(":", 2);
      if (!elems[0].isEmpty()) {
        m_ciId = elems[0];
      }
      if ((elems.length > 1) && !elems[1].isEmpty()) {
        m_category = elems[1];
      }
    }
  }

  /**
   * The first access creates an all-zero set. Later calls return that same instance, so counts
   * written through it stay in this delta.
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
  private void setUnresolvedCounters(SeverityCounters ct) {
    m_unresolvedCounters = ct;
  }

  @SuppressWarnings("unused")
  private void setUnassignedCounters(SeverityCounters ct) {
    m_unassignedCounters = ct;
  }

  /* (non-Javadoc)
   * @see com.hp.opr.common.model.PersistentObject#toString()
   */
  @Override
  public String toString() {
    // Puts the version from getVersion in front of the superclass text; the key and the counters
    // are not added here.
    String result = "Version: " + getVersion() + "\n" + super.toString();
    return result;
  }

	public Boolean getAggregationInProgress() {
		return m_aggregationInProgress;
	}

	public void setAggregationInProgress(Boolean aggregationInProgress) {
		this.m_aggregationInProgress = aggregationInProgress;
	}

}
