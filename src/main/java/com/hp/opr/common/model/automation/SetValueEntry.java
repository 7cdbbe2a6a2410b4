/*
 * Defines a modification entry that writes a fixed value into an event attribute, after checking
 * the value against the attribute's type.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.ModifiableEvent;

public final class SetValueEntry extends ModifyEntry
{
    private Object m_value;

    public SetValueEntry( SettableEventAttr<?> attr, Object value )
    {
        // The attribute must be assigned before setValue, because setValue reads getAttr() to
        // check the value.
        super( attr );

        setValue( value );
    }

    public Object getValue()
    {
        return m_value;
    }

    /**
     * The value is checked only against the attribute current at this moment. A later setAttr from
     * the base class does not check the stored value again.
     */
    public void setValue( Object value )
    {
        if( !getAttr().getType().isValidValue( value ) )
        {
            throw new IllegalArgumentException( "value is not a " + getAttr().getType().getName() );
        }

        m_value = value;
    }

    @Override
    public void apply( ModifiableEvent event )
    {
        getAttr().setValue( event, m_value );
    }
}
