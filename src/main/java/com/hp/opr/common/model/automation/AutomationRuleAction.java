package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.store.EventAccess;

import java.util.UUID;

/**
 * Base for rule actions. The base execute does nothing, and subclasses override it to call the
 * runner.
 */
public class AutomationRuleAction extends PersistentObject
{
  private static final long serialVersionUID = -1559187556919511147L;
  private AutomationRule m_rule;
  private Boolean m_active;


  /**
   * Executes this action on the supplied event relying on the provided runner for process-model specific actions.
   *
   * @param event The event to work on
   * @param runner Supplied strategy containing the process-model specific actions needed for processing
   */
  @SuppressWarnings("UnusedParameters")
  protected void execute(final ModifiableEvent event, final ActionRunner runner)
  {
    // overwritten for specific processing actions
  }
  
  /**
   * Executes this action on the supplied event relying on the event access for process-model specific actions.
   *
   * @param event The event to work on
   * @param runner Supplied strategy containing the process-model specific actions needed for processing
   * @param access event access 
   */
  @SuppressWarnings("UnusedParameters")
  public void execute(final ModifiableEvent event, final ActionRunner runner, final EventAccess access)
  {
    // access is not used here. Only the two-argument execute is invoked.
    execute(event, runner);
  }

  protected AutomationRuleAction()
  {
    // nothing to do
  }

  protected AutomationRuleAction(final UUID uuid)
  {
    super(uuid);
  }
  
  protected enum AsClone
  {
    MARKER
  }
  
  /**
  * dedicated copy ctor for clone-for-db-operation. Prevents infinite recursion re rule/action ref
  *
  * @param orig original to copy from
  * @param asClone marker to prevent confusion
  */
  protected AutomationRuleAction(final AutomationRuleAction orig, final AsClone asClone)
  {
    // Replaces the rule with a stub holding just its id and purpose, so copying an action does not
    // copy the rule and its actions again. orig must have a rule.
    super(orig.getId());
    setVersion(orig.getVersion());
    m_rule = new AutomationRule(orig.getRule().getId());
    getRule().setPurpose(orig.getRule().getPurpose());
    m_active = orig.m_active;
  }

  /**
   * Accepted only so the property can be written. The value is always discarded.
   */
  @SuppressWarnings("unused")
  public void setListIndex(final Integer index)
  {
    // we can ignore this, listIndex is a "virtual", auto calculated property
  }

  public Integer getListIndex()
  {
    // Derived from the position in the owning rule's list, for example 0 for the first action.
    // Returns -1 if the action is not in the list, and needs a non-null rule.
    return m_rule.getActions().indexOf(this);
  }

  public AutomationRule getRule()
  {
    return m_rule;
  }

  public void setRule(final AutomationRule rule)
  {
    m_rule = rule;
  }

  public Boolean getActive()
  {
    return m_active;
  }

  public Boolean isActive()
  {
    return getActive();
  }

  public void setActive(final Boolean active)
  {
    m_active = active;
  }

  @Override
  public boolean enableChangeEvents() {
    return true;
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    return new AutomationRuleAction(this, AsClone.MARKER);
  }
}
