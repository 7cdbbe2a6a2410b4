/*
 * Defines an automation action that holds a list of modification entries and hands execution to an
 * ActionRunner. The entries can also be read and written as XML through ModifyEntries2XmlMapper.
 * The XML is built fresh from m_entries on every read and is not stored.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.automation.ModifyEntries2XmlMapper;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;

import java.util.List;
import java.util.UUID;

public class ModifyEventAction extends AutomationRuleAction
{
    private static final long serialVersionUID = 8439496227018369006L;

    public ModifyEventAction()
    {
    }

    public ModifyEventAction(UUID id )
    {
        this( id, null );
    }
    
    public ModifyEventAction( UUID id, Integer version )
    {
        super( id );
        
        setVersion( version );
    }

    /**
     * Serialization clone: keeps id, version, active flag and a rule holding only its id and
     * purpose.
     * Entries are not carried over.
     */
    private ModifyEventAction( ModifyEventAction orig, AsClone asClone )
    {
        super( orig.getId() );
        
        setVersion( orig.getVersion() );
        setRule( new AutomationRule( orig.getRule().getId() ) );
        getRule().setPurpose( orig.getRule().getPurpose() );
        setActive( orig.getActive() );
    }
    
    public String getXmlDefinition(){
        ModifyEntries2XmlMapper mapper = new ModifyEntries2XmlMapper();
        return (mapper.toXml( m_entries ));
    }
    
    /**
     * A null definition is ignored and the current entries are kept. Any other value replaces the
     * whole list with the parsed result.
     */
    public void setXmlDefinition( String xmlDefinition ){
        if( xmlDefinition != null )
        {
            ModifyEntries2XmlMapper mapper = new ModifyEntries2XmlMapper();
            m_entries = mapper.fromXml( xmlDefinition );
        }
    }
    
    public List<ModifyEntry> getEntries()
    {
        return m_entries;
    }
    
    /**
     * Because setXmlDefinition ignores null, the first call changes nothing. The caller's list is
     * stored as given, without a copy.
     */
    public void setEntries( List<ModifyEntry> entries )
    {
        setXmlDefinition( null );
        
        m_entries = entries;
    }
    
    /**
     * Has no initializer, so it is null until entries are set, both in new instances and in
     * serialization clones.
     */
    private List<ModifyEntry> m_entries;

    
    @Override
    protected void execute( ModifiableEvent event, ActionRunner runner )
    {
        runner.run( this, event );
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return new ModifyEventAction( this, AsClone.MARKER );
    } 
}
