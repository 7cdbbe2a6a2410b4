/*
 * Modify entry that shifts an enum-typed event attribute by -1 through the inherited
 * changeEnumValue. The constructor and setAttr both reject an attribute whose type is not an enum
 * with IllegalArgumentException.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.ModifiableEvent;

public class DecreaseEntry extends ModifyEntry
{
    public DecreaseEntry(final SettableEventAttr<?> attr) {
        super(attr);

        if (!attr.getType().isEnum()) {
            throw new IllegalArgumentException("decrease requires an enum attribute");
        }
    }
    
    @Override
    public void apply(ModifiableEvent event)
    {
        changeEnumValue(event, -1);
    }  

    @Override
    public void setAttr(final SettableEventAttr<?> attr) {
        // The check runs before super.setAttr, so a rejected attribute never replaces the current
        // one.
        if (!attr.getType().isEnum()) {
            throw new IllegalArgumentException("decrease requires an enum attribute");
        }

        super.setAttr(attr);
    }
}
