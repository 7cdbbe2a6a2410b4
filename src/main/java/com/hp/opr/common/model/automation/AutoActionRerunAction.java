/*
 * Rule action with no settings of its own: execute passes the action and the event to the
 * ActionRunner. cloneForSerialization copies the action through the private marker constructor.
 * The copy keeps the id, version and active flag and gets a stub rule that holds only the original
 * rule's id and purpose. Because of the stub, the copy does not carry the rule's action list,
 * which points back to its actions.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

public class AutoActionRerunAction extends AutomationRuleAction
{
  private static final long serialVersionUID = 8439496227018369006L;

  public AutoActionRerunAction()
  {
    // nothing to do
  }

  public AutoActionRerunAction(final UUID id)
  {
    this(id, null);
  }

  public AutoActionRerunAction(final UUID id, final Integer version)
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
  private AutoActionRerunAction(final AutoActionRerunAction orig, final AsClone asClone)
  {
    super(orig.getId());
    setVersion(orig.getVersion());
    // orig.getRule() must be non-null, or this throws NullPointerException.
    setRule(new AutomationRule(orig.getRule().getId()));
    getRule().setPurpose(orig.getRule().getPurpose());
    setActive(orig.getActive());
  }

  @Override
  protected void execute(final ModifiableEvent event, final ActionRunner runner)
  {
    runner.run(this, event);
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    return new AutoActionRerunAction(this, AsClone.MARKER);
  }

}
