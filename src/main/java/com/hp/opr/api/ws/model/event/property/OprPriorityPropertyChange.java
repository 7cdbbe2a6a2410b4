package com.hp.opr.api.ws.model.event.property;

/**
 * A change of the priority, as {@link com.hp.opr.api.ws.model.event.OprPriority} names of an event.
 */
public class OprPriorityPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 3145620164595574947L;

    protected OprPriorityPropertyChange() {
    }

    public OprPriorityPropertyChange(final String previousValue, final String currentValue) {
        super(OprEventPropertyNameEnum.priority.name(), previousValue, currentValue);
    }
}
