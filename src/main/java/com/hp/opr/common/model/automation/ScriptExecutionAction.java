/*
 * Defines an automation action that refers to an event automation script and hands execution to an
 * ActionRunner, optionally with EventAccess. The protected two-argument execute forwards to the
 * public three-argument form with a null access. The serialization clone drops the script
 * reference.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.EventAutomationScriptReference;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.store.EventAccess;

import java.util.UUID;

public class ScriptExecutionAction extends AutomationRuleAction
{
    private static final long serialVersionUID = -6629680937911112214L;

    private EventAutomationScriptReference m_scriptRef;

    public ScriptExecutionAction()
    {
    }

    /**
     * Unlike the other action classes, this constructor sets no version.
     */
    public ScriptExecutionAction( UUID uuid )
    {
        super( uuid );
    }

    /**
     * Serialization clone: id, version, active flag and a rule reduced to id and purpose. The
     * script reference is not copied.
     */
    private ScriptExecutionAction( ScriptExecutionAction orig, AsClone asClone )
    {
        super( orig.getId() );
        setVersion( orig.getVersion() );
        setRule( new AutomationRule( orig.getRule().getId() ) );
        getRule().setPurpose( orig.getRule().getPurpose() );
        setActive( orig.getActive() );
    }

    @Override
    protected void execute( ModifiableEvent event, ActionRunner runner )
    {
        execute( event, runner, null );
    }

    @Override
    public void execute( ModifiableEvent event, ActionRunner runner, EventAccess access )
    {
        runner.run( this, event, access );
    }

    public void setScriptRef( EventAutomationScriptReference scriptRef )
    {
        m_scriptRef = scriptRef;
    }

    public EventAutomationScriptReference getScriptRef()
    {
        return m_scriptRef;
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return new ScriptExecutionAction( this, AsClone.MARKER );
    }
}
