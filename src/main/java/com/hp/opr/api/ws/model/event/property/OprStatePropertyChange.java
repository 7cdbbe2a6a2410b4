package com.hp.opr.api.ws.model.event.property;

/**
 * A change of the lifecycle state, as {@link com.hp.opr.api.ws.model.event.OprState} names of an event.
 */
public class OprStatePropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = -2330735046680060078L;

    protected OprStatePropertyChange() {
    }

    public OprStatePropertyChange(final String previousValue, final String currentValue) {
        super(OprEventPropertyNameEnum.state.name(), previousValue, currentValue);
    }
}
