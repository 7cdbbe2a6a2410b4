package com.hp.opr.common.event;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Map;
import java.util.UUID;

/**
 * Event attribute setter that increases the value of an enum event attribute by one.
 * That is, it replaces the current value by the next value in the enum.
 *
 */
public class IncreaseEnumAttribute extends EventAttributeSetter {

    /**
     * Package-access constructor.
     *
     * @param attr event attribute for which to use this setter
     */
    IncreaseEnumAttribute(SettableEventAttr<?> attr) {
        super(attr);
        // A non-enum attribute is rejected at construction. setAttr enforces the same rule on
        // later changes.
        if (!attr.getType().isEnum()) {
            throw new IllegalArgumentException("increase requires an enum attribute");
        }
    }

    /**
     * Increases the value of the given event.
     */
    @Override
    public void apply(ModifiableEvent event, Map<UUID, ReadOnlyEvent> refEvents, UUID thisSetId) {
        // Steps to the next enum value. What happens at the last value is decided by
        // changeEnumValue.
        changeEnumValue(event, 1);
    }

    /**
     * Setter for the event attribute of this setter.
     *
     * @throws IllegalArgumentException if the given attribute is not of enum type
     * @param attr
     */
    @Override
    public void setAttr(SettableEventAttr<?> attr) {
        // Checked before super.setAttr, so a rejected attribute leaves the previous one in place.
        if (!attr.getType().isEnum()) {
            throw new IllegalArgumentException("increase requires an enum attribute");
        }
        super.setAttr(attr);
    }

}
