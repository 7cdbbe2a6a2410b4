/*
 * Describes a notification message template (label, subject, body, numeric type and a default
 * flag) that finds the placeholder names written as <<name>> in its subject and body. The public
 * constructors that take a type reject a null type, and setType keeps that rule afterwards. The
 * package-private no-arg constructor leaves the type null. getParameters scans the text again on
 * each call and stores nothing. Unlike the action classes, the serialization clone is the object
 * itself.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class EventNotificationTemplate extends PersistentCustomerObject {

    private static final long serialVersionUID = -8285172269945288392L;

    public static final Integer TYPE_EMAIL = 100;
    public static final Integer TYPE_SMS   = 101; 
    public static final Integer TYPE_PAGE  = 102; 

    public static final UUID DEFAULT_EMAIL_TEMPLATE_ID = UUID.fromString("2e29a1eb-cd86-4da4-951c-40df719d03ca");
    public static final UUID DEFAULT_SMS_TEMPLATE_ID  = UUID.fromString("6772212f-5b6c-4e63-81b7-8f03c375b70e");
    public static final UUID DEFAULT_PAGER_TEMPLATE_ID  = UUID.fromString("a57dabd9-3010-4b6f-aafa-fe542d56c38c");    
    
    private static final String TEXT = "text";

    private static final String SEPARATOR_OPEN_BRACKET = "<<";

    private static final String SEPARATOR_CLOSE_BRACKET = ">>";
    
    private String  m_label;
    private String  m_subject;
    private String  m_body;
    private Integer m_type;
    private Boolean m_defaultTemplate;
    
    EventNotificationTemplate()
    {
    }

    public EventNotificationTemplate( Integer type )
    {
        if( type == null )
            throw new IllegalArgumentException( "type is null" );
        
        m_type = type;
    }

    
    /**
     * Copies label, subject, body, type and default flag, but passes nothing to the superclass
     * constructor, so the source's id is not carried into the copy.
     */
    public EventNotificationTemplate( EventNotificationTemplate template )
    {
        m_label = template.getLabel();
        m_subject = template.getSubject();
        m_body = template.getBody();
        m_type = template.getType();
        m_defaultTemplate = template.getDefaultTemplate();

    }
    
    public EventNotificationTemplate( UUID id, Integer type )
    {
        super( id );
        
        if( type == null )
            throw new IllegalArgumentException( "type is null" );

        m_type = type;
    }

    public String getLabel()
    {
        return m_label;
    }  
    
    public void setLabel( String name )
    {
        m_label = name;
    }
    
    public String getSubject()
    {
        return m_subject;
    }
    
    public void setSubject( String subject )
    {
        m_subject = subject;
    }

    public String getBody()
    {
        return m_body;
    }
    
    public void setBody( String body )
    {
        m_body = body;
    }    
    
    /**
     * Returns null, not an empty set, when the body is null, even if the subject has placeholders.
     */
    public Set<String> getParameters()
    {
        Set<String> params = extractParameterList();
        return params;
    }
    
    public Integer getType()
    {
        return m_type;
    }
    
    public void setType( Integer type )
    {
        if( type == null )
            throw new IllegalArgumentException( "type is null" );
        m_type = type;
    }
    
    public Boolean getDefaultTemplate()
    {
        return m_defaultTemplate;
    }
    
    public void setDefaultTemplate( Boolean defaultTemplate )
    {
        m_defaultTemplate = defaultTemplate;
    }
    
    /**
     * Splits the text on "<<", keeps the chunks that contain ">>", and takes the text before the
     * first ">>" in each chunk. For the body "Hi <<name>>, sev <<severity>>" the chunks are "Hi ",
     * "name>>, sev " and "severity>>", which gives {name, severity}. Because the result is a set,
     * a name used twice, or in both subject and body, appears once.
     */
    private Set<String> extractParameterList()
    {
        Set<String> paras = new HashSet<String>();
        
        if(m_body==null)
            return null;
        
        for(String element : applySplitting(m_body,SEPARATOR_OPEN_BRACKET))
        {
            // For "<<>>" the chunk is ">>", which split turns into an empty list, so the emptiness
            // check on splittedList is what keeps get(0) from failing.
            if(! element.isEmpty() && element.contains(SEPARATOR_CLOSE_BRACKET))
            {
                List<String> splittedList = applySplitting(element,SEPARATOR_CLOSE_BRACKET);
                if(splittedList != null && !splittedList.isEmpty())
                {
                    paras.add(splittedList.get(0));
                }   
            }
        }
        
        // A null subject is skipped, and only the body's placeholders are returned.
        if(m_subject!=null)
        {
            for(String element : applySplitting(m_subject,SEPARATOR_OPEN_BRACKET))
            {
                if(! element.isEmpty() && element.contains(SEPARATOR_CLOSE_BRACKET))
                {
                    List<String> splittedList = applySplitting(element,SEPARATOR_CLOSE_BRACKET);
                    if(splittedList != null && !splittedList.isEmpty())
                    {
                        paras.add(splittedList.get(0));
                    }   
                }
            }
        }
        return paras;
    }
    
    /**
     * String.split takes a regular expression; "<<" and ">>" have no special meaning in one, so
     * they match literally. split also drops trailing empty strings.
     */
    private List<String> applySplitting( String value, String seperator )
    {
        return new ArrayList<String>( Arrays.asList( value.split( seperator ) ) );
    }
    
    public String getContentType()
    {
        return TEXT;
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return this;
    } 
}
