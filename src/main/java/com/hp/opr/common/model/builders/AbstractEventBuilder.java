package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.CiResolutionInfo;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Common setters for event builders. Every setter writes directly into the wrapped event and returns this builder,
 * so calls can be chained.
 *
 * @param <T> type of the built event
 */
public abstract class AbstractEventBuilder<T extends ReadOnlyEvent> implements Builder<T> {

    /**
     * The event comes from the subclass factory and every setter changes it in place. Each build
     * hands out this same instance, so setter calls made after a build still change the returned
     * event.
     */
    private final Event m_event;
    /**
     * Holds the name used by havingValue. It stays null until withCa is called and is never
     * cleared, so consecutive havingValue calls all target the same attribute name.
     */
    private String      m_lastCaName;

    /**
     * No copy is taken: the caller's event becomes the builder's working object.
     */
    protected AbstractEventBuilder(final Event event) {
        m_event = event;
    }

    /**
     * Gives subclasses the live event, so their build can return it without copying.
     */
    protected Event getEvent() {
        return m_event;
    }

    /**
     *
     * @param description
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withDescription(final String description) {
        m_event.setDescription(description);
        return this;
    }

    /**
     *
     * @param hint
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withRelatedCiHint(final String hint) {
        m_event.setRelatedCiHint(hint);
        return this;
    }

    /**
     *
     * @param omServiceId
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withOmServiceId(final String omServiceId) {
        m_event.setOmServiceId(omServiceId);
        return this;
    }

    /**
     *
     * @param omUser
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withOmUser(final String omUser) {
        m_event.setOmUser(omUser);
        return this;
    }

    /**
     *
     * @param priority
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withPriority(final Priority priority) {
        m_event.setPriority(priority);
        return this;
    }

    /**
     *
     * @param application
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withApplication(final String application) {
        m_event.setApplication(application);
        return this;
    }

    /**
     *
     * @param object
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withObject(final String object) {
        m_event.setObject(object);
        return this;
    }

    /**
     *
     * @param key
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withKey(final String key) {
        m_event.setKey(key);
        return this;
    }

    /**
     *
     * @param originalData
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withOriginalData(final String originalData) {
        m_event.setOriginalData(originalData);
        return this;
    }

    /**
     *
     * @param category
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withCategory(final String category) {
        m_event.setCategory(category);
        return this;
    }

    /**
     *
     * @param subCategory
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withSubCategory(final String subCategory) {
        m_event.setSubCategory(subCategory);
        return this;
    }

    /**
     *
     * @param title
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withTitle(final String title) {
        m_event.setTitle(title);
        return this;
    }

    /**
     *
     * @param type
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withType(final String type) {
        m_event.setType(type);
        return this;
    }

    /**
     * Remembers the given CA name for later use in {@link AbstractEventBuilder#havingValue(String)} call.
     *
     * @param name
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withCa(final String name) {
        // Only stored here; nothing is written to the event until havingValue runs.
        m_lastCaName = name;
        return this;
    }

    /**
     * Sets the given CA value for the CA name given by the last call to
     * {@link AbstractEventBuilder#withCa(String)}.
     *
     * @param value
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> havingValue(final String value) {
        // Pairs the value with the most recent withCa name. For example,
        // withCa("a").havingValue("1").withCa("b").havingValue("2") adds a=1, then b=2.
        m_event.addCustomAttribute(m_lastCaName, value);
        return this;
    }

    /**
     *
     * @param severity
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withSeverity(final Severity severity) {
        m_event.setSeverity(severity);
        return this;
    }

    /**
     * Sets the given timestamp as time created.
     *
     * @param timeCreated
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withTimeCreated(final Date timeCreated) {
        m_event.setTimeCreated(timeCreated);
        return this;
    }

    /**
     * Sets the given timestamp as time received.
     *
     * @param timeReceived
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withTimeReceived(final Date timeReceived) {
        m_event.setTimeReceived(timeReceived);
        return this;
    }

    /**
     * Sets the duplicate counter.
     *
     * @param duplicateCount
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withDuplicateCount(final int duplicateCount) {
        m_event.setDuplicateCount(duplicateCount);
        return this;
    }

    /**
     *
     * @param builder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withCause(final EventReferenceBuilder builder) {
        // A null builder clears the cause instead of failing.
        m_event.setCause(builder == null ? null : builder.build());
        return this;
    }

    /**
     *
     * @param logOnly
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withLogOnly(final boolean logOnly) {
        m_event.setLogOnly(logOnly);
        return this;
    }

    /**
     *
     * @param receivedOnCiDowntime
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withReceivedOnCiDowntime(final boolean receivedOnCiDowntime) {
        m_event.setReceivedOnCiDowntime(receivedOnCiDowntime);
        return this;
    }

    /**
     *
     * @param state
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withState(final LifecycleState state) {
        m_event.setState(state);
        return this;
    }

    /**
     *
     * @param etiHint
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withEtiHint(final String etiHint) {
        m_event.setEtiHint(etiHint);
        return this;
    }

    /**
     *
     * @param builder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withEti(final EtiInfoBuilder builder) {
        // Unlike withCause, the builder is dereferenced directly, so it must not be null.
        m_event.setEti(builder.build());
        return this;
    }

    /**
     *
     * @param assignedUserId
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withAssignedUserId(final int assignedUserId) {
        m_event.setAssignedUserId(assignedUserId);
        return this;
    }

    /**
     *
     * @param assignedGroupId
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withAssignedGroupId(final long assignedGroupId) {
        m_event.setAssignedGroupId(assignedGroupId);
        return this;
    }

    /**
     *
     * @param relatedCi
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withRelatedCi(final ConfigurationItemReference relatedCi) {
        m_event.setRelatedCi(relatedCi);
        return this;
    }

    /**
     *
     * @param builder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withRelatedCi(final CiRefBuilder builder) {
        // Each call builds a fresh reference from the CiRefBuilder's current name and type.
        return withRelatedCi(builder.build());
    }

    /**
     *
     * @param node
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withNode(final ConfigurationItemReference node) {
        m_event.setNode(node);
        return this;
    }

    /**
     *
     * @param builder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withNode(final CiRefBuilder builder) {
        return withNode(builder.build());
    }

    /**
     *
     * @param status
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withCiResolutionStatus(final String status) {
        // Reuses any existing resolution info, so its other fields keep their values and only the
        // status changes.
        CiResolutionInfo resolutionInfo = m_event.getCiResolutionInfo();
        if (resolutionInfo == null) {
            // With no resolution info yet, this starts from a new one that carries only the
            // status.
            resolutionInfo = new CiResolutionInfo();
        }
        resolutionInfo.setStatus(status);
        // Needed for the newly created case; for an existing object it stores the same reference
        // again.
        m_event.setCiResolutionInfo(resolutionInfo);
        return this;
    }

    /**
     * Sets the node hints; a null builder clears them.
     *
     * @param builder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withNodeHints(final ResolutionHintsBuilder builder) {
        if (builder != null) {
            m_event.setNodeHints(builder.build());
        } else {
            m_event.setNodeHints(null);
        }
        return this;
    }

    /**
     * Sets the source CI hints; a null builder clears them.
     *
     * @param builder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withSourceCiHints(final ResolutionHintsBuilder builder) {
        if (builder != null) {
            m_event.setSourceCiHints(builder.build());
        } else {
            m_event.setSourceCiHints(null);
        }
        return this;
    }

    /**
     *
     * @param builders
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withSymptoms(final EventReferenceBuilder... builders) {
        // Replaces any previous symptoms rather than adding to them. With no arguments, the event
        // ends up with an empty set.
        final Set<EventReference> references = new HashSet<>();
        for (EventReferenceBuilder builder : builders) {
            // References that compare equal collapse into one set entry. A null element in the
            // array throws NullPointerException.
            references.add(builder.build());
        }
        m_event.setSymptoms(references);
        return this;
    }

    /**
     *
     * @param noDedup
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withNoDedup(final boolean noDedup) {
        m_event.setNoDedup(noDedup);
        return this;
    }

    /**
     *
     * @param closeKeyPattern
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withCloseKeyPattern(final String closeKeyPattern) {
        m_event.setCloseKeyPattern(closeKeyPattern);
        return this;
    }

    /**
     *
     * @param matchInfo
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withMatchInfo(final MatchInfo matchInfo) {
        m_event.setMatchInfo(matchInfo);
        return this;
    }

    /**
     *
     * @param matchInfoBuilder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withMatchInfo(final MatchInfoBuilder matchInfoBuilder) {
        // The builder must not be null; use the MatchInfo overload to set a null match info.
        m_event.setMatchInfo(matchInfoBuilder.build());
        return this;
    }

    /**
     * @param originalId
     * @return builder type AbstractEventBuilder<T>
     */

