package com.hp.opr.api.ws.model.event.property;

import com.hp.opr.api.ws.model.event.OprControlTransferInfo;

/**
 * A change of the server that control of an event is transferred to. A null value means that
 * control is with this server.
 */
public class OprControlTransferredToPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = -2115698386296566751L;

    protected OprControlTransferredToPropertyChange() {
    }

    public OprControlTransferredToPropertyChange(final OprControlTransferInfo previousValue,
            final OprControlTransferInfo currentValue) {
        super(OprEventPropertyNameEnum.control_transferred_to.name(), previousValue, currentValue);
    }
}
