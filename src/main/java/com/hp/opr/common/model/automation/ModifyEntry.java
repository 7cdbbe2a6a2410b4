/*
 * Defines the base type for single changes to an event attribute, together with static factories
 * for set, increase and decrease entries. Every attribute passes through assignAttr, which allows
 * custom attributes and a fixed set of built-in ones. Subclasses implement apply, and the
 * step-based entries use changeEnumValue.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.event.EventAttr;
import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.ModifiableEvent;

import java.util.HashSet;
import java.util.Set;

public abstract class ModifyEntry
{
    /**
     * Built-in attributes that an entry may target. The set is shared by all instances and filled
     * once when the class loads.
     */
    private static Set<SettableEventAttr<?>> s_validAttrs = new HashSet<SettableEventAttr<?>>();
    
    static
    {
        s_validAttrs.add( EventAttr.TITLE );
        s_validAttrs.add( EventAttr.DESCRIPTION );
        s_validAttrs.add( EventAttr.SOLUTION );
        s_validAttrs.add( EventAttr.STATE );
        s_validAttrs.add( EventAttr.SEVERITY );
        s_validAttrs.add( EventAttr.PRIORITY );
    }
    
    
    // static factory methods
    public static ModifyEntry setValue( SettableEventAttr<?> attr, Object value )
    {
        return new SetValueEntry( attr, value );
    }

    public static ModifyEntry increase( SettableEventAttr<?> attr )
    {
        return new IncreaseEntry( attr );
    }

    public static ModifyEntry decrease( SettableEventAttr<?> attr )
    {
        return new DecreaseEntry( attr );
    }
    
    
    private SettableEventAttr<?> m_attr;
    
    protected ModifyEntry( SettableEventAttr<?> attr )
    {
        assignAttr( attr );
    }
    
    public SettableEventAttr<?> getAttr()
    {
        return m_attr;
    }
    
    public void setAttr( SettableEventAttr<?> attr )
    {
        assignAttr( attr );
    }
    
    private void assignAttr( SettableEventAttr<?> attr )
    {
        // Custom attributes are accepted without checking the set. Any other attribute must be one
        // of the six listed above.
        if( !attr.isCustom() && ! s_validAttrs.contains( attr ) )
        {
            throw new IllegalArgumentException( "Event Attribute '" + attr.getName() + "' is not allowed in TBA rule" );
        }
        
        m_attr = attr;
    }
    
    /**
     * Finds the current value's position by identity (==), not equals. If the value is null or not
     * found, the position starts at 0. An out-of-range result leaves the event unchanged. With
     * values [A,B,C]: C with +1 gives index 3, so nothing changes; null with +1 gives B; null with
     * -1 gives -1, so nothing changes.
     */
    protected void changeEnumValue( ModifiableEvent event, int offset )
    {
        Object [] values = m_attr.getType().getEnumValues();
        Object currentValue = m_attr.getValue( event );
        int idx = 0;
        
        if( currentValue != null )
        {
            for ( int i=0; i< values.length; i++ )
            {
                if( currentValue == values[ i ] )
                {
                    idx = i;
                    break;
                }
            }
        }
        
        idx += offset;
        
        if( idx >= 0 && idx < values.length )
        {
            m_attr.setValue( event, values[ idx ] );
        }
    }

    public abstract void apply( ModifiableEvent event );
    
}
