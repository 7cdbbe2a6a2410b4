/*
 * Carries an event between the web services and adapters as a bean of plain fields with getters
 * and setters, written by Java serialization and bound to XML as the root element event. Nested
 * parts such as actions, custom attributes, annotations, hints and references are held as separate
 * model objects, all null until set. Ten properties also keep a private boolean beside their
 * value: their setters raise it, the is...Updated getters read it, and only resetUpdateFlags
 * lowers it again. Only getForwardingInfo holds logic beyond a field read or write; it finds this
 * event's forwarding to one server.
 */
package com.hp.opr.api.ws.model.event;

import com.hp.opr.api.ws.model.OprResourceBase;
import com.hp.opr.api.ws.model.event.ci.OprAffectsBusinessService;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfoList;
import com.hp.opr.api.ws.model.event.ci.OprNodeHints;
import com.hp.opr.api.ws.model.event.ci.OprNodeInfo;
import com.hp.opr.api.ws.model.event.ci.OprNodeReference;
import com.hp.opr.api.ws.model.event.ci.OprRelatedCi;
import com.hp.opr.api.ws.model.event.ci.OprRelatedCiHints;
import com.hp.opr.api.ws.model.event.ci.OprSourceCiHints;
import com.hp.opr.api.ws.model.event.correlation.OprCorrelationRuleReference;
import com.hp.opr.api.ws.model.event.indicator.OprETIValueReference;

