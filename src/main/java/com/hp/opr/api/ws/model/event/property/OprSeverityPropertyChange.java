package com.hp.opr.api.ws.model.event.property;

/**
 * A change of the severity, as {@link com.hp.opr.api.ws.model.event.OprSeverity} names of an event.
 */
public class OprSeverityPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = -3576786721679458377L;

    protected OprSeverityPropertyChange() {
    }

    public OprSeverityPropertyChange(final String previousValue, final String currentValue) {
        super(OprEventPropertyNameEnum.severity.name(), previousValue, currentValue);
    }
}
