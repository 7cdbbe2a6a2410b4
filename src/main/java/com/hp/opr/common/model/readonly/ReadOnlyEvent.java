/*
 * Read-only contract for an event: identity and version from ReadOnlyObject, plus getters for text
 * fields, lifecycle state, severity, priority, timestamps, correlation, custom attributes and
 * linked items, each linked item exposed through another read-only interface. It declares no
 * setters, so code given a ReadOnlyEvent can only inspect it; ReadOnlyEventProxy implements it by
 * forwarding to an Event.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.common.model.CorrelationType;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.SourceInfo;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public interface ReadOnlyEvent extends ReadOnlyObject {

    String getTitle();

    String getDescription();

    String getSolution();

    LifecycleState getState();

    Severity getSeverity();

    Priority getPriority();

    String getCategory();

    String getSubCategory();

    String getType();

    String getRelatedCiHint();

    String getOmServiceId();

    ReadOnlyCIReference getRelatedCi();

    ReadOnlyCIReference getNode();

    ReadOnlyResolutionHints getNodeHints();

    ReadOnlyResolutionHints getSourceCiHints();

    ReadOnlyNodeInfo getOriginatingServer();

    ReadOnlyNodeInfo getSendingServer();

    String getOmUser();

    /**
     * Assignments use primitives, an int user id and a long group id, so neither can come back
     * null.
     */
    int getAssignedUserId();

    long getAssignedGroupId();

    ReadOnlyObjectReference getCause();

    /**
     * hasCause and hasSymptoms let callers test before calling getCause or iterateSymptoms.
     */
    boolean hasCause();

    boolean hasSymptoms();

    int getNumberOfSymptoms();

    Iterator<? extends ReadOnlyObjectReference> iterateSymptoms();

    boolean isCauseOf(ReadOnlyEvent event);

    /**
     * Custom attributes are keyed by CaseInsensitiveString; getCustomAttribute, hasCustomAttribute
     * and this iterator all use that key type.
     */
    Iterator<Map.Entry<CaseInsensitiveString, String>> iterateCustomAttributes();

    String getCustomAttribute(CaseInsensitiveString key);

    Date getTimeCreated();

    Date getTimeStateChanged();

    Date getTimeReceived();

    int getDuplicateCount();

    String getEtiHint();

    String getSubComponentId();

    ReadOnlyAction getUserAction();

    ReadOnlyAction getAutoAction();

    String getApplication();

    String getObject();

    String getKey();

    String getCloseKeyPattern();

    String getOriginalData();

    boolean isLogOnly();

    ReadOnlyMatchInfo getMatchInfo();

    String getOriginalId();

    CorrelationType getCorrelationType();

    UUID getCorrelatorId();

    CorrelationWeight getCorrelationWeight();

    ReadOnlyCIReference getSourceCi();

    long getSequenceNumber();

    boolean hasAnnotations();

    Date getTimeChanged();

    ReadOnlyEtiInfo getEti();

    Integer getCustomerId();

    ReadOnlyControlTransferInfo getControlTransferredTo();

    SourceInfo getSourcedFrom();

    boolean isControlTransferred();

    boolean isClosed();

    boolean isOwnedInOm();

    /**
     * isInstructionAvailable and getInstructionAvailable are both declared, so every implementer
     * must supply each one.
     */
    boolean isInstructionAvailable();

    boolean hasCustomAttribute(CaseInsensitiveString cmaName);

    boolean getNoDedup();

    boolean getReceivedOnCiDowntime();

    ReadOnlyCiResolutionInfo getCiResolutionInfo();

    boolean getInstructionAvailable();

    int getNumOfAnnotations();

    /**
     * The only boxed flag in this interface, so implementations may return null here where every
     * other flag must be true or false.
     */
    Boolean getReceivedAsNotify();

}
