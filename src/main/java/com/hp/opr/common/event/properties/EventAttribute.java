/*
 * Enumerates event attributes. Each constant pairs a key, made from "event." plus a dotted
 * property path, with a message key for its localized label, and toString returns the prefixed
 * key. A static block sorts the constants into two lookup maps keyed by that string, one for
 * password attributes and one for the rest. fromString and getEventAttributes search only the
 * non-password map, and the password attributes are exposed only through the
 * getEventPasswordAttributes methods. For example, fromString("event.title") yields TITLE, while
 * fromString("title") and fromString("event.actionServer.password") both yield null.
 */
package com.hp.opr.common.event.properties;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public enum EventAttribute 
{
    TITLE("title", CommonBundle.EVENT_TITLE),
    DESCRIPTION("description", CommonBundle.EVENT_DESCRIPTION),
    STATE("state", CommonBundle.EVENT_STATE),
    SEVERITY("severity", CommonBundle.EVENT_SEVERITY),
    PRIORITY("priority", CommonBundle.EVENT_PRIORITY),
    CATEGORY("category", CommonBundle.EVENT_CATEGORY),
    SUB_CATEGORY("subCategory", CommonBundle.EVENT_SUBCATEGORY),
    TYPE("type", CommonBundle.EVENT_TYPE),
    OM_SERVICE_ID("omServiceId", CommonBundle.EVENT_OMSERVICEID),
    RELATED_CI_ID("relatedCi.id", CommonBundle.EVENT_RELATEDCI_ID),
    NODE_ID("node.id", CommonBundle.EVENT_NODE_ID),
    NODE_DNSNAME("node.dnsName", CommonBundle.EVENT_NODE_DNSNAME),
    ORIGINATING_SERVER("originatingServer", CommonBundle.EVENT_ORIGINATINGSERVER),
    ACTION_SERVER_DNSNAME("actionServer.dnsName", CommonBundle.EVENT_ACTIONSERVER_DNSNAME),
    ACTION_SERVER_USER("actionServer.user", CommonBundle.EVENT_ACTIONSERVER_USER),
    /**
     * This is the only constant built with the three-argument constructor and true. It therefore
     * lands in s_passwordAttributes and is never returned by fromString or getEventAttributes().
     */
    ACTION_SERVER_PASSWORD("actionServer.password", CommonBundle.EVENT_ACTIONSERVER_PASSWORD, true),
    SENDING_SERVER("sendingServer", CommonBundle.EVENT_SENDINGSERVER),
    OM_USER("omUser", CommonBundle.EVENT_OMUSER),
    ASSIGNED_USER_ID("assignedUser.id", CommonBundle.EVENT_ASSIGNEDUSER_ID),
    ASSIGNED_GROUP_ID("assignedGroup.id", CommonBundle.EVENT_ASSIGNEDGROUP_ID),
    TIME_CREATED("timeCreated", CommonBundle.EVENT_TIMECREATED),
    TIME_STATE_CHANGED("timeStateChanged", CommonBundle.EVENT_TIMESTATECHANGED),
    TIME_RECEIVED("timeReceived", CommonBundle.EVENT_TIMERECEIVED),
    DUPLICATE_COUNT("duplicateCount", CommonBundle.EVENT_DUPLICATECOUNT),
    ETI_HINT("etiHint", CommonBundle.EVENT_ETIHINT),
    USER_ACTION_CALL("userAction.call", CommonBundle.EVENT_USERACTION_CALL),
    AUTO_ACTION_CALL("autoAction.call", CommonBundle.EVENT_AUTOACTION_CALL),
    APPLICATION("application", CommonBundle.EVENT_APPLICATION),
    OBJECT("object", CommonBundle.EVENT_OBJECT),
    KEY("key", CommonBundle.EVENT_KEY),
    CLOSE_KEY_PATTERN("closeKeyPattern", CommonBundle.EVENT_CLOSEKEYPATTERN),
    ORIGINAL_DATA("originalData", CommonBundle.EVENT_ORIGINALDATA),
    LOG_ONLY("logOnly", CommonBundle.EVENT_LOGONLY),
    MATCHINFO_POLICY_NAME("matchInfo.policyName", CommonBundle.EVENT_MATCHINFO_POLICYNAME),
    ORIGINAL_ID("originalId", CommonBundle.EVENT_ORIGINALID),
    SOURCE_CI_ID("sourceCi.id", CommonBundle.EVENT_SOURCECI_ID),
    TIME_CHANGED("timeChanged", CommonBundle.EVENT_TIMECHANGED),
    NO_DEDUP("noDedup", CommonBundle.EVENT_NODEDUP),
    ETI_INDICATOR_ID("eti.indicator.id", CommonBundle.EVENT_ETI_INDICATOR_ID),
    AUTO_ACTION_NODE("autoAction.node", CommonBundle.EVENT_AUTOACTION_NODE),
    AUTO_ACTION_STATUS("autoAction.status", CommonBundle.EVENT_AUTOACTION_STATUS),
    USER_ACTION_NODE("userAction.node", CommonBundle.EVENT_USERACTION_NODE),
    USER_ACTION_STATUS("userAction.status", CommonBundle.EVENT_USERACTION_STATUS),
    TIME_CREATED_SECONDS("timeCreated.seconds", CommonBundle.EVENT_TIMECREATED_SECONDS),
    TIME_STATE_CHANGED_SECONDS("timeStateChanged.seconds", CommonBundle.EVENT_TIMESTATECHANGED_SECONDS),
    TIME_RECEIVED_SECONDS("timeReceived.seconds", CommonBundle.EVENT_TIMERECEIVED_SECONDS),
    TIME_CHANGED_SECONDS("timeChanged.seconds", CommonBundle.EVENT_TIMECHANGED_SECONDS),
    ANNOTATION_COUNT("annotationCount", CommonBundle.EVENT_ANNOTATIONCOUNT),
    ETI_INDICATOR_NAME("eti.indicator.name", CommonBundle.EVENT_ETI_INDICATOR_NAME),
    ETI_VALUE_ID("eti.value.id", CommonBundle.EVENT_ETI_VALUE_ID),
    ETI_VALUE_NAME("eti.value.name", CommonBundle.EVENT_ETI_VALUE_NAME),
    ID("id", CommonBundle.EVENT_ID),
    NODEHINTS_DNSNAME("nodeHints.dnsName", CommonBundle.EVENT_NODEHINTS_DNSNAME),
    NODEHINTS_HINT("nodeHints.hint", CommonBundle.EVENT_NODEHINTS_HINT),
    RELATED_CI_HINT("relatedCiHint", CommonBundle.EVENT_RELATEDCIHINT),
    SUB_COMPONENT_ID("subComponentId", CommonBundle.EVENT_SUBCOMPONENTID),
    OWNED_IN_OM("ownedInOm", CommonBundle.EVENT_OWNEDINOM),
    MATCHINFO_POLICY_TYPE("matchInfo.policyType", CommonBundle.EVENT_MATCHINFO_POLICYTYPE),
    SOURCE_CI_HINTS_DNSNAME("sourceCiHints.dnsName", CommonBundle.EVENT_SOURCECIHINTS_DNSNAME),
    SOURCE_CI_HINTS_HINT("sourceCiHints.hint", CommonBundle.EVENT_SOURCECIHINTS_HINT),
	ASSIGNED_USER_NAME("assignedUser.name", CommonBundle.EVENT_ASSIGNEDUSER_NAME),
	ASSIGNED_USER_LOGIN_NAME("assignedUser.loginName", CommonBundle.EVENT_ASSIGNEDUSER_LOGINNAME),
	ASSIGNED_GROUP_NAME("assignedGroup.name", CommonBundle.EVENT_ASSIGNEDGROUP_NAME),
	SOLUTION("solution", CommonBundle.EVENT_SOLUTION),
	CTRL_TRANS_EXTERNAL_ID("ctrlTransferredTo.externalId", CommonBundle.EVENT_CTRLTRANSTO_EXTERNALID),
	CTRL_TRANS_DNSNAME("ctrlTransferredTo.dnsName", CommonBundle.EVENT_CTRLTRANSTO_DNSNAME),
	CTRL_TRANS_PORT("ctrlTransferredTo.port", CommonBundle.EVENT_CTRLTRANSTO_PORT),
	CTRL_TRANS_PROTOCOL("ctrlTransferredTo.protocol", CommonBundle.EVENT_CTRLTRANSTO_PROTOCOL),
	CTRL_TRANS_DRILLDOWN_DNSNAME("ctrlTransferredTo.drilldownDnsName", CommonBundle.EVENT_CTRLTRANSTO_DRILLDOWN_DNSNAME),
	CTRL_TRANS_DRILLDOWN_PORT("ctrlTransferredTo.drilldownPort", CommonBundle.EVENT_CTRLTRANSTO_DRILLDOWN_PORT),
	CTRL_TRANS_DRILLDOWN_PROTOCOL("ctrlTransferredTo.drilldownProtocol", CommonBundle.EVENT_CTRLTRANSTO_DRILLDOWN_PROTOCOL),
	SOURCED_FROM_EXTERNAL_ID("sourcedFrom.externalId", CommonBundle.EVENT_SOURCED_FROM_EXTERNAL_ID),
	SOURCED_FROM_DNSNAME("sourcedFrom.dnsName", CommonBundle.EVENT_SOURCED_FROM_DNS_NAME),
	SOURCED_FROM_DRILLDOWN_PORT("sourcedFrom.drilldownPort", CommonBundle.EVENT_SOURCED_FROM_DRILLDOWN_PORT),
	SOURCED_FROM_DRILLDOWN_PROTOCOL("sourcedFrom.drilldownProtocol", CommonBundle.EVENT_SOURCED_FROM_DRILLDOWN_PROTOCOL),
	SOURCED_FROM_IA_MGMT_PORT("sourcedFrom.iaManagementPort", CommonBundle.EVENT_SOURCED_FROM_IA_MGMT_PORT),
	SOURCED_FROM_IA_MGMT_PROTOCOL("sourcedFrom.iaManagementProtocol", CommonBundle.EVENT_SOURCED_FROM_IA_MGMT_PROTOCOL);

    /**
     * Keys are the toString() values, so a later constant with the same key would replace the
     * earlier entry. HashMap gives the returned key sets no defined order.
     */
    private static final Map<String, EventAttribute> s_attributes = new HashMap<String, EventAttribute>();
    private static final Map<String, EventAttribute> s_passwordAttributes = new HashMap<String, EventAttribute>();
    /**
     * The constructors can read PREFIX because it is a compile-time constant that is inlined. Enum
     * constructors may not read ordinary static fields, since the constants are created before the
     * other statics are initialized.
     */
    public static final String PREFIX = "event.";
    static {
    	// The static initializer must come after the two map declarations, because statics
    	// initialize in textual order and the maps would otherwise still be null here. By this
    	// point values() already holds every constant.
    	for(EventAttribute attribute : values()){
    		if(attribute.isPasswordAttribute()){
    			s_passwordAttributes.put(attribute.toString(), attribute);
    		}else {
    			s_attributes.put(attribute.toString(), attribute);
    		}
    	}
    }
    
    private final String m_attributeKey;
    private final MessageKey m_msgKey;
    private final boolean m_isPasswordAttribute;
    
    private EventAttribute(String attributeKey, MessageKey msgKey){
        // For example, NODE_DNSNAME gets the key "event.node.dnsName".
        m_attributeKey = PREFIX + attributeKey;
        m_msgKey = msgKey;
        m_isPasswordAttribute = false;
    }
    
    private EventAttribute(String attributeKey, MessageKey msgKey, boolean isPasswordAttribute){
        m_attributeKey = PREFIX + attributeKey;
        m_msgKey = msgKey;
        // Only this constructor can set the flag; the two-argument one always leaves it false.
        m_isPasswordAttribute = isPasswordAttribute;
    }
    
    @Override
    public String toString() {
    	// The maps and fromString rely on this prefixed key, so changing what toString returns
    	// changes every lookup.
    	return m_attributeKey;
    }
    
    public String getLabel(Locale locale){
    	// The label is resolved from the message key on each call, for whichever locale is passed.
    	return m_msgKey.getString(locale);
    }
    
    public MessageKey getMessageKey(){
    	return m_msgKey;
    }
    
    public boolean isPasswordAttribute(){
    	return m_isPasswordAttribute;
    }

    public static EventAttribute fromString(String attributeKey){
    	// Returns null for unknown keys, for keys without the "event." prefix, and for password
    	// attributes.
    	return s_attributes.get(attributeKey);
    }

    public static Set<String> getEventAttributes() {
    	// This is the map's live keySet view, not a copy, so removing from it would also remove
    	// the attribute from fromString lookups.
    	return s_attributes.keySet();
    }
    
    public static Map<String, String> getEventAttributes(Locale locale) {
    	Map<String, String> attributeMap = new HashMap<String, String>();
    	for(Map.Entry<String, EventAttribute> entry : s_attributes.entrySet()){
    		// entry.getValue().toString() equals the entry's key. Each call builds a fresh map
    		// from prefixed key to localized label, so callers may modify the result.
    		attributeMap.put(entry.getValue().toString(), entry.getValue().getLabel(locale));
    	}
    	return attributeMap;
    }
    
    public static Set<String> getEventPasswordAttributes() {
    	// This is also a live view, here of the password map; with the current constants it holds
    	// the single key "event.actionServer.password".
    	return s_passwordAttributes.keySet();
    }
    
    public static Map<String, String> getEventPasswordAttributes(Locale locale) {
    	Map<String, String> attributeMap = new HashMap<String, String>();
    	// This has the same shape as the non-password variant, mapping each password attribute's
    	// prefixed key to its label in the given locale.
    	for(Map.Entry<String, EventAttribute> entry : s_passwordAttributes.entrySet()){
    		attributeMap.put(entry.getValue().toString(), entry.getValue().getLabel(locale));
    	}
    	return attributeMap;
    }
}
