package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * Rule action carrying the group id and user id used for assignment.
 */
public class AssignmentAction extends AutomationRuleAction
{
  private static final long serialVersionUID = 8439496227018369006L;

  private Long m_groupId;
  private Integer m_userId;

  public AssignmentAction()
  {
    // nothing to do
  }

  public AssignmentAction(final UUID id)
  {
    this(id, null);
  }

  @SuppressWarnings("unused")
  public AssignmentAction(final UUID id, final Integer version)
  {
    super(id);
    setVersion(version);
  }

  /**
   * dedicated ctor for clone-for-db-operation
   *
   * @param orig
   *         original to copy from
   * @param asClone
   *         marker to prevent confusion
   */
  @SuppressWarnings("unused")
  private AssignmentAction(final AssignmentAction orig, final AsClone asClone)
  {
    // Identity, version, active flag, group id, user id and a stub rule are carried over. The stub
    // holds just the rule id and purpose, so the copy never reaches the rule's action list, which
    // points back to its actions.
    // orig must have a rule, or this throws NullPointerException.
    super(orig.getId());
    setVersion(orig.getVersion());
    setRule(new AutomationRule(orig.getRule().getId()));
    getRule().setPurpose(orig.getRule().getPurpose());
    setActive(orig.getActive());
    m_groupId = orig.m_groupId;
    m_userId = orig.m_userId;
  }
    
  public void setGroupId(final Long groupId)
  {
    m_groupId = groupId;
  }

  public Long getGroupId()
  {
    return m_groupId;
  }

  public void setUserId(final Integer userId)
  {
    m_userId = userId;
  }

  public Integer getUserId()
  {
    return m_userId;
  }

  @Override
  protected void execute(final ModifiableEvent event, final ActionRunner runner)
  {
    // The compile-time type of this selects which run overload of the runner is called.
    runner.run(this, event);
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    return new AssignmentAction(this, AsClone.MARKER);
  }
  
}
