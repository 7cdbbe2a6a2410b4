/*
 * Holds the scripting-API view of one event and records, field by field, whether a setter has
 * changed it, so that only changed fields are later pushed onto an internal ModifiableEvent. Each
 * guarded setter stores a value and raises its paired ...Modified flag; initFinished closes those
 * setters on instances built read-only. isModified and the is...Modified getters report the flags,
 * copyChangesInto converts each flagged value from API types to model types through the convert
 * helpers, and resetModificationFlag clears the flags. Custom attributes are stored under
 * CaseInsensitiveString keys and handed out with String keys through a read-only iterator wrapper.
 */
package com.hp.opr.common.epi;

import com.hp.opr.api.scripting.Action;
import com.hp.opr.api.scripting.ControllingServerInfo;
import com.hp.opr.api.scripting.CorrelationRuleReference;
import com.hp.opr.api.scripting.Event;
import com.hp.opr.api.scripting.EventActionFlag;
import com.hp.opr.api.scripting.LifecycleState;
import com.hp.opr.api.scripting.MatchInfo;
import com.hp.opr.api.scripting.NodeInfo;
import com.hp.opr.api.scripting.Priority;
import com.hp.opr.api.scripting.ResolutionHints;
import com.hp.opr.api.scripting.Severity;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.EtiInfo;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PolicyType;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.platform.api.PlatformConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Event interface implementation to convert external to internal events
 */
public class EpiEventImpl implements Event, Serializable {
	/**
	 * Fixed stream identifier for Java serialization; changing it makes instances serialized under
	 * the old value unreadable by this class.
	 */
	private static final long serialVersionUID = 7107756827138467151L;
	/**
	 * Each value field is paired with a ...Modified flag that its setter raises; copyChangesInto
	 * copies a value only when its flag is true, so a field explicitly set to null still counts as
	 * a change while a field never set is skipped.
	 */
	private String m_application;
	private boolean m_applicationModified = false;
	private long m_assignedGroupId;
	private boolean m_assignedGroupIdModified = false;
	private int m_assignedUserId;
	private boolean m_assignedUserIdModified = false;
	private Action m_autoAction;
	private boolean m_autoActionModified = false;
	private String m_category;
	private boolean m_categoryModified = false;
	/**
	 * One flag covers both m_relatedCiId and m_relatedCiType, because setRelatedCiId always writes
	 * the two together.
	 */
	private boolean m_relatedCiModified = false;
	private String m_key;
	private boolean m_keyModified = false;
	private String m_closeKeyPattern;
	private boolean m_closeKeyPatternModified = false;
	private CorrelationRuleReference m_correlationRule;
	private boolean m_correlationRuleModified = false;
	/**
	 * Keys are wrapped in CaseInsensitiveString, so lookups by getCustomAttribute and
	 * hasCustomAttribute follow that class's equals and hashCode rather than plain String
	 * equality.
	 */
	private Map<CaseInsensitiveString, String> m_customAttributes;
	private boolean m_customAttributesModified = false;
	/**
	 * Boxed so that null can mean unset; getCustomerId substitutes the platform default in that
	 * case.
	 */
	private Integer m_customerId;
	/**
	 * Has no modified flag and is not read by copyChangesInto or isModified, so changing it never
	 * marks the event as modified.
	 */
	private Date m_timeCreated;
	private Date m_timeReceived;
	private boolean m_timeReceivedModified = false;
	private String m_description;
	private boolean m_descriptionModified = false;
	private String m_etiHint;
	private boolean m_etiHintModified = false;
	/**
	 * m_indicatorId and m_indicatorValueId are always written together by setEti and share the
	 * single m_etiModified flag.
	 */
	private String m_indicatorId;
	private String m_indicatorValueId;
	private boolean m_etiModified = false;
	private ResolutionHints m_sourceCiHints;
	private boolean m_sourceCiHintsModified = false;
	private ResolutionHints m_nodeHints;
	private boolean m_nodeHintsModified = false;
	private boolean m_nodeModified = false;
	private LifecycleState m_state;
	private boolean m_stateModified = false;
	private boolean m_logOnly;
	private boolean m_logOnlyModified = false;
	private MatchInfo m_matchInfo;
	private boolean m_matchInfoModified = false;
	private int m_duplicateCount;
	private boolean m_duplicateCountModified = false;
	private String m_object;
	private boolean m_objectModified = false;
	private String m_omServiceId;
	private boolean m_omServiceIdModified = false;
	private String m_omUser;
	private boolean m_omUserModified = false;
	private NodeInfo m_originatingServer;
	private boolean m_originatingServerModified = false;
	private String m_originalId;
	private boolean m_originalIdModified = false;
	private String m_originalData;
	private boolean m_originalDataModified = false;
	private Priority m_priority;
	private boolean m_priorityModified = false;
	private NodeInfo m_sendingServer;
	private boolean m_sendingServerModified = false;
	private Severity m_severity;
	private boolean m_severityModified = false;
	private boolean m_noDedup;
	private boolean m_noDedupModified = false;
	private boolean m_sourceCiModified = false;
	private String m_subCategory;
	private boolean m_subCategoryModified = false;
	private String m_title;
	private boolean m_titleModified = false;
	private String m_type;
	private boolean m_typeModified = false;
	private Action m_userAction;
	private boolean m_userActionModified = false;
	private String m_relatedCiHint;
	private boolean m_relatedCiHintModified = false;
	private String m_subComponentId;
	private boolean m_subComponentIdModified = false;
	/**
	 * Identity of the event: the only input to equals and hashCode, and the id placed in the
	 * EventReference of every annotation created here.
	 */
	private final UUID m_id;
	/**
	 * Writes through the guarded setters are refused only when this is true and m_isInitialized is
	 * also true.
	 */
	private final boolean m_readOnly;
	/**
	 * Starts false and is only ever switched to true by initFinished; nothing sets it back.
	 */
	private boolean m_isInitialized = false;
	private String m_relatedCiId;
	private String m_relatedCiType;
	private String m_nodeId;
	private String m_nodeType;
	private String m_sourceCiId;
	private String m_sourceCiType;
	/**
	 * Final list that addAnnotation appends to; the same object is returned by getAnnotations.
	 */
	private final List<Annotation> m_annotations = new ArrayList<>();
	private boolean m_annosModified = false;
	/**
	 * m_causeId, m_symptomIds and m_controlTransferInfo have no modified flags and are neither
	 * checked by isModified nor copied by copyChangesInto.
	 */
	private UUID m_causeId;
	private Set<UUID> m_symptomIds;
	private ControllingServerInfo m_controlTransferInfo;
	private String m_solution;
	private boolean m_solutionModified = false;
	/**
	 * Supplied once at construction and only exposed through getVersion.
	 */
	private final Integer m_version;

