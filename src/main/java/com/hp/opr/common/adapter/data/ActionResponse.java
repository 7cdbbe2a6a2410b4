/*
 * Carries the result of an action: a nested ActionKey plus string entries for status, end time,
 * output, exit code and an annotation flag, all kept in the inherited value map. setKey builds and
 * stores the key as a nested container, and the getKey methods read back through its first entry.
 * Error details (message key, arguments and cause) live in transient fields, so they are not
 * serialized and come back null after deserialization.
 */
package com.hp.opr.common.adapter.data;

import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Date;
import java.util.UUID;

/**
 * Response object class which encapsulates returned action data.
 */
public class ActionResponse extends SoapDataContainer {
	
    private static final long serialVersionUID = 8270649728089253039L;

	//
    // error message details, not serialized
    //
    private transient MessageKey m_messageKey = null;
    private transient Object[] m_args = null;
    private transient Throwable m_cause = null;
    
    //
    // constant values (xml tag names)
    //
    public static final String KEY = "key";
    public static final String TARGET = "target";
    public static final String CALLER = "caller";
    public static final String STATUS = "status";
    public static final String EXIT_CODE = "exitCode";
    public static final String END_TIME = "endTime";
    public static final String ANNO = "anno";
    public static final String OUTPUT = "output";
    
    /**
     * Returns the status.
     * 
     * @return the status
     */
    public String getStatus() {
        return this.getValueAsString(STATUS, null);
    }
    
    /**
     * Null parts are skipped, so the new key lacks that entry. Because replace is true, calling
     * setKey again discards the previous key entirely.
     */
    public void setKey(ActionType ty, UUID id, String sessId) {
    	ActionKey key = new ActionKey();
    	if(ty != null) {
    		key.setType(ty);    		
    	}
    	if(id != null) {
    		key.setId(id);
    	}
    	if(sessId != null) {
    		key.setSessionId(sessId);    		
    	}
        // ActionKey is a SoapDataContainer, so the nested-container overload stores the object
        // itself rather than its string form. This is what lets getFirstValue cast it back to
        // ActionKey.
        this.addValue(KEY, key, true);        
    }
    
    public ActionType getKeyType() {
    	ActionType ret = null;
    	ActionKey key = (ActionKey) this.getFirstValue(KEY);
    	if (key != null) {
    		ret = key.getType();
    	}
    	return ret;
    }
    
    public UUID getKeyId() {
    	UUID ret = null;
    	ActionKey key = (ActionKey) this.getFirstValue(KEY);
    	if (key != null) {
    		ret = key.getId();
    	}
    	return ret;
    }
    
    public String getKeySessionId() {
    	String ret = null;
    	ActionKey key = (ActionKey) this.getFirstValue(KEY);
    	if (key != null) {
    		ret = key.getSessionId();
    	}
    	return ret;
    }
    
    /**
     * Sets the end time.
     *
     * @param endTime the end time
     */
    public void setEndTime(final Date endTime) {
    	// endTime must not be null. The value is stored as Date.toString() text, and getEndTime
    	// returns that text without parsing it.
    	this.addValue(END_TIME, endTime.toString(), true);
    }
    
    /**
     * Returns the end time.
     *
     * @return the end time
     */
    public String getEndTime() {
        return this.getValueAsString(END_TIME, null);
    }
    
    public void setOutput(final String output) {
    	this.addValue(OUTPUT, output, true);
    }
    
    public String getOutput() {
        return this.getValueAsString(OUTPUT, null);
    }
    
    /**
     * Sets the exitCode.
     *
     * @param exitCode the exitCode
     */
    public void setExitCode(final int exitCode) {
        // The int is boxed and stored as its decimal string; for example, 3 becomes "3".
        // getExitCode parses it back with Integer.valueOf and returns 0 when the entry is absent.
        // It throws NumberFormatException if the entry holds non-numeric text.
        this.addValue(EXIT_CODE, exitCode, true);
    }
    
    /**
     * Returns the exitCode.
     *
     * @return the exitCode
     */
    public int getExitCode() {
        return this.getValueAsInteger(EXIT_CODE, 0);
    }
    
    public boolean addsAnnotation() {
        // Boolean.valueOf yields true only for "true" in any letter case. Any other stored text
        // gives false, as does a missing entry.
        return this.getValueAsBoolean(ANNO, false);
    }

	public MessageKey getMessageKey() {
		return m_messageKey;
	}
	
	public void setMessageKey(MessageKey msgKey) {
		m_messageKey = msgKey;
	}
	
	public Object[] getArgs() {
		return m_args;
	}
	
	public void setArgs(Object[] args) {
		m_args = args;
	}
	
	public Throwable getCause() {
		return m_cause;
	}
	
	public void setCause(Throwable cause) {
		m_cause = cause;
	}
}
