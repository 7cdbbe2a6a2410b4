/*
 * Defines an automation action that names a runbook configuration (name, description, and mappings
 * from CI type to runbook id) and hands execution to an ActionRunner. The copy constructor and
 * revertTo give the target its own RunbookMapping objects, so later edits on one side do not
 * affect the other. The serialization clone keeps only identity and rule data.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class RunbookAction extends AutomationRuleAction
{
    
    private static final long serialVersionUID = 5513611821308628110L;

    public RunbookAction()
    {
    }

    public RunbookAction(UUID id )
    {
        this( id, null );
    }

    public RunbookAction( UUID id, Integer version )
    {
        super( id );
        
        setVersion( version );
    }
    
    public RunbookAction( RunbookAction runbookConfiguration )
    {
        super( runbookConfiguration.getId() );
        
        setVersion( runbookConfiguration.getVersion() );
        
        // When this runs, m_runbookMappings is still null, so revertTo creates a new list.
        revertTo( runbookConfiguration );
    }

    /**
     * Serialization clone: id, version, active flag and a rule reduced to id and purpose. Name,
     * description and mappings are left unset.
     */
    private RunbookAction( RunbookAction orig, AsClone asClone )
    {
        super( orig.getId() );
        
        setVersion( orig.getVersion() );
        setRule( new AutomationRule( orig.getRule().getId() ) );
        getRule().setPurpose( orig.getRule().getPurpose() );
        setActive( orig.getActive() );
    }
    
    /**
     * Final because the copy constructor calls it, so a subclass cannot override it and run before
     * its own fields are set. The target list is cleared and refilled in place, so existing
     * references to it see the new contents. A null source list leaves an empty list, not null.
     */
    public final void revertTo( RunbookAction runbookConfiguration ){
        m_name = runbookConfiguration.m_name;
        m_description = runbookConfiguration.m_description;
        if( m_runbookMappings == null ){
            m_runbookMappings = new LinkedList<RunbookMapping>();
        }
        
        // Taking a snapshot first matters when both sides share one list, as in revertTo(this):
        // clearing the target would otherwise empty the source before the copy loop runs.
        List<RunbookMapping> source = runbookConfiguration.m_runbookMappings == null ? null
                : new LinkedList<RunbookMapping>( runbookConfiguration.m_runbookMappings );
        
        m_runbookMappings.clear();
        
        if( source != null ){
            for( RunbookMapping m : source ){
                m_runbookMappings.add( new RunbookMapping( m ) );
            }
        }
    }
    
    public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	public List<RunbookMapping> getRunbookMappings() {
		return m_runbookMappings;
	}

	/**
	 * Stores the caller's list as given, so a later revertTo clears and refills that same list.
	 */
	public void setRunbookMappings(List<RunbookMapping> runbookMappings) {
		m_runbookMappings = runbookMappings;
	}

	private String                   m_name;
    private String				     m_description;
    
    private List<RunbookMapping>     m_runbookMappings;

    
    @Override
    protected void execute( ModifiableEvent event, ActionRunner runner )
    {
        runner.run( this, event );
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return new RunbookAction( this, AsClone.MARKER );
    } 
}
