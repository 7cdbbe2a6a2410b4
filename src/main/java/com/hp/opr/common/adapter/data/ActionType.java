/*
 * Enumerates action kinds, each paired with the string used for it in SOAP type entries. AUTOMATIC
 * and USER_INITIATED also carry a context string. fromTypeSoapValue maps an incoming type string
 * back to a constant.
 */
package com.hp.opr.common.adapter.data;

public enum ActionType {

	UNKNOWN(),
	AUTOMATIC("autoAction", "AUTOMATIC ACTION"),
	USER_INITIATED("operAction", "OPERATOR ACTION"),
	GENERIC("genAction"),
	CONTROL_REQUEST("controlRequest");
	
	private final String m_soapType;
	private final String m_soapContext;
	
	public static ActionType fromTypeSoapValue(final String type) {
		ActionType ret = null;
		
		// Null or empty input returns null. A known value matched ignoring case returns its
		// constant; for example, "AUTOACTION" gives AUTOMATIC. Any other text returns UNKNOWN,
		// whose own type value is null.
		if(null != type && !type.isEmpty()) {
			if(type.compareToIgnoreCase(AUTOMATIC.getTypeSoapValue()) == 0) {
				ret = ActionType.AUTOMATIC;
			} else if(type.compareToIgnoreCase(USER_INITIATED.getTypeSoapValue()) == 0) {
				ret = ActionType.USER_INITIATED;
			} else if(type.compareToIgnoreCase(GENERIC.getTypeSoapValue()) == 0) {				
				ret = ActionType.GENERIC;
			} else if(type.compareToIgnoreCase(CONTROL_REQUEST.getTypeSoapValue()) == 0) {				
				ret = ActionType.CONTROL_REQUEST;
			} else {
				ret = ActionType.UNKNOWN;
			}
			
		}
		return ret;
	}
	
	ActionType() {
		this(null);
	}

	ActionType(final String typeSoapValue) {
		this(typeSoapValue, null);
	}
	
	ActionType(final String typeSoapValue, final String contextSoapValue) {
		m_soapType = typeSoapValue;
		m_soapContext = contextSoapValue;
	}
	
	public String getTypeSoapValue() {
		return m_soapType;
	}
	
	public String getContextSoapValue() {
		return m_soapContext;
	}
}
