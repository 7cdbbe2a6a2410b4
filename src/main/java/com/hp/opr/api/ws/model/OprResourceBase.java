package com.hp.opr.api.ws.model;

import java.io.Serializable;
import java.net.URI;

/**
 * Base of the resources that the web services send and receive whole (events, changes and their
 * lists). Each resource can carry the URI it was read from.
 */
public abstract class OprResourceBase implements Serializable {

    private static final long serialVersionUID = -4785346452398730196L;

    private URI m_self;

    public URI getSelf() {
        return m_self;
    }

    public void setSelf(final URI self) {
        m_self = self;
    }
}
