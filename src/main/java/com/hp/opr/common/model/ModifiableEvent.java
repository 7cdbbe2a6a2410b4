package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Writable view of an event, adding setters to ReadOnlyEvent.
 */
public interface ModifiableEvent extends ReadOnlyEvent {

    /**
     * Event title. A text representation of the event. Example: The Event Name.
     * 
     * @param value
     */
    void setTitle(String value);

    /**
     * Event Description. Example: The first line of the event description:.
     * 
     * @param value
     */
    void setDescription(String value);

    /**
     * Event Solution. Example: Solve the problem.
     * 
     * @param value
     */
    void setSolution(String value);

    /**
     * Lifecycle state of the event. States are: OPEN, IN_PROGRESS, RESOLVED, CLOSED.
     * 
     * @param value
     */
    void setState(LifecycleState value);

    /**
     * Lifecycle state of the event read from a message with timestamp. States are: OPEN,
     * IN_PROGRESS, RESOLVED, CLOSED.
     * 
     * @param state
     * @param stateTime
     */
    void setState(LifecycleState state, Date stateTime);

    /**
     * Severity of the event.
     * 
     * @param value
     */
    void setSeverity(Severity value);

    /**
     * Priority of the event.
     * 
     * @param value
     */
    void setPriority(Priority value);

    /**
     * This attribute allows you to categorize your events.
     * 
     * @param value
     */
    void setCategory(String value);

    /**
     * Event category. This attribute allows you to categorize your events more specifically than
     * the category attribute, for example by category and object.
     * 
     * @param subCategory
     */
    void setSubCategory(String subCategory);

    /**
     * Event type. For example, an SNMP trap type.
     * 
     * @param value
     */
    void setType(String value);

    /**
     * A hint to the resolver about the ConfigurationItem associated with this event.
     * 
     * @param value
     */
    void setRelatedCiHint(String value);

    /**
     * The Operations Manager Service object associated with the event.
     * 
     * @param value
     */
    void setOmServiceId(String value);

    /**
     * The ConfigurationItem resolved from the relatedCiHint.
     * 
     * @param value
     */
    void setRelatedCi(ConfigurationItemReference value);

    /**
     * The Node associated with this event.
     * 
     * @param value
     */
    void setNode(ConfigurationItemReference value);

    /**
     * Node Hints.
     * 
     * @param value
     */
    void setNodeHints(ResolutionHints value);

    /**
     * Hints from source ci resolution
     * 
     * @param value
     */
    void setSourceCiHints(ResolutionHints value);

    /**
     * The server where the event was first created, the one whose clock setTimeCreated refers to.
     */
    void setOriginatingServer(NodeInfo value);

    /**
     * Kept apart from the originating server, so each can be set on its own.
     */
    void setSendingServer(NodeInfo value);

    /**
     * The user that has caused this event via an action, example is deleting an object in
     * Operations Manager.
     * 
     * @param value
     */
    void setOmUser(String value);

    /**
     * The user associated with the event responsible for responding to the event.
     * 
     * @param value
     */
    void setAssignedUserId(int value);

    /**
     * The user group associated with the event.
     * 
     * @param value
     */
    void setAssignedGroupId(long value);

    /**
     * a Map of Custom Attributes for the event.
     * 
     * @param value
     */
    void setCustomAttributes(Map<CaseInsensitiveString, String> value);

    /**
     * A map of the custom attributes for the event.
     */
    Map<CaseInsensitiveString, String> getCustomAttributes();

    /**
     * the time the event was created @originatingServer.
     * 
     * @param value
     */
    void setTimeCreated(Date value);

    /**
     * the time the event was created @receivingServer or any intermediate server.
     * 
     * @param value
     */
    void setTimeReceived(Date value);

    /**
     * the time the event was changed last time.
     * 
     * @param value
     */
    void setTimeChanged(Date value);

    /**
     * attribute duplicate count
     * 
     * @param value
     */
    void setDuplicateCount(int value);

    /**
     * ETI
     * 
     **/
    void setEtiHint(String value);

    /**
     * Path to the subcomponent.
     * 
     * @param value
     */
    void setSubComponentId(String value);

    /***
     * User action
     * 
     * @param value
     */
    public void setUserAction(Action value);

    /***
     * Automatic action
     * 
     * @param value
     */
    public void setAutoAction(Action value);

    void setApplication(String value);

    void setObject(String value);

    void setKey(String value);

    void setCloseKeyPattern(String value);

    void setOriginalData(String value);

    void setLogOnly(boolean value);

    /**
     * Its conditionId may hold "condition|instruction"; read the parts with MatchInfoUtil.
     */
    void setMatchInfo(MatchInfo value);

    void setOriginalId(String value);

    /**
     * Custom attribute keys are held as CaseInsensitiveString, as getCustomAttributes shows.
     */
    void addCustomAttribute(String key, String value);

    void setCorrelationType(CorrelationType value);

    void setCorrelatorId(UUID value);

    void setCorrelationWeight(CorrelationWeight value);

    void setSourceCi(ConfigurationItemReference value);

    void setSourcedFrom(SourceInfo value);

    void setNoDedup(boolean value);

    void setEti(EtiInfo value);

    void setReceivedOnCiDowntime(boolean value);

    /**
     * Indicators associated to the Ci attached to the event.
     * 
     * @param value
     */
    public void setCiResolutionInfo(CiResolutionInfo value);

    void setControlTransferredTo(ControlTransferInfo value);

    void setHasAnnotations(boolean value);

    void setInstructionAvailable(boolean value);

    void setNumOfAnnotations(Integer value);

    void setReceivedAsNotify(Boolean value);

    /**
     * Read access for the value given to setCiResolutionInfo.
     */
    CiResolutionInfo getCiResolutionInfo();

}
