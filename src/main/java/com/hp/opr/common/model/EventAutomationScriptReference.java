/*
 * A persistent reference to an event automation script that can be built from a script definition,
 * a UUID, another such reference or nothing; each constructor hands its argument straight to
 * PersistentReference.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.scriptingserver.EventAutomationScriptDefinition;

import java.util.UUID;

public class EventAutomationScriptReference extends PersistentReference {

    private static final long serialVersionUID = 7906143288580522464L;

    public EventAutomationScriptReference() {
        super();
    }

    public EventAutomationScriptReference(EventAutomationScriptDefinition scriptDef) {
        super(scriptDef);
    }

    public EventAutomationScriptReference(UUID id) {
        super(id);
    }

    public EventAutomationScriptReference(EventAutomationScriptReference scriptRef) {
        super(scriptRef);
    }

}
