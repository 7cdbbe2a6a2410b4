package com.hp.opr.common.sync;

import com.hp.opr.common.util.CaseInsensitiveString;

/**
 * Collection of all CMA keys needed by multiple component in OMi.
 * <p>
 * Note that this class uses CaseInsensitiveString for all CMA keys.
 */
public final class SyncKeys {
	
	/**
	 * Holds shared constants only, so it is never instantiated. The keys come in two groups.
	 * Custom attribute keys passed from event to incident are wrapped in CaseInsensitiveString.
	 * Change keys passed from incident to event, including the annotation keys, are plain Strings.
	 * A plain String never equals a CaseInsensitiveString under String.equals, so a key from one
	 * group cannot be used where the other group's type is expected. Keep each literal exactly as
	 * written. The spellings follow no single style (for example "condition_name",
	 * "bsmc_policy_type" and "HP_OPR_SAAS_CUSTOMER_ID" beside camel-case names), and all code that
	 * shares these constants matches keys by this text. CMA_NO_DEDUP and CMA_SKIP_DEDUP are
	 * separate keys with different texts and must not be merged.
	 */
	private SyncKeys() {
		// class with only static constants
	}

	// *******************************************************************
	// CMAs come from event to incident
	
	/**
	 * The CMA key for the Cause Event ID attribute.
	 */
	public static final CaseInsensitiveString CMA_CAUSE_EVENT_ID =
			new CaseInsensitiveString("CauseEventId");

	/**
	 * The CMA key for the Description attribute.
	 */
	public static final CaseInsensitiveString CMA_DESCRIPTION =
			new CaseInsensitiveString("Description");
	
	/**
	 * The CMA key for the Sub CI Hint attribute.
	 */
	public static final CaseInsensitiveString CMA_SUB_CI_HINT =
			new CaseInsensitiveString("SubCiHint");
	
	/**
	 * The CMA key for the Sub Category attribute.
	 */
	public static final CaseInsensitiveString CMA_SUB_CATEGORY =
			new CaseInsensitiveString("SubCategory");

	/**
	 * The CMA key for the Priority attribute.
	 */
	public static final CaseInsensitiveString CMA_PRIORITY =
			new CaseInsensitiveString("Priority");
	
	/**
	 * The CMA key for the Solution attribute.
	 */
	public static final CaseInsensitiveString CMA_SOLUTION =
			new CaseInsensitiveString("Solution");

	/**
	 * The CMA key for the ETI Hint attribute.
	 */
	public static final CaseInsensitiveString CMA_ETI_HINT =
			new CaseInsensitiveString("EtiHint");

	/**
	 * The CMA key for the No Deduplication attribute.
	 */
	public final static CaseInsensitiveString CMA_NO_DEDUP = 
			new CaseInsensitiveString("NoDuplicateSuppression");

	/**
     * The CMA key for the Related CI Hint attribute.
     */
    public final static CaseInsensitiveString CMA_RELATED_CI_HINT = 
            new CaseInsensitiveString("RelatedCiHint");

	/**
	 * The CMA key for the NodeHint attribute
	 */
	public final static CaseInsensitiveString CMA_NODE_HINT = 
			new CaseInsensitiveString("NodeHint");

	/**
	 * The CMA key for the SourceCI Hint attribute
	 */
	public final static CaseInsensitiveString CMA_SOURCE_CI_HINT = 
			new CaseInsensitiveString("SourceCiHint");
		
	
    /**
     * The CMA key for the ConditionName attribute.
     */
    public final static CaseInsensitiveString CMA_CONDITION_NAME = 
    		new CaseInsensitiveString("condition_name");

    
    /**
     * The CMA key for the LIFECYCLE_STATE.
     */
    public final static CaseInsensitiveString CMA_LIFECYCLE_STATE = 
            new CaseInsensitiveString("LifecycleState");

    /**
     * The CMA key for the INSTRUCTION_AVAILABLE indicator.
     */
    public final static CaseInsensitiveString CMA_INSTRUCTION_AVAILABLE = 
            new CaseInsensitiveString("InstructionAvailable");

    /**
     * The CMA key for the ASSIGNED_USER_ID attribute.
     */
    public final static CaseInsensitiveString CMA_ASSIGNED_USER_ID = 
            new CaseInsensitiveString("AssignedUserId");
    
    /**
     * The CMA key for the ASSIGNED_GROUP_ID attribute.
     */
    public final static CaseInsensitiveString CMA_ASSIGNED_GROUP_ID = 
            new CaseInsensitiveString("AssignedGroupId");

    /**
     * The CMA key for the CORRELATION_RULE attribute.
     */
    public final static CaseInsensitiveString CMA_CORRELATION_RULE = 
            new CaseInsensitiveString("CorrelationRule");
    
