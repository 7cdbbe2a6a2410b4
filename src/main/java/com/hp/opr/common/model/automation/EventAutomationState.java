/*
 * Persistent record that ties one event reference to one rule id and adds a match flag, an
 * execution count and a scheduled date. The three-argument constructor wraps the event id in an
 * EventReference and leaves the count at 0 and the date null. The no-arg constructor leaves every
 * field at its default.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.PersistentObject;

import java.util.Date;
import java.util.UUID;

public class EventAutomationState extends PersistentObject
{
  private static final long serialVersionUID = -5740213589520156183L;

  private EventReference m_eventRef;
  private UUID m_ruleId;
  private boolean m_matchState;
  private int m_executionCount;
  private Date m_scheduledFor;

  public EventAutomationState()
  {
    // nothing to do
  }

  public EventAutomationState(final UUID eventId, final UUID ruleId, final boolean matchState)
  {
    m_eventRef = new EventReference(eventId);
    m_ruleId = ruleId;
    m_matchState = matchState;
  }

  public void setEventRef(final EventReference eventRef)
  {
    m_eventRef = eventRef;
  }

  public EventReference getEventRef()
  {
    return m_eventRef;
  }

  public void setRuleId(final UUID ruleId)
  {
    m_ruleId = ruleId;
  }

  public UUID getRuleId()
  {
    return m_ruleId;
  }

  public void setMatchState(final boolean matchState)
  {
    m_matchState = matchState;
  }

  public boolean getMatchState()
  {
    return m_matchState;
  }

  public void setExecutionCount(final int executionCount)
  {
    m_executionCount = executionCount;
  }

  public int getExecutionCount()
  {
    return m_executionCount;
  }

  public void setScheduledFor(final Date scheduledFor)
  {
    m_scheduledFor = scheduledFor;
  }

  public Date getScheduledFor()
  {
    return m_scheduledFor;
  }

  @Override
  public boolean enableChangeEvents()
  {
    // Returns false, whereas AutomationRuleAction returns true.
    return false;
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    // Makes no serialization copy; callers get null for this type.
    return null;
  }
}
