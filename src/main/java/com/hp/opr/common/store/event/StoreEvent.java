/*
 * Abstract base for store events about one persistent object. It holds the entity, a creation time
 * stamped when the event is constructed, the user who triggered it, the servers already
 * synchronized and two flags. suppressLocally is fixed by the constructor. The local-event flag
 * starts false, and the user id and server list stay null until their setters run, unless a server
 * list is passed in. The string constants name entity properties; AuthorizationUtil uses
 * ASSIGNED_USER_ID, ASSIGNED_GROUP_ID and CATEGORY as property names in its queries.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Base class of the different store events.
 */
@SuppressWarnings("squid:S1444")
public abstract class StoreEvent implements Serializable {
    /**
     * Fixed stream identifier for serialization; changing it makes events serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 87346266428355756L;

    // Attribute names
    public static final String VERSION = "version";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String SOLUTION = "solution";
    public static final String STATE = "state";
    public static final String SEVERITY = "severity";
    public static final String PRIORITY = "priority";
    public static final String CATEGORY = "category";
    public static final String SUB_CATEGORY = "subCategory";
    public static final String TYPE = "type";
    public static final String RELATED_CI_HINT = "relatedCiHint";
    public static final String OM_SERVICE_ID = "omServiceId";
    public static final String RELATED_CI = "relatedCi";
    public static final String NODE = "node";
    public static final String NODE_HINTS = "nodeHints";
    public static final String SOURCE_CI_HINTS = "sourceCiHints";
    public static final String ORIGINATING_SERVER = "originatingServer";
    public static final String SENDING_SERVER = "sendingServer";
    public static final String OM_USER = "omUser";
    public static final String ASSIGNED_USER_ID = "assignedUserId";
    public static final String ASSIGNED_GROUP_ID = "assignedGroupId";
    public static final String CAUSE = "cause";
    public static final String SYMPTOMS = "symptoms";
    public static final String CUSTOM_ATTRIBUTES = "customAttributes";
    public static final String TIME_CREATED = "timeCreated";
    public static final String TIME_CHANGED = "timeChanged";
    public static final String TIME_STATE_CHANGED = "timeStateChanged";
    public static final String TIME_RECEIVED = "timeReceived";
    public static final String SEQUENCE_NUKBER = "sequenceNumber";
    public static final String DUPLICATE_COUNT = "duplicateCount";
    public static final String ETI_HINT = "etiHint";
    public static final String USER_ACTION = "userAction";
    public static final String AUTO_ACTION = "autoAction";
    public static final String NUM_OF_ANNOTATIONS = "numOfAnnotations";
    public static final String APPLICATION = "application";
    public static final String OBJECT = "object";
    public static final String KEY = "key";
    public static final String CLOSE_KEY_PATTERN = "closeKeyPattern";
    public static final String ORIGINAL_DATA = "originalData";
    public static final String LOG_ONLY = "logOnly";
    public static final String NO_DEDUP = "noDedup";
    public static final String RECEIVED_ON_CI_DOWNTIME = "receivedOnCiDowntime";
    public static final String INSTRUCTION_AVAILABLE = "instructionAvailable";
    public static final String SOURCE_CI = "sourceCi";
    public static final String MATCHING_INFO = "matchInfo";
    public static final String ORIGINAL_ID = "originalId";
    public static final String FORWARDING_LIST = "forwardingList";
    public static final String CORRELATION_TYPE = "correlationType";
    public static final String CORRELATION_RULE = "correlationRule";
    public static final String ETI = "eti";
    public static final String CONTROL_TRANSFERRED_TO = "controlTransferredTo";
    public static final String CI_RESOLUTION_INFO = "ciResolutionInfo";
    public static final String SOURCED_FROM = "sourcedFrom";

    // Creation time
    private final Date m_timeCreated = new Date();

    /**
     * Null when built through a constructor without a server list; setAlreadySynchronizedServers
     * can replace it at any time.
     */
    private ForwardingInfoCollection m_alreadySynchronizedServers;
    /**
     * Set once at construction and read through suppressLocally(); unlike the local-event flag it
     * has no setter.
     */
    private final boolean m_suppressLocally;
    /**
     * Set to false in every constructor path; only setIsLocalEvent changes it afterwards.
     */
    private boolean m_isLocalEvent;

    // Reference to the persisted object in its old state (e.g.: before it was
    // updated)
    protected final PersistentObject m_entity;

    // user who initiated this event
    private Integer m_userId;

    /**
     * Delegates with a null already-synchronized server list, so getAlreadySynchronizedServers
     * returns null until the setter runs.
     */
    protected StoreEvent(PersistentObject entity, boolean suppressLocally) {
        this(entity, null, suppressLocally);
    }

    /**
     * Stores the entity reference and server list as given, with no copying and no null checks.
     */
    protected StoreEvent(PersistentObject entity, ForwardingInfoCollection alreadySynchronizedServers,
            boolean suppressLocally) {
        m_entity = entity;
        m_alreadySynchronizedServers = alreadySynchronizedServers;
        m_suppressLocally = suppressLocally;
        m_isLocalEvent = false;
    }

    /**
     * No constructor sets the user id, so getUserId returns null until this is called.
     */
    public void setUserId(Integer userId) {
        m_userId = userId;
    }

    public Integer getUserId() {
        return m_userId;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this event's creation
     * time.
     */
    public Date getTimeCreated() {
        return m_timeCreated;
    }

    public ForwardingInfoCollection getAlreadySynchronizedServers() {
        return m_alreadySynchronizedServers;
    }

    public void setAlreadySynchronizedServers(ForwardingInfoCollection serverList) {
        m_alreadySynchronizedServers = serverList;
    }

    public boolean suppressLocally() {
        return m_suppressLocally;
    }

    @Override
    public String toString() {
        // Prints the entity class name and its id; m_entity is dereferenced, so an event built
        // with a null entity throws NullPointerException here.
        return new ToStringBuilder(this).append(m_entity.getClass().getName()).append(m_entity.getId()).toString();
    }

    public void setIsLocalEvent(boolean b) {
        m_isLocalEvent = b;
    }

    public boolean isLocalEvent() {
        return m_isLocalEvent;
    }

    /**
     * Returns the same reference that was passed to the constructor.
     */
    public PersistentObject getEntity() {
        return m_entity;
    }
}