    /**
     * The CMA key for the remote CONTROL_TRANSFERRED_TO dnsname attribute.
     */
    public final static CaseInsensitiveString CMA_CTRL_TRANSFERRED_TO_DNSNAME = 
            new CaseInsensitiveString("ControlTransferredToDnsName");
    
    /**
     * The CMA key for the remote CONTROL_TRANSFERRED_TO external id attribute.
     */
    public final static CaseInsensitiveString CMA_CTRL_TRANSFERRED_TO_EXTERNAL_ID = 
            new CaseInsensitiveString("ControlTransferredToExternalId");
    
    /**
     * The CMA key for the remote CONTROL_TRANSFERRED_TO external URL attribute.
     */
    public final static CaseInsensitiveString CMA_CTRL_TRANSFERRED_TO_EXTERNAL_URL = 
            new CaseInsensitiveString("ControlTransferredToExternalUrl");
    
    /**
     * The CMA key for the SOURCED_FROM external id attribute.
     */
    public final static CaseInsensitiveString CMA_SOURCED_FROM_EXTERNAL_ID = 
            new CaseInsensitiveString("SourcedFromExternalId");

    /**
     * The CMA key for the SOURCED_FROM external URL attribute.
     */
    public final static CaseInsensitiveString CMA_SOURCED_FROM_EXTERNAL_URL = 
            new CaseInsensitiveString("SourcedFromExternalUrl");

    /**
     * The CMA key for the SOURCED_FROM dnsname attribute.
     */
    public final static CaseInsensitiveString CMA_SOURCED_FROM_DNSNAME = 
            new CaseInsensitiveString("SourcedFromDnsName");

    /**
     * The CMA key for the SOURCED_FROM Infrastructure Agent management port attribute.
     */
    public final static CaseInsensitiveString CMA_SOURCED_FROM_IA_MANAGEMENT_PORT = 
            new CaseInsensitiveString("SourcedFromIaManagementPort");

    /**
     * The CMA key for the SOURCED_FROM Infrastructure Agent management protocol attribute.
     */
    public final static CaseInsensitiveString CMA_SOURCED_FROM_IA_MANAGEMENT_PROTOCOL = 
            new CaseInsensitiveString("SourcedFromIaManagementProtocol");

    /**
     * The CMA key for the forward to Troubleticket flag.
     */
    public final static CaseInsensitiveString CMA_FORWARD_TO_TROUBLE_TICKET = 
            new CaseInsensitiveString("ForwardToTroubleTicket");

    /**
     * The CMA key for the notify users flag.
     */
    public final static CaseInsensitiveString CMA_NOTIFY_USER = 
            new CaseInsensitiveString("NotifyUser");

    /**
     * The CMA key for the HP_OPR_SAAS_CUSTOMER_ID.
     */
    public final static CaseInsensitiveString CMA_CUSTOMER_ID =
    		new CaseInsensitiveString("HP_OPR_SAAS_CUSTOMER_ID");
    
    /**
     * The CMA key for the RECEIVED_ON_CI_DOWNTIME flag.
     */
    public final static CaseInsensitiveString CMA_RECEIVED_ON_CI_DOWNTIME =
    		new CaseInsensitiveString("ReceivedOnCiDowntime");
    
    /**
     * The CMA key for the bsmc_policy_type.
     */
    public final static CaseInsensitiveString CMA_BSMC_POLICY_TYPE =
    		new CaseInsensitiveString("bsmc_policy_type");
    
    /**
     * The CMA key for the bsmc_policy_type_label.
     */
    public final static CaseInsensitiveString CMA_BSMC_POLICY_TYPE_LABEL =
    		new CaseInsensitiveString("bsmc_policy_type_label");
    
    /**
     * The CMA key for the EventTypeIndicator for events.
     */
    public final static CaseInsensitiveString CMA_EVENT_TYPE_INDICATOR =
    		new CaseInsensitiveString("EventTypeIndicator");
    
    /**
     * The CMA key for the CI Info text.
     */
    public final static CaseInsensitiveString CMA_CI_INFO =
    		new CaseInsensitiveString("CiInfo");
    
    /**
     * The CMA key for the SourceCI Info text
     */
    public final static CaseInsensitiveString CMA_SOURCE_CI_INFO =  
    		new CaseInsensitiveString("SourceCiInfo");
    
    /**
     * The CMA key for the no duplicate suppression between incidents.
     * */
    public final static CaseInsensitiveString CMA_SKIP_DEDUP = 
    	new CaseInsensitiveString("SkipDuplicateSuppression");
    
    /**
     * The CMA key for the OPR_CI_INFO.
     */
    public final static CaseInsensitiveString CMA_OPR_CI_INFO = 
    		new CaseInsensitiveString("OPR_CI_INFO");
    
