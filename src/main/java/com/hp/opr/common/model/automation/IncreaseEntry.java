/*
 * Defines a modification entry that moves an enum-typed event attribute one step forward in its
 * list of enum values.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.ModifiableEvent;

public class IncreaseEntry extends ModifyEntry
{
    public IncreaseEntry( SettableEventAttr<?> attr )
    {
        super( attr );
        
        // The superclass constructor checks the attribute through the private assignAttr, not
        // through setAttr, so the enum check has to be repeated here.
        if( !attr.getType().isEnum() )
        {
            throw new IllegalArgumentException( "increase requires an enum attribute" );
        }
    }

    @Override
    public void apply( ModifiableEvent event )
    {
        // An offset of +1 selects the next enum value. At the last value, or if the value is not
        // found in the list, the helper's range rules apply.
        changeEnumValue( event, 1 );
    }

    @Override
    public void setAttr( SettableEventAttr<?> attr )
    {
        if( !attr.getType().isEnum() )
        {
            throw new IllegalArgumentException( "increase requires an enum attribute" );
        }
        
        super.setAttr( attr );
    }
}
