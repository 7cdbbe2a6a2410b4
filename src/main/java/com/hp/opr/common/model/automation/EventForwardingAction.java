/*
 * Rule action that forwards an event to a ConnectedServer target using a ForwardingType; execute
 * passes the action and the event to the ActionRunner. cloneForSerialization builds its copy
 * through the private marker constructor, which also asks the target for its own serialization
 * copy.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

public class EventForwardingAction extends AutomationRuleAction
{
  private static final long serialVersionUID = 6164892433026052183L;

  private ConnectedServer m_target;
  private ForwardingType m_forwardingType;

  public EventForwardingAction()
  {
    // nothing to do
  }

  public EventForwardingAction(final UUID id)
  {
    this(id, null);
  }

  public EventForwardingAction(final UUID id, final Integer version)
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
  private EventForwardingAction(final EventForwardingAction orig, final AsClone asClone)
  {
    // The copy keeps identity, version, active flag, forwarding type, a stub rule and the
    // target's own serialization clone. orig.getRule() must be non-null.
    super(orig.getId());
    setVersion(orig.getVersion());
    // The stub rule comes from the id constructor, so its active flag is false whatever the
    // original rule's flag is; only its id and purpose match the original.
    setRule(new AutomationRule(orig.getRule().getId()));
    getRule().setPurpose(orig.getRule().getPurpose());
    setActive(orig.getActive());
    // A null target stays null. Otherwise the target's copy is cast back, so that copy must be a
    // ConnectedServer.
    m_target = (orig.m_target == null) ? null : (ConnectedServer) orig.m_target.cloneForSerialization();
    m_forwardingType = orig.m_forwardingType;
  }

  public ConnectedServer getTarget()
  {
    return m_target;
  }

  public void setTarget(final ConnectedServer target)
  {
    m_target = target;
  }

  public ForwardingType getForwardingType()
  {
    return m_forwardingType;
  }

  public void setForwardingType(final ForwardingType forwardingType)
  {
    m_forwardingType = forwardingType;
  }

  @Override
  protected void execute(final ModifiableEvent event, final ActionRunner runner)
  {
    runner.run(this, event);
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder("EventForwardingAction{");
    // Only the target is shown, for example EventForwardingAction{ target='null' } when no target
    // is set.
    sb.append(" target='").append(m_target).append('\'');
    sb.append(" }");
    return sb.toString();
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    return new EventForwardingAction(this, AsClone.MARKER);
  }

}