    /**
     * The CMA for the health indicator name.
     */
    public final static CaseInsensitiveString CMA_HEALTH_INDICATOR =
    		new CaseInsensitiveString("HealthIndicator");
    
    /**
     * The CMA for the health indicator value.
     */
    public final static CaseInsensitiveString CMA_HEALTH_INDICATOR_VALUE =
    		new CaseInsensitiveString("HealthIndicatorValue");


	// *******************************************************************
	// KEYs come from incident to event

    /**
     * The key value of the NewAssignedUserId change for an incident.
     */
    public static final String INC_UPDATE_ASSIGNED_USERID = "assignedUserId";
    /**
     * The key value of the NewAssignedGroupId change for an incident.
     */
    public static final String INC_UPDATE_ASSIGNED_GROUPID = "assignedGroupId";
    /**
     * The key value of the NewOMUser change for an incident.
     */
    public static final String INC_UPDATE_OMUSER = "omUser";
    /**
     * The key value of the NewState change for an incident.
     */
    public static final String INC_UPDATE_STATE = "state";
    /**
     * The key value of the NewSeverity change for an incident.
     */
    public static final String INC_UPDATE_SEVERITY = "severity";
    /**
     * The key value of the NewTitle change for an incident.
     */
    public static final String INC_UPDATE_TITLE = "title";
    /**
     * The key value of the NewSubCategory change for an incident.
     */
    public static final String INC_UPDATE_SUBCATEGORY = "subCategory";
    /**
     * The key value of the NewDescription change for an incident.
     */
    public static final String INC_UPDATE_DESCRIPTION = "description";
    /**
     * The key value of the NewPriority change for an incident.
     */
    public static final String INC_UPDATE_PRIORITY = "priority";
    /**
     * The key value of the NewSolution change for an incident.
     */
    public static final String INC_UPDATE_SOLUTION = "solution";
    /**
     * The key value of the NewCause change for an incident.
     */
    public static final String INC_UPDATE_CAUSE = "cause";
    /**
     * The key value of the NewSymptoms change for an incident.
     */
    public static final String INC_UPDATE_SYMPTOMS = "symptoms";
    /**
     * The key value of the NewControlTransferredTo change for an incident.
     */
    public static final String INC_UPDATE_CONTROL_TRANSFERRED_TO = "controlTransferredTo";
    /**
     * The key value of the NewCorrelationRule change for an incident.
     */
    public static final String INC_UPDATE_CORRELATION_RULE = "correlationRule";
    /**
     * The key value of the NewCustomAttributes change for an incident.
     */
    public static final String INC_UPDATE_CUSTOMATTRIBUTES = "customAttributes";
    /**
     * The key value of a message: UserAction has been run.
     */
    public static final String INC_UPDATE_USER_ACTION = "userAction";
    /**
     * The key value of a message: AutoAction has been run.
     */
    public static final String INC_UPDATE_AUTO_ACTION = "autoAction";
    /**
     * The key value of a message with the matching information.
     */
    public static final String INC_UPDATE_MATCH_INFO = "matchInfo";
    /**
     * The key value of the SourcedFrom information.
     */
    public static final String INC_UPDATE_SOURCED_FROM = "sourcedFrom";
    
    /**
     * The key value with the Source CI information.
     */
    public static final String INC_UPDATE_SOURCE_CI = "sourceCi";
    
    /**
     * The key value with the Related CI information.
     */
    public static final String INC_UPDATE_RELATED_CI = "relatedCi";
    
    /**
     * The key value with the Event Type Indicator information.
     */
    public static final String INC_UPDATE_ETI = "eti";
    
    /**
     * The key value with the NoDedup information.
     */
    public static final String INC_UPDATE_NO_DEDUP = "noDedup";
    
    /**
     * The key value with the Source CI Hint information.
     */
    public static final String INC_UPDATE_SOURCE_CI_HINTS = "sourceCiHints";
    
    /**
     * The key value with the Related CI Hint information.
     */
    public static final String INC_UPDATE_RELATED_CI_HINT = "relatedCiHint";
    
    /**
     * The key value with the Node Hint information.
     */
    public static final String INC_UPDATE_NODE_HINTS = "nodeHints";
    
    /**
     * The key value with the ETI Hint information.
     */
    public static final String INC_UPDATE_ETI_HINT = "etiHint";
    
    
    /**
     * The key value of the DuplicateCount change for an incident.
     */
    public static final String INC_UPDATE_DUPLICATE_COUNT = "duplicateCount";
    
	/**
     * The key value of the ADD new annotation change for an incident.
     */
    public static final String ANNO_ADD = "annotationAdd";

    /**
     * The key value of the UPDATE annotation change for an incident.
     */
    public static final String ANNO_UPDATE = "annotationUpdate";
    
    /**
     * The key value of the DELETE annotation change for an incident.
     */
    public static final String ANNO_DEL = "annotationDel";
}
