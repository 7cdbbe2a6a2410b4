/*
 * Defines an automation action that names recipients by integer id and lists the templates to use,
 * and hands execution to an ActionRunner. Both collections start as empty hash sets, and the
 * setters store the caller's set as given, without copying. The serialization clone drops both
 * collections but keeps the identity and rule data.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PersistentObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class NotificationAction extends AutomationRuleAction
{

    private static final long serialVersionUID = -4954387011226917339L;
    
    public NotificationAction()
    {
    }

    public NotificationAction(UUID id )
    {
        this( id, null );
    }
    
    public NotificationAction( UUID id, Integer version )
    {
        super( id );
        
        setVersion( version );
    }

    /**
     * Serialization clone: id, version, active flag and a rule reduced to id and purpose.
     * Recipients and templates start as the empty sets from the field initializers.
     */
    private NotificationAction( NotificationAction orig, AsClone asClone )
    {
        super( orig.getId() );
        
        setVersion( orig.getVersion() );
        setRule( new AutomationRule( orig.getRule().getId() ) );
        getRule().setPurpose( orig.getRule().getPurpose() );
        setActive( orig.getActive() );
    }
    
    public Set<Integer> getRecipients()
    {
        return m_recipients;
    }
    
    public void setRecipients( Set<Integer> recipients )
    {
        // Storing a null set here replaces the empty default, so callers of getRecipients would
        // receive null.
        m_recipients = recipients;
    }
    
    public Set<EventNotificationTemplate> getNotificationTemplate()
    {
        return m_notificationTemplate;
    }

    public void setNotificationTemplate( Set<EventNotificationTemplate> template )
    {
        m_notificationTemplate = template;
    }
    
    /**
     * The initializers also run for the clone constructor, which is why clones hold empty sets
     * rather than null.
     */
    private Set<Integer>                    m_recipients = new HashSet<Integer>();
    private Set<EventNotificationTemplate>  m_notificationTemplate = new HashSet<EventNotificationTemplate>();

    
    @Override
    protected void execute( ModifiableEvent event, ActionRunner runner )
    {
        runner.run( this, event );
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return new NotificationAction( this, AsClone.MARKER );
    } 
}
