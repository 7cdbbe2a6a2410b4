package com.hp.opr.api.ws.model.event.property;

/**
 * A change of a number property of an event.
 */
public class OprIntegerPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 2033450026956745491L;

    protected OprIntegerPropertyChange() {
    }

    public OprIntegerPropertyChange(final String propertyName, final Integer previousValue, final Integer currentValue) {
        super(propertyName, previousValue, currentValue);
    }
}