	/**
	 * Public constructor
	 * 
	 * @param id
	 */
	public EpiEventImpl(UUID id, boolean readOnly, Integer version) {
		// The custom attribute map always starts as an empty non-null HashMap; whatever readOnly
		// is, every setter works until initFinished is called.
		m_id = id;
		m_readOnly = readOnly;
		m_version = version;
		m_customAttributes = new HashMap<>();
	}

	public UUID getId() {
		return m_id;
	}

	public void addCustomAttribute(String name, String value) {
		// This guard throws with the message "Instance is read-only", while the other guarded
		// setters use "This type is read only"; code that matches on the message must allow for
		// both.
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("Instance is read-only");
		}

		m_customAttributesModified = true;
		// A name equal under CaseInsensitiveString to an existing key replaces that entry's value
		// rather than adding a second entry.
		m_customAttributes.put(new CaseInsensitiveString(name), value);

	}

	public String getApplication() {
		return m_application;
	}

	public long getAssignedGroupId() {
		return m_assignedGroupId;
	}

	public int getAssignedUserId() {
		return m_assignedUserId;
	}

	public Action getAutoAction() {
		return m_autoAction;
	}

	public String getCategory() {
		return m_category;
	}

	public String getRelatedCiHint() {
		return m_relatedCiHint;
	}

	public String getSubComponentId() {
		return m_subComponentId;
	}

	public String getKey() {
		return m_key;
	}

	public String getCloseKeyPattern() {
		return m_closeKeyPattern;
	}

	public CorrelationRuleReference getCorrelationRule() {
		return m_correlationRule;
	}

	public String getCustomAttribute(String key) {
		// Returns null both when the key is absent and when it is present with a null value.
		return m_customAttributes.get(new CaseInsensitiveString(key));
	}

	public int getCustomerId() {
		// Example: nothing set gives PlatformConstants.DEFAULT_CUSTOMER_ID; after setCustomerId(5)
		// the result is 5; setCustomerId(null) restores the default.
		return m_customerId == null ? PlatformConstants.DEFAULT_CUSTOMER_ID : m_customerId;
	}

	/**
	 * No read-only guard and no modified flag, so this value can change after initFinished without
	 * affecting isModified.
	 */
	public void setCustomerId(Integer customerId) {
		m_customerId = customerId;

	}

	/**
	 * Like setCustomerId, unguarded and unflagged; the value is not carried by copyChangesInto.
	 */
	public void setTimeCreated(Date timeCreated) {
		m_timeCreated = timeCreated;
	}

	public Date getTimeCreated() {
		return m_timeCreated;
	}

	public Date getTimeReceived() {
		return m_timeReceived;
	}

	public String getDescription() {
		return m_description;
	}

	public String getEtiHint() {
		return m_etiHint;
	}

	public String getEtiIndicatorId() {
		return m_indicatorId;
	}

	public String getEtiValueId() {
		return m_indicatorValueId;
	}

	public ResolutionHints getSourceCiHints() {
		return m_sourceCiHints;
	}

	public ResolutionHints getNodeHints() {
		return m_nodeHints;
	}

	public String getNodeId() {
		return m_nodeId;
	}

	public String getNodeType() {
		return m_nodeType;
	}

	public LifecycleState getState() {
		return m_state;
	}

	/**
	 * Returns the same field as isLogOnly.
	 */
	public boolean getLogOnly() {
		return m_logOnly;
	}

	public MatchInfo getMatchInfo() {
		return m_matchInfo;
	}

	public int getDuplicateCount() {
		return m_duplicateCount;
	}

	public String getObject() {
		return m_object;
	}

	public String getOmServiceId() {
		return m_omServiceId;
	}

	public String getOmUser() {
		return m_omUser;
	}

	public NodeInfo getOriginatingServer() {
		return m_originatingServer;
	}

	public String getOriginalId() {
		return m_originalId;
	}

	public String getOriginalData() {
		return m_originalData;
	}

	public Priority getPriority() {
		return m_priority;
	}

	public NodeInfo getSendingServer() {
		return m_sendingServer;
	}

	public Severity getSeverity() {
		return m_severity;
	}

	public boolean getNoDedup() {
		return m_noDedup;
	}

	public String getSourceCiId() {
		return m_sourceCiId;
	}

	public String getSourceCiType() {
		return m_sourceCiType;
	}

	public String getSubCategory() {
		return m_subCategory;
	}

	public String getTitle() {
		return m_title;
	}

	public String getType() {
		return m_type;
	}

	public Action getUserAction() {
		return m_userAction;
	}

	public String getRelatedCiId() {
		return m_relatedCiId;
	}

	public String getRelatedCiType() {
		return m_relatedCiType;
	}

	public boolean hasCustomAttribute(String key) {
		// Tests the looked-up value, so a key stored with a null value reports false, exactly as
		// if it were absent.
		return m_customAttributes.get(new CaseInsensitiveString(key)) != null;
	}

	public boolean isLogOnly() {
		return m_logOnly;
	}

	public boolean isOwnedInOm() {
		// Example: null gives false, "" gives false, "ops" gives true.
		return m_omUser != null && m_omUser.length() > 0;
	}

	public void setApplication(String application) {
		// The guard used by every checked setter: before initFinished even a read-only instance
		// accepts values so it can be filled in; afterwards the call throws and neither the value
		// nor its flag changes.
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		// The flag is raised unconditionally, so writing the value the field already holds still
		// counts as a modification for isModified and copyChangesInto.
		m_applicationModified = true;
		m_application = application;
	}

	public void setAssignedGroupId(long assignedGroupId) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_assignedGroupIdModified = true;
		m_assignedGroupId = assignedGroupId;

	}

	public void setAssignedUserId(int assignedUserId) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_assignedUserIdModified = true;
		m_assignedUserId = assignedUserId;
	}

	public void setAutoAction(Action autoAction) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_autoActionModified = true;
		m_autoAction = autoAction;
	}

	/**
	 * This setter has no read-only check.
	 */
	public void setRelatedCiId(String ciId, String ciType) {
		// The id and type are stored as a pair and later combined into one
		// ConfigurationItemReference by copyChangesInto.
		m_relatedCiModified = true;
		m_relatedCiId = ciId;
		m_relatedCiType = ciType;
	}

	public void setCategory(String category) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_categoryModified = true;
		m_category = category;
	}

	public void setRelatedCiHint(String relatedCiHint) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_relatedCiHintModified = true;
		m_relatedCiHint = relatedCiHint;
	}

	public void setSubComponentId(String subComponentId) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_subComponentIdModified = true;
		m_subComponentId = subComponentId;
	}

	public void setKey(String key) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_keyModified = true;
		m_key = key;
	}

	public void setCloseKeyPattern(String closeKeyPattern) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_closeKeyPatternModified = true;
		m_closeKeyPattern = closeKeyPattern;
	}

	/**
	 * No read-only check here.
	 */
	public void setCorrelationRule(CorrelationRuleReference rule) {
		// Only the rule's UUID reaches the internal event, through convertToCorrelatorId.
		m_correlationRuleModified = true;
		m_correlationRule = rule;
	}

	public void setCustomAttributes(Iterator<Map.Entry<CaseInsensitiveString, String>> iterator) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		// The flag is raised even for a null iterator, in which case the existing map is kept and
		// copyChangesInto will re-add all of its entries.
		m_customAttributesModified = true;
		if (iterator != null) {
			// A fresh map replaces the old one instead of merging into it: with {a=1} stored and
			// an iterator yielding b=2, the result is {b=2}.
			m_customAttributes = new HashMap<>();
			while (iterator.hasNext()) {
				Map.Entry<CaseInsensitiveString, String> entry = iterator.next();
				m_customAttributes.put(entry.getKey(), entry.getValue());

			}
		}
	}

	public void setTimeReceived(Date timeReceived) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_timeReceivedModified = true;
		m_timeReceived = timeReceived;
	}

	public void setDescription(String description) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_descriptionModified = true;
		m_description = description;
	}

	public void setEtiHint(String etiHint) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_etiHintModified = true;
		m_etiHint = etiHint;
	}

	public void setSourceCiHints(ResolutionHints sourceCiHints) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_sourceCiHintsModified = true;
		m_sourceCiHints = sourceCiHints;
	}

	public void setEti(String indicatorId, String indicatorValueId) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		// Both parts of the ETI share one flag; copyChangesInto turns them into a single EtiInfo.
		m_etiModified = true;

		m_indicatorId = indicatorId;
		m_indicatorValueId = indicatorValueId;

	}

	public void setDuplicateCount(int duplicateCount) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_duplicateCountModified = true;
		m_duplicateCount = duplicateCount;

	}

	public void setLogOnly(boolean logOnly) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_logOnlyModified = true;
		m_logOnly = logOnly;
	}

	public void setNodeHints(ResolutionHints nodeHints) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_nodeHintsModified = true;
		m_nodeHints = nodeHints;
	}

	/**
	 * Like setRelatedCiId, this has no read-only check.
	 */
	public void setNode(String nodeId, String nodeType) {
		// Node id and type are stored as a pair and copied as one ConfigurationItemReference.
		m_nodeModified = true;
		m_nodeId = nodeId;
		m_nodeType = nodeType;
	}

	public void setState(LifecycleState state) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_stateModified = true;
		m_state = state;

	}

	public void setMatchInfo(MatchInfo matchInfo) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_matchInfoModified = true;
		m_matchInfo = matchInfo;
	}

	public void setObject(String object) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_objectModified = true;
		m_object = object;
	}

	public void setOmServiceId(String omServiceId) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");

		}

		m_omServiceIdModified = true;
		m_omServiceId = omServiceId;
	}

	public void setOmUser(String omUser) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_omUserModified = true;
		m_omUser = omUser;
	}

	public void setOriginatingServer(NodeInfo originatingServer) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");

		}

		m_originatingServerModified = true;
		m_originatingServer = originatingServer;
	}

	public void setOriginalId(String originalId) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_originalIdModified = true;
		m_originalId = originalId;
	}

	public void setOriginalData(String originalData) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_originalDataModified = true;
		m_originalData = originalData;

	}

	public void setPriority(Priority priority) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_priorityModified = true;
		m_priority = priority;
	}

	public void setSendingServer(NodeInfo sendingServer) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_sendingServerModified = true;
		m_sendingServer = sendingServer;
	}

	public void setSeverity(Severity severity) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");

		}

		m_severityModified = true;
		m_severity = severity;
	}

	public void setNoDedup(boolean noDedup) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");

		}

		m_noDedupModified = true;
		m_noDedup = noDedup;
	}

	/**
	 * Like setNode, this has no read-only check.
	 */
	public void setSourceCi(String sourceCiId, String sourceCiType) {
		// Source CI id and type are stored as a pair and copied as one ConfigurationItemReference.
		m_sourceCiModified = true;
		m_sourceCiId = sourceCiId;
		m_sourceCiType = sourceCiType;
	}

	public void setSubCategory(String subCategory) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_subCategoryModified = true;
		m_subCategory = subCategory;
	}

	public void setTitle(String title) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_titleModified = true;
		m_title = title;
	}

	public void setType(String type) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_typeModified = true;
		m_type = type;
	}

	public void setUserAction(Action userAction) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_userActionModified = true;
		m_userAction = userAction;
	}

	public Iterator<Map.Entry<String, String>> iterateCustomAttributes() {
		// The returned iterator reads the live map, converting each key to a String through
		// CAIterator and CAEntry.
		Iterator<Map.Entry<String, String>> it = null;
		if (m_customAttributes != null) {
			it = new CAIterator(m_customAttributes.entrySet().iterator());
		}
		return it;
	}

	@Override
	public Annotation addAnnotation(String text, String author) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_annosModified = true;

		// Each annotation gets a new random UUID, the current time and a reference to this event's
		// id; it is kept only in m_annotations and is not transferred by copyChangesInto.
		Annotation anno = new Annotation(UUID.randomUUID(), new Date(), author, text, new EventReference(getId()));
		m_annotations.add(anno);

		return anno;
	}

	public List<Annotation> getAnnotations() {
		// Returns the list object itself, so callers see annotations added later.
		return m_annotations;
	}

	public void setCause(ReadOnlyObjectReference eventRef) {
		// Only the referenced id is kept; a null reference clears the cause.
		if (eventRef == null) {
			m_causeId = null;
		} else {
			m_causeId = eventRef.getId();
		}
	}

	public UUID getCause() {
		return m_causeId;
	}

	public void setSymptoms(Iterator<? extends ReadOnlyObjectReference> iterator) {
		// A null or empty iterator yields a null set, not an empty one, so callers of getSymptoms
		// must check for null.
		if (iterator == null || !iterator.hasNext()) {
			m_symptomIds = null;
		} else {
			m_symptomIds = new HashSet<>();
			while (iterator.hasNext()) {
				ReadOnlyObjectReference ref = iterator.next();
				// Null references are skipped and repeated ids collapse: references A, null, A
				// give the set {A}.
				if (ref != null) {
					m_symptomIds.add(ref.getId());
				}
			}
		}
	}

	public Set<UUID> getSymptoms() {
		return m_symptomIds;
	}

	public ControllingServerInfo getControlTransferredTo() {
		return m_controlTransferInfo;
	}

	/**
	 * Unguarded and unflagged, like setCause and setSymptoms.
	 */
	public void setControlTransferredTo(ControllingServerInfo controlTransferInfo) {
		m_controlTransferInfo = controlTransferInfo;
	}

	public String getSolution() {
		return m_solution;
	}

	public void setSolution(String solution) {
		if (m_readOnly && m_isInitialized) {
			throw new UnsupportedOperationException("This type is read only");
		}

		m_solutionModified = true;
		m_solution = solution;
	}

	@Override
	public int hashCode() {
		// Only m_id contributes, matching equals; with a null id the result is 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + (m_id == null ? 0 : m_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass is never equal to an
		// instance of this class.
		if (getClass() != obj.getClass())
			return false;
		EpiEventImpl other = (EpiEventImpl) obj;
		// Two instances with null ids compare equal; otherwise equality is UUID equality, whatever
		// the other fields hold.
		if (m_id == null) {
			if (other.m_id != null)
				return false;
		} else if (!m_id.equals(other.m_id))
			return false;
		return true;
	}

	/**
	 * Adapts the map's entry iterator to String keys; remove always throws, so the map cannot be
	 * shrunk through this view.
	 */
	private static final class CAIterator implements Iterator<Map.Entry<String, String>> {
		private final Iterator<Map.Entry<CaseInsensitiveString, String>> m_iterator;

		public CAIterator(Iterator<Map.Entry<CaseInsensitiveString, String>> iterator) {
			m_iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return m_iterator.hasNext();
		}

		@Override
		public Map.Entry<String, String> next() {
			// Wraps the underlying entry without copying it, so the value read is whatever the map
			// holds at that moment.
			return new CAEntry(m_iterator.next());
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Read-only entry view: getKey returns the CaseInsensitiveString's toString form and setValue
	 * always throws.
	 */
	private static final class CAEntry implements Map.Entry<String, String> {
		private final Map.Entry<CaseInsensitiveString, String> m_entry;

		public CAEntry(Map.Entry<CaseInsensitiveString, String> entry) {
			m_entry = entry;
		}

		@Override
		public String getKey() {
			// The key text is whatever CaseInsensitiveString.toString returns for the stored key.
			return m_entry.getKey().toString();
		}

		@Override
		public String getValue() {
			return m_entry.getValue();
		}

		@Override
		public String setValue(String value) {
			// Rejects writes so that values can change only through the owning event's setters.
			throw new UnsupportedOperationException("Instance is read-only");
		}

	}

	/**
	 * One-way switch: on a read-only instance every guarded setter throws from now on, while the
	 * unguarded ones still work; flags raised while filling the instance stay set until
	 * resetModificationFlag.
	 */
	public void initFinished() {
		m_isInitialized = true;

	}

	public boolean isModified() {
		// True once any flagged field has been written since the last reset; addAnnotation counts
		// here too, although copyChangesInto does not carry annotations, and customer id, creation
		// time, cause, symptoms and control transfer never count.
		return m_applicationModified || m_assignedGroupIdModified || m_assignedUserIdModified || m_autoActionModified
		        || m_categoryModified || m_relatedCiModified || m_keyModified || m_closeKeyPatternModified
		        || m_correlationRuleModified || m_customAttributesModified || m_timeReceivedModified
		        || m_descriptionModified || m_etiHintModified || m_etiModified || m_sourceCiHintsModified
		        || m_nodeHintsModified || m_nodeModified || m_stateModified || m_logOnlyModified || m_matchInfoModified
		        || m_duplicateCountModified || m_objectModified || m_omServiceIdModified || m_omUserModified
		        || m_originatingServerModified || m_originalIdModified || m_originalDataModified || m_priorityModified
		        || m_sendingServerModified || m_severityModified || m_noDedupModified || m_subComponentIdModified
		        || m_sourceCiModified || m_subCategoryModified || m_titleModified || m_typeModified
		        || m_userActionModified || m_relatedCiHintModified || m_annosModified || m_solutionModified;
	}

	/**
	 * The per-field getters let a caller inspect individual flags instead of the combined
	 * isModified result.
	 */
	public boolean isApplicationModified() {
		return m_applicationModified;
	}

	public boolean isAssignedGroupIdModified() {
		return m_assignedGroupIdModified;
	}

	public boolean isAssignedUserIdModified() {
		return m_assignedUserIdModified;
	}

	public boolean isAutoActionModified() {
		return m_autoActionModified;
	}

	public boolean isCategoryModified() {
		return m_categoryModified;
	}

	public boolean isRelatedCiModified() {
		return m_relatedCiModified;
	}

	public boolean isKeyModified() {
		return m_keyModified;
	}

	public boolean isCloseKeyPatternModified() {
		return m_closeKeyPatternModified;
	}

	public boolean isCorrelationRuleModified() {
		return m_correlationRuleModified;
	}

	public boolean isCustomAttributesModified() {
		return m_customAttributesModified;
	}

	public boolean isTimeReceivedModified() {
		return m_timeReceivedModified;
	}

	public boolean isDescriptionModified() {
		return m_descriptionModified;
	}

	public boolean isEtiHintModified() {
		return m_etiHintModified;
	}

	public boolean isEtiModified() {
		return m_etiModified;
	}

	public boolean isSourceCiHintsModified() {
		return m_sourceCiHintsModified;
	}

	public boolean isNodeHintsModified() {
		return m_nodeHintsModified;
	}

	public boolean isNodeModified() {
		return m_nodeModified;
	}

	public boolean isStateModified() {
		return m_stateModified;
	}

	public boolean isLogOnlyModified() {
		return m_logOnlyModified;
	}

	public boolean isMatchInfoModified() {
		return m_matchInfoModified;
	}

	public boolean isDuplicateCountModified() {
		return m_duplicateCountModified;
	}

	public boolean isObjectModified() {
		return m_objectModified;
	}

	public boolean isOmServiceIdModified() {
		return m_omServiceIdModified;
	}

	public boolean isOmUserModified() {
		return m_omUserModified;
	}

	public boolean isOriginatingServerModified() {
		return m_originatingServerModified;
	}

	public boolean isOriginalIdModified() {
		return m_originalIdModified;
	}

	public boolean isOriginalDataModified() {
		return m_originalDataModified;
	}

	public boolean isPriorityModified() {
		return m_priorityModified;
	}

	public boolean isSendingServerModified() {
		return m_sendingServerModified;
	}

	public boolean isSeverityModified() {
		return m_severityModified;
	}

	public boolean isNoDedupModified() {
		return m_noDedupModified;
	}

	public boolean isSourceCiModified() {
		return m_sourceCiModified;
	}

	public boolean isSubCategoryModified() {
		return m_subCategoryModified;
	}

	public boolean isTitleModified() {
		return m_titleModified;
	}

	public boolean isTypeModified() {
		return m_typeModified;
	}

	public boolean isUserActionModified() {
		return m_userActionModified;
	}

	public boolean isRelatedCiHintModified() {
		return m_relatedCiHintModified;
	}

	public boolean isSubComponentIdModified() {
		return m_subComponentIdModified;
	}

	public boolean isAnnosModified() {
		return m_annosModified;
	}

	public boolean isSolutionModified() {
		return m_solutionModified;
	}

	/**
	 * reset the modify flag
	 */
	public void resetModificationFlag() {
		// Clears every flag but keeps all values; until another setter runs, isModified is false
		// and copyChangesInto copies nothing.
		m_applicationModified = false;
		m_assignedGroupIdModified = false;
		m_assignedUserIdModified = false;
		m_autoActionModified = false;
		m_categoryModified = false;
		m_relatedCiModified = false;
		m_keyModified = false;
		m_closeKeyPatternModified = false;
		m_correlationRuleModified = false;
		m_customAttributesModified = false;
		m_timeReceivedModified = false;
		m_descriptionModified = false;
		m_etiHintModified = false;
		m_etiModified = false;
		m_sourceCiHintsModified = false;
		m_nodeHintsModified = false;
		m_nodeModified = false;
		m_stateModified = false;
		m_logOnlyModified = false;
		m_matchInfoModified = false;
		m_duplicateCountModified = false;
		m_objectModified = false;
		m_omServiceIdModified = false;
		m_omUserModified = false;
		m_originatingServerModified = false;
		m_originalIdModified = false;
		m_originalDataModified = false;
		m_priorityModified = false;
		m_sendingServerModified = false;
		m_severityModified = false;
		m_noDedupModified = false;
		m_sourceCiModified = false;
		m_subCategoryModified = false;
		m_titleModified = false;
		m_typeModified = false;
		m_userActionModified = false;
		m_relatedCiHintModified = false;
		m_subComponentIdModified = false;
		m_annosModified = false;
		m_solutionModified = false;
	}

	public void copyChangesInto(ModifiableEvent event) {
		// Copies only flagged fields and leaves the flags set, so calling this twice writes the
		// same changes twice unless resetModificationFlag runs in between.
		if (m_etiModified) {

			// Both ETI parts go into one new EtiInfo, even if either part is null.
			EtiInfo eti = new EtiInfo();
			eti.setIndicatorId(m_indicatorId);
			eti.setValueId(m_indicatorValueId);
			event.setEti(eti);
		}
		if (m_applicationModified) {
			event.setApplication(m_application);
		}

		if (m_assignedGroupIdModified) {
			event.setAssignedGroupId(m_assignedGroupId);
		}

		if (m_assignedUserIdModified) {
			event.setAssignedUserId(m_assignedUserId);
		}

		if (m_autoActionModified) {
			// A null action is passed on as null; otherwise a new model Action is built by
			// convertAction.
			event.setAutoAction(convertAction(m_autoAction));
		}

		if (m_categoryModified) {
			event.setCategory(m_category);
		}

		if (m_keyModified) {
			event.setKey(m_key);
		}

		if (m_closeKeyPatternModified) {
			event.setCloseKeyPattern(m_closeKeyPattern);
		}

		if (m_correlationRuleModified) {
			// A null rule becomes a null correlator id.
			event.setCorrelatorId(convertToCorrelatorId(m_correlationRule));
		}

		if (m_relatedCiModified) {
			// The reference is built even when id and type are both null, so a cleared related CI
			// reaches the target as a reference holding nulls.
			event.setRelatedCi(new ConfigurationItemReference(m_relatedCiId, m_relatedCiType));
		}

		if (m_nodeModified) {
			event.setNode(new ConfigurationItemReference(m_nodeId, m_nodeType));
		}

		if (m_sourceCiModified) {
			event.setSourceCi(new ConfigurationItemReference(m_sourceCiId, m_sourceCiType));
		}

		if (m_customAttributesModified) {

			// Every current entry is added, not only those changed since the last reset; entries
			// dropped by setCustomAttributes are not removed from the target.
			for (Map.Entry<CaseInsensitiveString, String> entry : m_customAttributes.entrySet()) {
				event.addCustomAttribute(entry.getKey().toString(), entry.getValue());
			}

		}

		if (m_timeReceivedModified) {
			event.setTimeReceived(m_timeReceived);
		}

		if (m_descriptionModified) {
			event.setDescription(m_description);
		}

		if (m_etiHintModified) {
			event.setEtiHint(m_etiHint);
		}

		if (m_sourceCiHintsModified) {

			// Null hints stay null; otherwise a new model ResolutionHints is built.
			event.setSourceCiHints(convertResolutionHints(m_sourceCiHints));
		}

		if (m_nodeHintsModified) {
			event.setNodeHints(convertResolutionHints(m_nodeHints));
		}

		if (m_stateModified) {
			// convertLifecycleState throws IllegalArgumentException for a state it has no case
			// for, which aborts the copy with earlier fields already written.
			event.setState(convertLifecycleState(m_state));
		}

		if (m_logOnlyModified) {
			event.setLogOnly(m_logOnly);
		}

		if (m_matchInfoModified) {
			event.setMatchInfo(convertMatchInfo(m_matchInfo));
		}

		if (m_duplicateCountModified) {
			event.setDuplicateCount(m_duplicateCount);
		}

		if (m_objectModified) {
			event.setObject(m_object);
		}

		if (m_omServiceIdModified) {
			event.setOmServiceId(m_omServiceId);
		}

		if (m_omUserModified) {
			event.setOmUser(m_omUser);
		}

		if (m_originatingServerModified) {
			// Null server info stays null; otherwise convertNodeInfo builds a fresh model object.
			event.setOriginatingServer(convertNodeInfo(m_originatingServer));
		}

		if (m_originalIdModified) {
			event.setOriginalId(m_originalId);
		}

		if (m_originalDataModified) {
			event.setOriginalData(m_originalData);
		}

		if (m_priorityModified) {
			// Priority is mapped constant for constant by convertPriority.
			event.setPriority(convertPriority(m_priority));
		}

		if (m_sendingServerModified) {
			event.setSendingServer(convertNodeInfo(m_sendingServer));
		}

		if (m_severityModified) {
			// Severity is mapped constant for constant by convertSeverity.
			event.setSeverity(convertSeverity(m_severity));
		}

		if (m_noDedupModified) {
			event.setNoDedup(m_noDedup);
		}

		if (m_subCategoryModified) {
			event.setSubCategory(m_subCategory);
		}

		if (m_titleModified) {
			event.setTitle(m_title);
		}

		if (m_typeModified) {
			event.setType(m_type);
		}

		if (m_userActionModified) {
			event.setUserAction(convertAction(m_userAction));
		}

		if (m_relatedCiHintModified) {
			event.setRelatedCiHint(m_relatedCiHint);
		}

		if (m_subComponentIdModified) {
			event.setSubComponentId(m_subComponentId);
		}

		if (m_solutionModified) {
			event.setSolution(m_solution);
		}

	}

	/**
	 * Maps by constant name, for example WARNING to the model's WARNING; null returns null and a
	 * constant without a case throws IllegalArgumentException with no message.
	 */
	public com.hp.opr.common.model.Severity convertSeverity(Severity severity) {
		com.hp.opr.common.model.Severity sev = null;
		if (severity != null) {
			switch (severity) {
			case CRITICAL:
				sev = com.hp.opr.common.model.Severity.CRITICAL;
				break;
			case MAJOR:
				sev = com.hp.opr.common.model.Severity.MAJOR;
				break;
			case MINOR:
				sev = com.hp.opr.common.model.Severity.MINOR;
				break;

			case NORMAL:
				sev = com.hp.opr.common.model.Severity.NORMAL;
				break;
			case UNKNOWN:
				sev = com.hp.opr.common.model.Severity.UNKNOWN;
				break;
			case WARNING:
				sev = com.hp.opr.common.model.Severity.WARNING;
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
		return sev;
	}

	/**
	 * convert from epi to internal MatchInfo
	 * 
	 * @param matchInfo
	 * @return
	 */
	private com.hp.opr.common.model.MatchInfo convertMatchInfo(MatchInfo matchInfo) {
		// Copies condition id, condition name and policy name as they are, and maps the policy
		// type through convertPolicyType; null input returns null.
		com.hp.opr.common.model.MatchInfo matchInf = null;
		if (matchInfo != null) {
			matchInf = new com.hp.opr.common.model.MatchInfo();
			matchInf.setConditionId(matchInfo.getConditionId());
			matchInf.setConditionName(matchInfo.getConditionName());
			matchInf.setPolicyName(matchInfo.getPolicyName());
			matchInf.setPolicyType(convertPolicyType(matchInfo.getPolicyType()));
		}
		return matchInf;
	}

	/**
	 * Same shape as convertSeverity: null maps to null, each listed constant to its model
	 * namesake, anything else throws.
	 */
	private PolicyType convertPolicyType(com.hp.opr.api.scripting.PolicyType policyType) {
		PolicyType pType = null;
		if (policyType != null) {
			switch (policyType) {
			case AGT_MSI:
				pType = PolicyType.AGT_MSI;
				break;
			case CONSOLE:
				pType = PolicyType.CONSOLE;
				break;
			case EXT_AGT:
				pType = PolicyType.EXT_AGT;
				break;
			case GENERIC_SOURCE_INTERCEPTOR:
				pType = PolicyType.GENERIC_SOURCE_INTERCEPTOR;
				break;
			case INTERNAL:
				pType = PolicyType.INTERNAL;
				break;
			case LOGFILE:
				pType = PolicyType.LOGFILE;
				break;
			case MESSAGE:
				pType = PolicyType.MESSAGE;
				break;
			case MONITOR:
				pType = PolicyType.MONITOR;
				break;
			case SCHEDULED:
				pType = PolicyType.SCHEDULED;
				break;
			case SNMP:
				pType = PolicyType.SNMP;
				break;
			case SRV_MSI:
				pType = PolicyType.SRV_MSI;
				break;
			case UNKNOWN:
				pType = PolicyType.UNKNOWN;
				break;
			case WBEM:
				pType = PolicyType.WBEM;
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
		return pType;
	}

	/**
	 * Covers CLOSED, IN_PROGRESS, OPEN and RESOLVED; null returns null and any other constant
	 * throws.
	 */
	public com.hp.opr.common.model.LifecycleState convertLifecycleState(LifecycleState lifecycleState) {
		com.hp.opr.common.model.LifecycleState commonLificeCycleState = null;
		if (lifecycleState != null) {
			switch (lifecycleState) {
			case CLOSED:
				commonLificeCycleState = com.hp.opr.common.model.LifecycleState.CLOSED;
				break;
			case IN_PROGRESS:
				commonLificeCycleState = com.hp.opr.common.model.LifecycleState.IN_PROGRESS;
				break;
			case OPEN:
				commonLificeCycleState = com.hp.opr.common.model.LifecycleState.OPEN;
				break;
			case RESOLVED:
				commonLificeCycleState = com.hp.opr.common.model.LifecycleState.RESOLVED;
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
		return commonLificeCycleState;
	}

	/**
	 * Covers NONE through HIGHEST; null returns null and any other constant throws.
	 */
	public com.hp.opr.common.model.Priority convertPriority(Priority priority) {
		com.hp.opr.common.model.Priority commonPriority = null;
		if (priority != null) {
			switch (priority) {
			case NONE:
				commonPriority = com.hp.opr.common.model.Priority.NONE;
				break;
			case LOWEST:
				commonPriority = com.hp.opr.common.model.Priority.LOWEST;
				break;
			case LOW:
				commonPriority = com.hp.opr.common.model.Priority.LOW;
				break;
			case MEDIUM:
				commonPriority = com.hp.opr.common.model.Priority.MEDIUM;
				break;
			case HIGH:
				commonPriority = com.hp.opr.common.model.Priority.HIGH;
				break;
			case HIGHEST:
				commonPriority = com.hp.opr.common.model.Priority.HIGHEST;
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
		return commonPriority;
	}

	/**
	 * convert from external to internal NodeInfo
	 * 
	 * @param epiNode
	 * @return
	 */
	private com.hp.opr.common.model.NodeInfo convertNodeInfo(NodeInfo epiNode) {
		// Builds a new model object carrying core id, DNS name and IP address; used for both
		// server fields and for the node inside an Action.
		com.hp.opr.common.model.NodeInfo node = null;
		if (epiNode != null) {
			node = new com.hp.opr.common.model.NodeInfo();
			node.setCoreId(epiNode.getCoreId());
			node.setDnsName(epiNode.getDnsName());
			node.setIpAddress(epiNode.getIpAddress());
		}
		return node;
	}

	/**
	 * convert from external to internal ResolutionHints
	 * 
	 * @param epiHints
	 * @return
	 */
	private com.hp.opr.common.model.ResolutionHints convertResolutionHints(ResolutionHints epiHints) {
		// Builds a new model object carrying hint, DNS name, IP address and core id; null input
		// returns null.
		com.hp.opr.common.model.ResolutionHints hints = null;
		if (epiHints != null) {
			hints = new com.hp.opr.common.model.ResolutionHints();
			hints.setHint(epiHints.getHint());
			hints.setDnsName(epiHints.getDnsName());
			hints.setIpAddress(epiHints.getIpAddress());
			hints.setCoreId(epiHints.getCoreId());
		}
		return hints;
	}

	private UUID convertToCorrelatorId(CorrelationRuleReference rule) {
		// Reduces the rule reference to its UUID, which is all the internal event stores.
		UUID correlatorId = null;
		if (rule != null) {
			correlatorId = rule.getId();
		}
		return correlatorId;
	}

	private com.hp.opr.common.model.Action convertAction(Action epiAction) {
		// Copies the call text, converts the node through convertNodeInfo and maps the status; a
		// null status leaves the new Action's status at whatever the model class initialises it
		// to.
		com.hp.opr.common.model.Action action = null;
		if (epiAction != null) {
			action = new com.hp.opr.common.model.Action();
			action.setCall(epiAction.getCall());
			com.hp.opr.common.model.NodeInfo epiNode = convertNodeInfo(epiAction.getNode());

			action.setNode(epiNode);

			EventActionFlag status = epiAction.getStatus();
			if (status != null) {
				switch (status) {
				case AVAILABLE:
					action.setStatus(com.hp.opr.common.model.EventActionFlag.AVAILABLE);
					break;
				case RUNNING:
					action.setStatus(com.hp.opr.common.model.EventActionFlag.RUNNING);
					break;
				case FAILED:
					action.setStatus(com.hp.opr.common.model.EventActionFlag.FAILED);
					break;
				case NONE:
					action.setStatus(com.hp.opr.common.model.EventActionFlag.NONE);
					break;
				case SUCCEEDED:
					action.setStatus(com.hp.opr.common.model.EventActionFlag.SUCCEEDED);
					break;
				default:
					// Unlike the other converters, this throw carries a message.
					throw new IllegalArgumentException("Value was not expected");

				}
			}

		}
		return action;
	}

	/**
	 * Returns the backing map itself with its CaseInsensitiveString keys, not the String-keyed
	 * view that iterateCustomAttributes gives.
	 */
	public Map<CaseInsensitiveString, String> getCustomAttributes() {
		return m_customAttributes;
	}

	/**
	 * Returns the value passed to the constructor, possibly null.
	 */
	public Integer getVersion() {
		return m_version;
	}

}