import java.net.URL;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An event as the web services send and receive it. States, severities and priorities are the names
 * of {@link OprState}, {@link OprSeverity} and {@link OprPriority} constants.
 * <p>
 * The setters of the properties that an external system may change (title, description, solution,
 * severity, priority, state, cause, control transfer, assigned user and group) record that the
 * property was set, so that a partial event read from a request tells which properties it changes.
 * {@link #resetUpdateFlags()} clears these records.
 */
@XmlRootElement(name = "event")
public class OprEvent extends OprResourceBase {

    /**
     * Java serialization compares this number when reading; a stream written with a different
     * value is refused with InvalidClassException.
     */
    private static final long serialVersionUID = 1338261654223021578L;

    private String m_id;
    /**
     * Primitive, so it reads 0 on an event whose number was never set; 0 cannot be told apart from
     * unset.
     */
    private long m_sequenceNumber;
    /**
     * Boxed, unlike the sequence number, so null means no version was given.
     */
    private Integer m_instanceVersion;
    private String m_title;
    private String m_description;
    private String m_solution;
    /**
     * Holds the name of an OprState constant, but nothing in this class checks the name, so any
     * string, or null, is stored as given; severity and priority below work the same way.
     */
    private String m_state;
    private String m_severity;
    private String m_priority;
    private String m_category;
    private String m_subCategory;
    private String m_type;
    private String m_application;
    private String m_object;
    private String m_key;
    private String m_closeKeyPattern;
    private String m_originalId;
    private String m_originalData;
    private String m_omServiceId;
    private String m_omUser;
    private String m_etiHint;
    /**
     * Boxed, so null means no count was given rather than zero duplicates.
     */
    private Integer m_duplicateCount;
    private Date m_timeCreated;
    private Date m_timeChanged;
    private Date m_timeStateChanged;
    private Date m_timeReceived;
    /**
     * The four label strings are set apart from the four Date fields above; setting a time leaves
     * its label as it was, and no code here derives one from the other.
     */
    private String m_timeCreatedLabel;
    private String m_timeChangedLabel;
    private String m_timeStateChangedLabel;
    private String m_timeReceivedLabel;
    /**
     * The Boolean flags from here to m_receivedOnCiDowntime are boxed, so each has three values:
     * true, false and null for not given; unboxing a null one into a boolean throws
     * NullPointerException.
     */
    private Boolean m_skipDuplicateSuppression;
    private Boolean m_instructionAvailable;
    private Boolean m_receivedAsNotify;
    private Boolean m_logOnly;
    private Boolean m_receivedOnCiDowntime;
    /**
     * Primitive unlike the flags above, so it is false until set and never null.
     */
    private boolean m_relationshipsIncluded;
    private URL m_drilldownUrl;
    private OprUser m_assignedUser;
    private OprGroup m_assignedGroup;
    private OprAction m_autoAction;
    private OprAction m_userAction;
    /**
     * Null on a new event, unlike the list inside OprCustomAttributeList, which starts empty;
     * callers need a null check before reaching the attributes.
     */
    private OprCustomAttributeList m_customAttributes;
    private OprMatchInfo m_matchInfo;
    private OprRelatedCiHints m_relatedCiHint;
    private OprNodeHints m_nodeHints;
    private OprSourceCiHints m_sourceCiHints;
    /**
     * Related CI and source CI share the type OprRelatedCi, and the originating and sending
     * servers below are both OprNodeInfo, so only the field tells them apart.
     */
    private OprRelatedCi m_relatedCi;
    private OprRelatedCi m_sourceCi;
    private OprNodeReference m_node;
    /**
     * A plain list, null until set; setAffectsBusinessServices stores the caller's list itself, so
     * later changes to that list show here.
     */
    private List<OprAffectsBusinessService> m_affectsBusinessServices;
    private OprNodeInfo m_originatingServer;
    private OprNodeInfo m_sendingServer;
    private OprSourceInfo m_sourcedFrom;
    private OprETIValueReference m_etiValue;
    private OprCiResolutionInfo m_ciResolutionInfo;
    private OprCorrelationRuleReference m_correlationRule;
    private OprEventReference m_cause;
    private OprSymptomList m_symptoms;
    private OprControlTransferInfo m_controlTransferredTo;
    /**
     * Backs getForwardingInfo; while it is null that lookup returns null for every server id.
     */
    private OprForwardingInfoList m_forwardingInfoList;
    /**
     * Null on a new event, as with m_customAttributes, even though the holder class starts its own
     * list empty.
     */
    private OprAnnotationList m_annotations;
    private OprHistoryLineListReference m_historyListRef;

    /**
     * One flag per updatable property; each starts false, is raised only by its property's setter
     * and lowered only by resetUpdateFlags. None is transient, so Java serialization carries them
     * with the event.
     */
    private boolean m_titleUpdated;
    private boolean m_descriptionUpdated;
    private boolean m_solutionUpdated;
    private boolean m_severityUpdated;
    private boolean m_priorityUpdated;
    private boolean m_stateUpdated;
    private boolean m_causeUpdated;
    private boolean m_controlTransferredToUpdated;
    private boolean m_assignedUserUpdated;
    private boolean m_assignedGroupUpdated;

    /**
     * Leaves every field at its default: references null, the sequence number 0 and every update
     * flag false.
     */
    public OprEvent() {
    }

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public long getSequenceNumber() {
        return m_sequenceNumber;
    }

    public void setSequenceNumber(final long sequenceNumber) {
        m_sequenceNumber = sequenceNumber;
    }

    public Integer getInstanceVersion() {
        return m_instanceVersion;
    }

    public void setInstanceVersion(final Integer instanceVersion) {
        m_instanceVersion = instanceVersion;
    }

    public String getTitle() {
        return m_title;
    }

    /**
     * The flag is raised whatever the value, including null or the value already held:
     * setTitle(null) on a new event leaves getTitle() null as before, yet isTitleUpdated() turns
     * true.
     */
    public void setTitle(final String title) {
        m_title = title;
        m_titleUpdated = true;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(final String description) {
        m_description = description;
        m_descriptionUpdated = true;
    }

    public String getSolution() {
        return m_solution;
    }

    public void setSolution(final String solution) {
        m_solution = solution;
        m_solutionUpdated = true;
    }

    public String getState() {
        return m_state;
    }

    /**
     * Stores the string unchecked against OprState and raises the state flag like the other
     * updatable setters.
     */
    public void setState(final String state) {
        m_state = state;
        m_stateUpdated = true;
    }

    public String getSeverity() {
        return m_severity;
    }

    /**
     * Stores the severity name unchecked, the same way as setState, and raises the severity flag.
     */
    public void setSeverity(final String severity) {
        m_severity = severity;
        m_severityUpdated = true;
    }

    public String getPriority() {
        return m_priority;
    }

    public void setPriority(final String priority) {
        m_priority = priority;
        m_priorityUpdated = true;
    }

    public String getCategory() {
        return m_category;
    }

    /**
     * The setters from category through drilldown URL raise no update flag, so a change to these
     * properties shows only by comparing values.
     */
    public void setCategory(final String category) {
        m_category = category;
    }

    public String getSubCategory() {
        return m_subCategory;
    }

    public void setSubCategory(final String subCategory) {
        m_subCategory = subCategory;
    }

    public String getType() {
        return m_type;
    }

    public void setType(final String type) {
        m_type = type;
    }

    public String getApplication() {
        return m_application;
    }

    public void setApplication(final String application) {
        m_application = application;
    }

    public String getObject() {
        return m_object;
    }

    public void setObject(final String object) {
        m_object = object;
    }

    public String getKey() {
        return m_key;
    }

    public void setKey(final String key) {
        m_key = key;
    }

    public String getCloseKeyPattern() {
        return m_closeKeyPattern;
    }

    public void setCloseKeyPattern(final String closeKeyPattern) {
        m_closeKeyPattern = closeKeyPattern;
    }

    public String getOriginalId() {
        return m_originalId;
    }

    public void setOriginalId(final String originalId) {
        m_originalId = originalId;
    }

    public String getOriginalData() {
        return m_originalData;
    }

    public void setOriginalData(final String originalData) {
        m_originalData = originalData;
    }

    public String getOmServiceId() {
        return m_omServiceId;
    }

    public void setOmServiceId(final String omServiceId) {
        m_omServiceId = omServiceId;
    }

    public String getOmUser() {
        return m_omUser;
    }

    public void setOmUser(final String omUser) {
        m_omUser = omUser;
    }

    public String getEtiHint() {
        return m_etiHint;
    }

    public void setEtiHint(final String etiHint) {
        m_etiHint = etiHint;
    }

    public Integer getDuplicateCount() {
        return m_duplicateCount;
    }

    public void setDuplicateCount(final Integer duplicateCount) {
        m_duplicateCount = duplicateCount;
    }

    public Date getTimeCreated() {
        return m_timeCreated;
    }

    public void setTimeCreated(final Date timeCreated) {
        m_timeCreated = timeCreated;
    }

    public Date getTimeChanged() {
        return m_timeChanged;
    }

    public void setTimeChanged(final Date timeChanged) {
        m_timeChanged = timeChanged;
    }

    public Date getTimeStateChanged() {
        return m_timeStateChanged;
    }

    public void setTimeStateChanged(final Date timeStateChanged) {
        m_timeStateChanged = timeStateChanged;
    }

    public Date getTimeReceived() {
        return m_timeReceived;
    }

    public void setTimeReceived(final Date timeReceived) {
        m_timeReceived = timeReceived;
    }

    public String getTimeCreatedLabel() {
        return m_timeCreatedLabel;
    }

    public void setTimeCreatedLabel(final String timeCreatedLabel) {
        m_timeCreatedLabel = timeCreatedLabel;
    }

    public String getTimeChangedLabel() {
        return m_timeChangedLabel;
    }

    public void setTimeChangedLabel(final String timeChangedLabel) {
        m_timeChangedLabel = timeChangedLabel;
    }

    public String getTimeStateChangedLabel() {
        return m_timeStateChangedLabel;
    }

    public void setTimeStateChangedLabel(final String timeStateChangedLabel) {
        m_timeStateChangedLabel = timeStateChangedLabel;
    }

    public String getTimeReceivedLabel() {
        return m_timeReceivedLabel;
    }

    public void setTimeReceivedLabel(final String timeReceivedLabel) {
        m_timeReceivedLabel = timeReceivedLabel;
    }

    /**
     * Returns the boxed value, null when never set; comparing with Boolean.TRUE avoids the
     * NullPointerException that unboxing null throws.
     */
    public Boolean isSkipDuplicateSuppression() {
        return m_skipDuplicateSuppression;
    }

    public void setSkipDuplicateSuppression(final Boolean skipDuplicateSuppression) {
        m_skipDuplicateSuppression = skipDuplicateSuppression;
    }

    public Boolean isInstructionAvailable() {
        return m_instructionAvailable;
    }

    public void setInstructionAvailable(final Boolean instructionAvailable) {
        m_instructionAvailable = instructionAvailable;
    }

    public Boolean isReceivedAsNotify() {
        return m_receivedAsNotify;
    }

    public void setReceivedAsNotify(final Boolean receivedAsNotify) {
        m_receivedAsNotify = receivedAsNotify;
    }

    public Boolean isLogOnly() {
        return m_logOnly;
    }

    public void setLogOnly(final Boolean logOnly) {
        m_logOnly = logOnly;
    }

    public Boolean isReceivedOnCiDowntime() {
        return m_receivedOnCiDowntime;
    }

    public void setReceivedOnCiDowntime(final Boolean receivedOnCiDowntime) {
        m_receivedOnCiDowntime = receivedOnCiDowntime;
    }

    public boolean isRelationshipsIncluded() {
        return m_relationshipsIncluded;
    }

    public void setRelationshipsIncluded(final boolean relationshipsIncluded) {
        m_relationshipsIncluded = relationshipsIncluded;
    }

    public URL getDrilldownUrl() {
        return m_drilldownUrl;
    }

    public void setDrilldownUrl(final URL drilldownUrl) {
        m_drilldownUrl = drilldownUrl;
    }

    public OprUser getAssignedUser() {
        return m_assignedUser;
    }

    /**
     * Raises the flag even when null is passed, so clearing the assignment is recorded as a
     * change.
     */
    public void setAssignedUser(final OprUser assignedUser) {
        m_assignedUser = assignedUser;
        m_assignedUserUpdated = true;
    }

    public OprGroup getAssignedGroup() {
        return m_assignedGroup;
    }

    /**
     * Same rule as setAssignedUser: null still raises the group flag.
     */
    public void setAssignedGroup(final OprGroup assignedGroup) {
        m_assignedGroup = assignedGroup;
        m_assignedGroupUpdated = true;
    }

    public OprAction getAutoAction() {
        return m_autoAction;
    }

    /**
     * Stores the given action object itself; later changes to it through OprAction's setters show
     * in this event.
     */
    public void setAutoAction(final OprAction autoAction) {
        m_autoAction = autoAction;
    }

    public OprAction getUserAction() {
        return m_userAction;
    }

    public void setUserAction(final OprAction userAction) {
        m_userAction = userAction;
    }

    public OprCustomAttributeList getCustomAttributes() {
        return m_customAttributes;
    }

    /**
     * Replaces the whole holder; passing null leaves the event with no attribute list at all.
     */
    public void setCustomAttributes(final OprCustomAttributeList customAttributes) {
        m_customAttributes = customAttributes;
    }

    public OprMatchInfo getMatchInfo() {
        return m_matchInfo;
    }

    public void setMatchInfo(final OprMatchInfo matchInfo) {
        m_matchInfo = matchInfo;
    }

    public OprRelatedCiHints getRelatedCiHint() {
        return m_relatedCiHint;
    }

    public void setRelatedCiHint(final OprRelatedCiHints relatedCiHint) {
        m_relatedCiHint = relatedCiHint;
    }

    public OprNodeHints getNodeHints() {
        return m_nodeHints;
    }

    public void setNodeHints(final OprNodeHints nodeHints) {
        m_nodeHints = nodeHints;
    }

    public OprSourceCiHints getSourceCiHints() {
        return m_sourceCiHints;
    }

    public void setSourceCiHints(final OprSourceCiHints sourceCiHints) {
        m_sourceCiHints = sourceCiHints;
    }

    public OprRelatedCi getRelatedCi() {
        return m_relatedCi;
    }

    public void setRelatedCi(final OprRelatedCi relatedCi) {
        m_relatedCi = relatedCi;
    }

    public OprRelatedCi getSourceCi() {
        return m_sourceCi;
    }

    public void setSourceCi(final OprRelatedCi sourceCi) {
        m_sourceCi = sourceCi;
    }

    public OprNodeReference getNode() {
        return m_node;
    }

    public void setNode(final OprNodeReference node) {
        m_node = node;
    }

    /**
     * Returns the stored list itself, so edits through it change this event.
     */
    public List<OprAffectsBusinessService> getAffectsBusinessServices() {
        return m_affectsBusinessServices;
    }

    public void setAffectsBusinessServices(final List<OprAffectsBusinessService> affectsBusinessServices) {
        m_affectsBusinessServices = affectsBusinessServices;
    }

    public OprNodeInfo getOriginatingServer() {
        return m_originatingServer;
    }

    public void setOriginatingServer(final OprNodeInfo originatingServer) {
        m_originatingServer = originatingServer;
    }

    public OprNodeInfo getSendingServer() {
        return m_sendingServer;
    }

    public void setSendingServer(final OprNodeInfo sendingServer) {
        m_sendingServer = sendingServer;
    }

    public OprSourceInfo getSourcedFrom() {
        return m_sourcedFrom;
    }

    public void setSourcedFrom(final OprSourceInfo sourcedFrom) {
        m_sourcedFrom = sourcedFrom;
    }

    public OprETIValueReference getEtiValue() {
        return m_etiValue;
    }

    public void setEtiValue(final OprETIValueReference etiValue) {
        m_etiValue = etiValue;
    }

    public OprCiResolutionInfo getCiResolutionInfo() {
        return m_ciResolutionInfo;
    }

    public void setCiResolutionInfo(final OprCiResolutionInfo ciResolutionInfo) {
        m_ciResolutionInfo = ciResolutionInfo;
    }

    public OprCorrelationRuleReference getCorrelationRule() {
        return m_correlationRule;
    }

    public void setCorrelationRule(final OprCorrelationRuleReference correlationRule) {
        m_correlationRule = correlationRule;
    }

    public OprEventReference getCause() {
        return m_cause;
    }

    /**
     * Raises the flag even for null, so removing the cause is recorded as a change just as setting
     * a new one is.
     */
    public void setCause(final OprEventReference cause) {
        m_cause = cause;
        m_causeUpdated = true;
    }

    public OprSymptomList getSymptoms() {
        return m_symptoms;
    }

    /**
     * Raises no flag, unlike setCause, so symptom changes are not tracked by the update flags.
     */
    public void setSymptoms(final OprSymptomList symptoms) {
        m_symptoms = symptoms;
    }

    public OprControlTransferInfo getControlTransferredTo() {
        return m_controlTransferredTo;
    }

    /**
     * Its flag is read back through isControlTransferredUpdated, whose name drops the "To".
     */
    public void setControlTransferredTo(final OprControlTransferInfo controlTransferredTo) {
        m_controlTransferredTo = controlTransferredTo;
        m_controlTransferredToUpdated = true;
    }

    public OprForwardingInfoList getForwardingInfoList() {
        return m_forwardingInfoList;
    }

    public void setForwardingInfoList(final OprForwardingInfoList forwardingInfoList) {
        m_forwardingInfoList = forwardingInfoList;
    }

    public OprAnnotationList getAnnotations() {
        return m_annotations;
    }

    public void setAnnotations(final OprAnnotationList annotations) {
        m_annotations = annotations;
    }

    public OprHistoryLineListReference getHistoryListRef() {
        return m_historyListRef;
    }

    public void setHistoryListRef(final OprHistoryLineListReference historyListRef) {
        m_historyListRef = historyListRef;
    }

    /**
     * @param serverId the id of a connected server
     * @return the forwarding of this event to that server, or null if it is not forwarded there
     */
    public OprForwardingInfo getForwardingInfo(final String serverId) {
        // The null check covers an event with no forwarding list at all; with a list present, the
        // lookup and its result for an unknown server id are left to getInfoByServerId.
        return (m_forwardingInfoList == null) ? null : m_forwardingInfoList.getInfoByServerId(serverId);
    }

    /**
     * Clears the flags that record which of the updatable properties were set.
     */
    public void resetUpdateFlags() {
        // Only flags are cleared and values stay: after setSeverity("MAJOR") and this call,
        // getSeverity() is still "MAJOR" while isSeverityUpdated() is false. A new flagged
        // property must also be lowered here, or its flag stays true across resets.
        m_titleUpdated = false;
        m_descriptionUpdated = false;
        m_solutionUpdated = false;
        m_severityUpdated = false;
        m_priorityUpdated = false;
        m_stateUpdated = false;
        m_causeUpdated = false;
        m_controlTransferredToUpdated = false;
        m_assignedUserUpdated = false;
        m_assignedGroupUpdated = false;
    }

    /**
     * True from the first setTitle call, with any value, until the next resetUpdateFlags.
     */
    public boolean isTitleUpdated() {
        return m_titleUpdated;
    }

    public boolean isDescriptionUpdated() {
        return m_descriptionUpdated;
    }

    public boolean isSolutionUpdated() {
        return m_solutionUpdated;
    }

    public boolean isSeverityUpdated() {
        return m_severityUpdated;
    }

    public boolean isPriorityUpdated() {
        return m_priorityUpdated;
    }

    public boolean isStateUpdated() {
        return m_stateUpdated;
    }

    public boolean isCauseUpdated() {
        return m_causeUpdated;
    }

    /**
     * Reports m_controlTransferredToUpdated, raised by setControlTransferredTo.
     */
    public boolean isControlTransferredUpdated() {
        return m_controlTransferredToUpdated;
    }

    public boolean isAssignedUserUpdated() {
        return m_assignedUserUpdated;
    }

    /**
     * Like the other flag getters, it only reads its field and changes nothing.
     */
    public boolean isAssignedGroupUpdated() {
        return m_assignedGroupUpdated;
    }
}
