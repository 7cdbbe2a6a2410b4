/*
 * Holds recipient data for automation rules, copied at construction from a wrapped BSMRecipient.
 * Name, ids and notification type strings are taken once. The setters change only these copies,
 * while the time zone is read from the wrapped object on each call.
 */
package com.hp.opr.common.model.automation;

import com.hp.bsm.platform.notification.BSMNotification;
import com.hp.bsm.platform.notification.BSMRecipient;

import java.util.ArrayList;
import java.util.List;

public class Recipient
{ 
    private String         m_name;
    private int            m_recipientId;
    private int            m_customerId;
    private List<String>   m_notifications = new ArrayList<String>();
    
    private final BSMRecipient m_recipient;
        
    /**
     * Leaves the wrapped recipient null and the ids at 0; getTimeZone then throws a
     * NullPointerException.
     */
    public Recipient()
    {
        this(null);
    }
    
    public Recipient( BSMRecipient recipient )
    {
        m_recipient = recipient;
        if( m_recipient != null )
        {
            m_name = m_recipient.getName();
            m_recipientId = m_recipient.getID();
            m_customerId = m_recipient.getCustomerID();
            for( BSMNotification element : m_recipient.getNotifications() )
            {
                // Each notification is stored by the toString form of its type, so two
                // notifications of the same type give duplicate entries.
                m_notifications.add( element.getType().toString() );
            }
        }
    }
        
    public int getCustomerID()
    {
        return m_customerId;
    }
    
    public void setCustomerID( int value )
    {
        m_customerId = value;
    }
    
    public Integer getRecipientId()
    {
        return m_recipientId;
    }
    
    /**
     * The Integer is unboxed into an int field, so null throws a NullPointerException.
     */
    public void setRecipientId( Integer id )
    {
        m_recipientId = id;
    }
    
    public String getName()
    {
        return m_name;
    }
    
    public void setName( String name )
    {
        m_name = name;
    }
    
    public String getTimeZone()
    {
        return m_recipient.getTimeZone();
    }
        
    public List<String> getNotificationTypes()
    {
        return m_notifications;
    }
        
    public void setNotificationTypes( List<String> list )
    {
        m_notifications = list;
    }   
}