    public AbstractEventBuilder<T> withOriginalId(String originalId) {
        m_event.setOriginalId(originalId);
        return this;
    }

    /**
     * @param autoAction automatically executed action.
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withAutoAction(final Action autoAction) {
        m_event.setAutoAction(autoAction);
        return this;
    }

    /**
     * @param autoActionBuilder automatically executed action.
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withAutoAction(final ActionBuilder autoActionBuilder) {
        // The builder must not be null; use the Action overload to set a null auto action.
        m_event.setAutoAction(autoActionBuilder.build());
        return this;
    }

    /**
     * @param userAction manually executed action.
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withUserAction(final Action userAction) {
        m_event.setUserAction(userAction);
        return this;
    }

    /**
     *
     * @param originatingServer
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withOriginatingServer(final NodeInfo originatingServer) {
        m_event.setOriginatingServer(originatingServer);
        return this;
    }

    /**
     *
     * @param sendingServer
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withSendingServer(final NodeInfo sendingServer) {
        m_event.setSendingServer(sendingServer);
        return this;
    }

    /**
     *
     * @param solution
     * @return builder type AbstractEventBuilder<T>
     */

    public AbstractEventBuilder<T> withSolution(String solution) {
        m_event.setSolution(solution);
        return this;
    }

    /**
     *
     * @param controlTransferInfo
     * @return builder type AbstractEventBuilder<T>
     */

