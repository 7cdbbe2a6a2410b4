package com.hp.opr.api.ws.model.event.property;

/**
 * A change of a text property of an event, or of its cause (the event ids as text).
 */
public class OprStringPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 2138850828750627106L;

    protected OprStringPropertyChange() {
    }

    public OprStringPropertyChange(final String propertyName, final String previousValue, final String currentValue) {
        super(propertyName, previousValue, currentValue);
    }
}
