/*
 * Read-only view of a mutable Event: every method forwards the call to the wrapped event at the
 * moment it is made, so nothing is cached and later changes to the event show through. The proxy
 * holds no state besides that reference. Most methods are final, so subclasses can change only
 * getAutoAction, getCause, getReceivedAsNotify and toString. Many getters narrow their return type
 * to a concrete model class, which Java allows only because each such class is a subtype of the
 * matching read-only interface; the proxy wraps none of the returned objects.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.CiResolutionInfo;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.CorrelationType;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.EtiInfo;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.ResolutionHints;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.SourceInfo;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ReadOnlyEventProxy implements ReadOnlyEvent, Serializable {

    /**
     * Kept fixed so serialized proxies stay compatible; serializing a proxy also writes m_event,
     * which succeeds only if the concrete Event instance is serializable.
     */
    private static final long serialVersionUID = -7233752714090203215L;
    /**
     * The single delegate, final and set once in the constructor, so a proxy never switches
     * events; being protected, subclasses can read it directly.
     */
    protected final Event m_event;

    /**
     * No null check: a null event is accepted here, and each later call then throws
     * NullPointerException.
     */
    public ReadOnlyEventProxy(Event event) {
        super();
        m_event = event;
    }

    @Override
    public final String getApplication() {
        return m_event.getApplication();
    }

    @Override
    public final long getAssignedGroupId() {
        return m_event.getAssignedGroupId();
    }

    @Override
    public final int getAssignedUserId() {
        return m_event.getAssignedUserId();
    }

    /**
     * Not final, unlike most members, so a subclass may override it; it returns whatever the event
     * reports as its auto action, typed only as ReadOnlyAction.
     */
    @Override
    public ReadOnlyAction getAutoAction() {
        return m_event.getAutoAction();
    }

    @Override
    public final String getCategory() {
        return m_event.getCategory();
    }

    @Override
    public final String getRelatedCiHint() {
        return m_event.getRelatedCiHint();
    }

    /**
     * Returns ConfigurationItemReference rather than ReadOnlyCIReference, so a caller holding the
     * proxy class instead of the ReadOnlyEvent interface gets the concrete model type.
     */
    @Override
    public final ConfigurationItemReference getRelatedCi() {
        return m_event.getRelatedCi();
    }

    @Override
    public final String getKey() {
        return m_event.getKey();
    }

    @Override
    public final String getCloseKeyPattern() {
        return m_event.getCloseKeyPattern();
    }

    @Override
    public final CorrelationType getCorrelationType() {
        return m_event.getCorrelationType();
    }

    @Override
    public final UUID getCorrelatorId() {
        return m_event.getCorrelatorId();
    }

    @Override
    public final String getCustomAttribute(CaseInsensitiveString key) {
        // The key is a CaseInsensitiveString, so lookups here and in hasCustomAttribute go through
        // that type's comparison, not a plain String match.
        return m_event.getCustomAttribute(key);
    }

    @Override
    public final Integer getCustomerId() {
        return m_event.getCustomerId();
    }

    @Override
    public final Date getTimeCreated() {
        return m_event.getTimeCreated();
    }

    @Override
    public final Date getTimeStateChanged() {
        return m_event.getTimeStateChanged();
    }

    @Override
    public final Date getTimeReceived() {
        return m_event.getTimeReceived();
    }

    @Override
    public final String getDescription() {
        return m_event.getDescription();
    }

    @Override
    public final String getSolution() {
        return m_event.getSolution();
    }

    @Override
    public final String getEtiHint() {
        return m_event.getEtiHint();
    }

    @Override
    public final EtiInfo getEti() {
        return m_event.getEti();
    }

    @Override
    public final ResolutionHints getSourceCiHints() {
        return m_event.getSourceCiHints();
    }

    @Override
    public final ResolutionHints getNodeHints() {
        return m_event.getNodeHints();
    }

    @Override
    public final ConfigurationItemReference getNode() {
        return m_event.getNode();
    }

    @Override
    public final Date getTimeChanged() {
        return m_event.getTimeChanged();
    }

    @Override
    public final LifecycleState getState() {
        return m_event.getState();
    }

    @Override
    public final MatchInfo getMatchInfo() {
        return m_event.getMatchInfo();
    }

    @Override
    public final int getNumberOfSymptoms() {
        // The count comes from the event on each call, so the proxy keeps no number that could
        // drift from iterateSymptoms.
        return m_event.getNumberOfSymptoms();
    }

    @Override
    public final int getDuplicateCount() {
        return m_event.getDuplicateCount();
    }

    @Override
    public final String getObject() {
        return m_event.getObject();
    }

    @Override
    public final String getOmServiceId() {
        return m_event.getOmServiceId();
    }

    @Override
    public final String getOmUser() {
        return m_event.getOmUser();
    }

    @Override
    public final NodeInfo getOriginatingServer() {
        return m_event.getOriginatingServer();
    }

    @Override
    public final String getOriginalId() {
        return m_event.getOriginalId();
    }

    @Override
    public final String getOriginalData() {
        return m_event.getOriginalData();
    }

    /**
     * Overridable like getAutoAction; the result is typed EventReference, so a subclass override
     * must return EventReference or a subtype of it.
     */
    @Override
    public EventReference getCause() {
        return m_event.getCause();
    }

    @Override
    public final NodeInfo getSendingServer() {
        return m_event.getSendingServer();
    }

    @Override
    public final long getSequenceNumber() {
        return m_event.getSequenceNumber();
    }

    @Override
    public final Severity getSeverity() {
        return m_event.getSeverity();
    }

    @Override
    public final ConfigurationItemReference getSourceCi() {
        return m_event.getSourceCi();
    }

    @Override
    public final SourceInfo getSourcedFrom() {
        return m_event.getSourcedFrom();
    }

    @Override
    public final String getSubCategory() {
        return m_event.getSubCategory();
    }

    @Override
    public final String getTitle() {
        return m_event.getTitle();
    }

    @Override
    public final String getType() {
        return m_event.getType();
    }

    @Override
    public final Action getUserAction() {
        return m_event.getUserAction();
    }

    @Override
    public final boolean hasAnnotations() {
        return m_event.hasAnnotations();
    }

    @Override
    public final boolean hasCause() {
        return m_event.hasCause();
    }

    @Override
    public final boolean hasSymptoms() {
        return m_event.hasSymptoms();
    }

    @Override
    public final boolean isLogOnly() {
        return m_event.isLogOnly();
    }

    @Override
    public final boolean isClosed() {
        return m_event.isClosed();
    }

    /**
     * The argument is passed on unchanged, so the check follows Event's own rules and may receive
     * another proxy rather than an Event.
     */
    @Override
    public final boolean isCauseOf(ReadOnlyEvent event) {
        return m_event.isCauseOf(event);
    }

    /**
     * Iterators come straight from the event, so whether they reflect later changes or support
     * remove depends on Event.
     */
    @Override
    public final Iterator<? extends ReadOnlyObjectReference> iterateSymptoms() {
        return m_event.iterateSymptoms();
    }

    @Override
    public final Iterator<Map.Entry<CaseInsensitiveString, String>> iterateCustomAttributes() {
        return m_event.iterateCustomAttributes();
    }

    /**
     * Identity and version are those of the wrapped event, so two proxies over the same event
     * report the same id.
     */
    @Override
    public final UUID getId() {
        return m_event.getId();
    }

    @Override
    public final Integer getVersion() {
        return m_event.getVersion();
    }

    @Override
    public final boolean isOwnedInOm() {
        return m_event.isOwnedInOm();
    }

    @Override
    public final Priority getPriority() {
        return m_event.getPriority();
    }

    @Override
    public final boolean hasCustomAttribute(CaseInsensitiveString cmaName) {
        return m_event.hasCustomAttribute(cmaName);
    }

    @Override
    public final boolean getNoDedup() {
        return m_event.getNoDedup();
    }

    @Override
    public final boolean getReceivedOnCiDowntime() {
        return m_event.getReceivedOnCiDowntime();
    }

    /**
     * Narrowed to ControlTransferInfo, a subtype of ReadOnlyControlTransferInfo, like the other
     * model-typed getters.
     */
    @Override
    public final ControlTransferInfo getControlTransferredTo() {
        return m_event.getControlTransferredTo();
    }

    @Override
    public final boolean isControlTransferred() {
        return m_event.isControlTransferred();
    }

    @Override
    public final CiResolutionInfo getCiResolutionInfo() {
        return m_event.getCiResolutionInfo();
    }

    @Override
    public final boolean isInstructionAvailable() {
        return m_event.isInstructionAvailable();
    }

    @Override
    public final String getSubComponentId() {
        return m_event.getSubComponentId();
    }

    /**
     * Overridable; by default the proxy prints exactly like the event it wraps.
     */
    @Override
    public String toString() {
        return m_event.toString();
    }

    @Override
    public final CorrelationWeight getCorrelationWeight() {
        return m_event.getCorrelationWeight();
    }

    /**
     * Forwards to the event's own getInstructionAvailable, separately from isInstructionAvailable
     * above, because ReadOnlyEvent declares both.
     */
    @Override
    public final boolean getInstructionAvailable() {
        return m_event.getInstructionAvailable();
    }

    @Override
    public final int getNumOfAnnotations() {
        return m_event.getNumOfAnnotations();
    }

    /**
     * Overridable and boxed: it returns Boolean, so callers unboxing it in a condition get
     * NullPointerException if the event returns null.
     */
    @Override
    public Boolean getReceivedAsNotify() {
        return m_event.getReceivedAsNotify();
    }
}
