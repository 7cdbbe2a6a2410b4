/*
 * Wraps one EventAttributeSetter, produced by the EventAttributeSetter factory method that matches
 * each static creator, so that it can be passed where a Builder is expected, such as
 * EventSetBuilder.withAttributeSetter or SbecRuleBuilder.withAttributeSetter. The setter is fixed
 * when the builder is created and is never changed afterwards.
 */
package com.hp.opr.common.model.builders.esc;

import com.hp.opr.common.event.EventAttributeSetter;
import com.hp.opr.common.event.GettableEventAttr;
import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.builders.Builder;
import com.hp.opr.common.util.Assertions;

import java.util.UUID;

public final class EventAttributeSetterBuilder implements Builder<EventAttributeSetter> 
{
	
    /**
     * The one setter this builder hands out; build() returns this same instance on every call.
     */
    private final EventAttributeSetter m_setter;

    private EventAttributeSetterBuilder(EventAttributeSetter setter)
    {
        m_setter = Assertions.notNull(setter);
    }
    
    // public builder creators
    
    public static EventAttributeSetterBuilder decreaseEnum(SettableEventAttr<?> attr)
    {
        EventAttributeSetter attribute = EventAttributeSetter.decreaseEnum(attr);
        return new EventAttributeSetterBuilder(attribute);
    }

    public static EventAttributeSetterBuilder increaseEnum(SettableEventAttr<?> attr)
    {
        EventAttributeSetter attribute = EventAttributeSetter.increaseEnum(attr);
        return new EventAttributeSetterBuilder(attribute);
    }

    public static EventAttributeSetterBuilder setConstantValue(SettableEventAttr<?> attr, Object value)
    {
        EventAttributeSetter attribute = EventAttributeSetter.setConstantValue(attr, value);
        return new EventAttributeSetterBuilder(attribute);
    }

    /**
     * Delegates to setToOtherAttrValue: attr is the target, and srcAttr is read from the event set
     * identified by srcId.
     */
    public static EventAttributeSetterBuilder copyAttrValue(SettableEventAttr<?> attr, UUID srcId, GettableEventAttr<?> srcAttr)
    {
        EventAttributeSetter attribute = EventAttributeSetter.setToOtherAttrValue(attr, srcId, srcAttr);
        return new EventAttributeSetterBuilder(attribute);
    }

    
    // Builder<EventAttributeSetter> methods
    
	@Override
	public EventAttributeSetter build() 
	{
		// No copy is made, so two callers of build() share one setter object.
		return m_setter;
	}

}
