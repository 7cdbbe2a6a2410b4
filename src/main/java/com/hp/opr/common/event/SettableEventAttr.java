package com.hp.opr.common.event;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.util.api.i18n.MessageKey;

/**
 * A generic event attribute that can be set/written.
 *
 * @param <T> the value's data type.
 */
public abstract class SettableEventAttr<T> extends GettableEventAttr<T> {
 
    protected SettableEventAttr(
            final AttrType<T> type, 
            final String name,
            final String hibernateProperty,
            final MessageKey msgKey) {
        super(type, name, hibernateProperty, msgKey);
    }
    
    /**
     * Set the attribute value in an event. 
     * This is the safe method to set a value because it performs type-checking 
     * (checks if the value is a valid instance). 
     */
    public void setValue(final ModifiableEvent event, final Object value) {
        // The unchecked cast is reached only after isValidValue accepts the value. A rejected
        // value throws and leaves the event unmodified.
        if (getType().isValidValue(value)) {
            this.set(event, (T) value);
        } else {
            throw new IllegalArgumentException(
                    "value is not a " + getType().getName());
        }
    }

    public void setValueAsString(final ModifiableEvent event, final String s) {
        // No isValidValue check is made here. Whatever valueFromString returns is passed straight
        // to set.
        T val = getType().valueFromString(s);
        this.set(event, val);
    }
    
    /**
     * Set an attribute. This is the unsafe method to set a value.
     * The caller must ensure that the value is a valid instance of the attribute
     * type.
     *
     * @param event the event.
     * @param value the new value, must be a valid instance of the attribute type.
     */
    public abstract void set(final ModifiableEvent event, final T value);
}
