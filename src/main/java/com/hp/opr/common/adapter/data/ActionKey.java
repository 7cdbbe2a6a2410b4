/*
 * Holds the three parts that identify an action (its type, UUID and session id) as string entries
 * of a SoapDataContainer. Each setter replaces any earlier value. Getters convert the stored
 * strings back and return null when an entry is absent.
 */
package com.hp.opr.common.adapter.data;

import java.util.UUID;

/**
 * Key of an action: type, id and session id.
 */
public class ActionKey extends SoapDataContainer {
	
    private static final long serialVersionUID = -4838084291465278816L;

	//
    // constant values (xml tag names)
    //
    
    /** action type */
    public static final String TYPE = "type";
    
    /** action id */
    public static final String ID = "id";
    
    /** session id */
    public static final String SESSION_ID = "sessionid";
    
    /**
     * Constructs new instance.
     */
    public ActionKey() {
    }
    
    public void setType(final ActionType type) {
        String s = null;
        // A null type leaves s null, and addValue with replace then removes the type entry instead
        // of storing anything.
        if (null != type) {
            s = type.getTypeSoapValue();
        }

        this.addValue(TYPE, s, true);
    }
    
    public ActionType getType() {
        return ActionType.fromTypeSoapValue(this.getValueAsString(TYPE, null));
    }

    public void setId(final UUID id) {
        // UUID is not a SoapDataContainer, so this call picks the generic overload and stores
        // id.toString(); getId reverses it with UUID.fromString.
        this.addValue(ID, id, true);
    }
    
    public UUID getId() {
        final String sId = this.getValueAsString(ID, null);
        UUID id = null;
        
        if(null != sId) {
            id = UUID.fromString(sId);
        }
        
        return id;
    }
    
    public void setSessionId(final String sessionId) {
        this.addValue(SESSION_ID, sessionId, true);
    }
    
    public String getSessionId() {
        return this.getValueAsString(SESSION_ID, null);
    }
}
