package com.hp.opr.api.ws.model.event.property;

import java.util.Date;

/**
 * A change of a time property of an event.
 */
public class OprTimePropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 1023420298894411913L;

    protected OprTimePropertyChange() {
    }

    public OprTimePropertyChange(final String propertyName, final Date previousValue, final Date currentValue) {
        super(propertyName, previousValue, currentValue);
    }
}