    public AbstractEventBuilder<T> withControlTransferredTo(ControlTransferInfo controlTransferInfo) {
        m_event.setControlTransferredTo(controlTransferInfo);
        return this;
    }

    /**
     *
     * @param controlTransferInfoBuilder
     * @return builder type AbstractEventBuilder<T>
     */

    public AbstractEventBuilder<T> withControlTransferredTo(ControlTransferInfoBuilder controlTransferInfoBuilder) {
        // The builder must not be null; use the ControlTransferInfo overload to set null.
        m_event.setControlTransferredTo(controlTransferInfoBuilder.build());
        return this;
    }

    /**
     *
     * @param sourceInfoBuilder
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withSourcedFrom(final SourceInfoBuilder sourceInfoBuilder) {
        // The builder is dereferenced directly, so it must not be null.
        m_event.setSourcedFrom(sourceInfoBuilder.build());
        return this;
    }

    /**
     *
     * @param receivedAsNotify
     * @return builder type AbstractEventBuilder<T>
     */
    public AbstractEventBuilder<T> withReceivedAsNotify(final Boolean receivedAsNotify) {
        m_event.setReceivedAsNotify(receivedAsNotify);
        return this;
    }

    /**
     * Returns the mutable Event itself, outside the T-typed build of the subclass.
     */
    public Event buildNRO() {
        return m_event;
    }

}
