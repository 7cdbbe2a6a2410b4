/*
 * A mutable event record holds an event's text fields, lifecycle state, severity and priority,
 * configuration-item references and hints, ownership, correlation links, custom attributes and
 * timestamps. XStream annotations give each field its XML element name, and four fields are marked
 * to stay out of XML. A new event is built empty, then filled through setters. The constructor
 * that takes a ReadOnlyEvent rebuilds every field from that view, and cloneForSerialization uses
 * it to produce an independent copy. The symptom set and the attribute map may be null, and the
 * query methods treat a null collection as having no entries.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;
import com.hp.opr.common.store.dbreader.CustomAttributeCollectionConverter;
import com.hp.opr.common.store.dbreader.EventCollectionConverter;
import com.hp.opr.common.store.dbreader.EventConverter;
import com.hp.opr.common.store.event.HibernateChangeConfig;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The alias makes "event" the XML element name for instances. The change-tracking annotation on
 * the class uses the INCLUDE_PROPERTIES policy.
 */
@XStreamAlias("event")
@HibernateChangeConfig(policy = HibernateChangeConfig.Policy.INCLUDE_PROPERTIES)
public class Event extends PersistentCustomerObject implements ModifiableEvent
{
    /**
     * Java serialization checks this value when it reads a stream back, so changing it makes
     * previously serialized events fail to deserialize.
     */
    private static final long serialVersionUID = 6999520469165245468L;

    @XStreamAlias("title")
    private String m_title = null;
    @XStreamAlias("description")
    private String m_description = null;
    @XStreamAlias("state")
    private LifecycleState m_state = null;
    @XStreamAlias("solution")
    private String m_solution = null;
    @XStreamAlias("severity")
    private Severity m_severity = null;
    @XStreamAlias("priority")
    private Priority m_priority;
    @XStreamAlias("category")
    private String m_category = null;
    @XStreamAlias("subCategory")
    private String m_subCategory = null;
    @XStreamAlias("type")
    private String m_type = null;
    @XStreamAlias("relatedCiHint")
    private String m_relatedCiHint;
    @XStreamAlias("omServiceId")
    private String m_omServiceId;
    @XStreamAlias("relatedCi")
    private ConfigurationItemReference m_relatedCi;
    @XStreamAlias("node")
    private ConfigurationItemReference m_node;
    /**
     * Both hint fields start as empty ResolutionHints objects on a newly built event. The copy
     * constructor replaces them with whatever ResolutionHints.create returns for the original's
     * hints.
     */
    @XStreamAlias("nodeHints")
    private ResolutionHints m_nodeHints = new ResolutionHints();
    @XStreamAlias("sourceCiHints")
    private ResolutionHints m_sourceCiHints = new ResolutionHints();
    @XStreamAlias("originatingServer")
    private NodeInfo m_originatingServer;
    @XStreamAlias("sendingServer")
    private NodeInfo m_sendingServer;
    @XStreamAlias("omUser")
    private String m_omUser;
    /**
     * New events start with -1 here and in the group id below rather than 0. The user id is an int
     * while the group id is a long.
     */
    @XStreamAlias("assignedUserId")
    private int m_assignedUserId = -1;
    @XStreamAlias("assignedGroupId")
    private long m_assignedGroupId = -1L;
    /**
     * The set can become null through setSymptoms or the copy constructor. For that reason
     * hasSymptoms, getNumberOfSymptoms, iterateSymptoms and isCauseOf each check for null before
     * touching it.
     */
    @XStreamAlias("symptoms")
    @XStreamConverter(EventCollectionConverter.class)
    private Set<EventReference> m_symptoms = new HashSet<EventReference>();
    @XStreamAlias("cause")
    @XStreamConverter(EventConverter.class)
    private EventReference m_cause = null;
    /**
     * Keys are CaseInsensitiveString objects, and addCustomAttribute wraps plain names into that
     * type. Like the symptom set, this map may be null, and every reader in this class checks for
     * that.
     */
    @XStreamAlias("customAttributes")
    @XStreamConverter(CustomAttributeCollectionConverter.class)
    private Map<CaseInsensitiveString, String> m_customAttributes = new HashMap<CaseInsensitiveString, String>();
    @XStreamAlias("timeCreated")
    private Date m_timeCreated = null;
    @XStreamAlias("timeStateChanged")
    private Date m_timeStateChanged = null;
    @XStreamAlias("timeReceived")
    private Date m_timeReceived = null;
    /**
     * The sequence number, correlation type, correlator id and correlation weight are all omitted
     * from XML. They are kept only in memory and through the copy constructor.
     */
    @XStreamOmitField
    private long m_sequenceNumber;
    @XStreamAlias("duplicateCount")
    private int m_duplicateCount = 0;
    @XStreamAlias("etiHint")
    private String m_etiHint;
    @XStreamAlias("userAction")
    private Action m_userAction;
    @XStreamAlias("autoAction")
    private Action m_autoAction;
    @XStreamAlias("application")
    private String m_application;
    @XStreamAlias("object")
    private String m_object;
    @XStreamAlias("key")
    private String m_key;
    @XStreamAlias("closeKeyPattern")
    private String m_closeKeyPattern;
    @XStreamAlias("originalData")
    private String m_originalData;
    @XStreamAlias("logOnly")
    private boolean m_logOnly;
    @XStreamAlias("matchInfo")
    private MatchInfo m_matchInfo;
    @XStreamAlias("originalId")
    private String m_originalId;
    @XStreamAlias("controlTransferredTo")
    private ControlTransferInfo m_controlTransferredTo;
    @XStreamOmitField
    private CorrelationType m_correlationType;
    @XStreamOmitField
    private UUID m_correlatorId;
    @XStreamOmitField
    private CorrelationWeight m_correlationWeight;
    @XStreamAlias("sourceCi")
    private ConfigurationItemReference m_sourceCi;
    @XStreamAlias("sourcedFrom")
    private SourceInfo m_sourcedFrom;
    @XStreamAlias("timeChanged")
    private Date m_timeChanged;
    @XStreamAlias("noDedup")
    private boolean m_noDedup = false;
    @XStreamAlias("eti")
    private EtiInfo m_eti;
    @XStreamAlias("ciResolutionInfo")
    private CiResolutionInfo m_ciResolutionInfo;
    @XStreamAlias("subComponentId")
    private String m_subComponentId;
    @XStreamAlias("receivedAsNotify")
    private Boolean m_receivedAsNotify;
    /**
     * The XML element is named hasAnnotations but it holds a count. hasAnnotations() tests the
     * count against zero, and setHasAnnotations collapses it to 0 or 1.
     */
    @XStreamAlias("hasAnnotations")
    private int m_numOfAnnotations;
    @XStreamAlias("receivedOnCiDowntime")
    private boolean m_receivedOnCiDowntime = false;
	@XStreamAlias("instructionAvailable")
	private boolean m_instructionAvailable = false;

    /**
     * Delegates with sequence number 0, and the id is whatever the superclass no-argument
     * constructor assigns.
     */
    public Event()
    {
        this(0);
    }

    public Event(long sequenceNumber)
    {
        m_sequenceNumber = sequenceNumber;
    }

    /**
     * The id goes to the superclass and the sequence number is kept here.
     */
    public Event(UUID id, long sequenceNumber)
    {
        super(id);
        m_sequenceNumber = sequenceNumber;
    }

    public Event(UUID id)
    {
        super(id);
    }

    /**
     * Rebuilds this event from a read-only view. With createNewId true it takes a fresh random id
     * and the seqNo argument. With createNewId false it keeps the original's id and its sequence
     * number, ignoring seqNo. For example, if createNewId is false, seqNo is 42 and the original's
     * sequence number is 7, the result has 7. Nested values go through each type's static create
     * factory. Symptoms and custom attributes are copied into new collections.
     */
    public Event(ReadOnlyEvent original, boolean createNewId, long seqNo)
    {
        // A this(...) call must be the first statement, so the id choice is made inline with a
        // conditional expression.
        this(createNewId ? UUID.randomUUID() : original.getId(), seqNo);
        // When the original id is kept, the constructor overwrites the seqNo passed above with the
        // original's own number.
        if (!createNewId)
        {
            m_sequenceNumber = original.getSequenceNumber();
        }
        // Version and customer id belong to the superclass, so they are set through its setters.
        this.setVersion(original.getVersion());
        this.setCustomerId(original.getCustomerId());
        m_application = original.getApplication();
        m_assignedGroupId = original.getAssignedGroupId();
        m_assignedUserId = original.getAssignedUserId();
        m_autoAction = Action.create(original.getAutoAction());
        m_category = original.getCategory();
        // The copied set is a new HashSet of new references, so adding or removing symptoms here
        // leaves the original's set unchanged. A null iterator means the original has no set, and
        // that null is carried over rather than replaced by an empty set.
        Iterator<? extends ReadOnlyObjectReference> sIter = original.iterateSymptoms();
        if (sIter != null)
        {
            m_symptoms = new HashSet<EventReference>();
            while (sIter.hasNext())
            {
                m_symptoms.add(EventReference.create(sIter.next()));
            }
        }
        else
        {
            m_symptoms = null;
        }
        m_relatedCiHint = original.getRelatedCiHint();
        m_omServiceId = original.getOmServiceId();
        m_relatedCi = ConfigurationItemReference.create(original.getRelatedCi());
        m_key = original.getKey();
        m_closeKeyPattern = original.getCloseKeyPattern();
        // Both correlation fields are copied even though they are omitted from XML, so an
        // in-memory copy keeps them.
        m_correlatorId = original.getCorrelatorId();
        m_correlationType = original.getCorrelationType();
        // Same approach as the symptoms: a new HashMap when the original has one, null when its
        // iterator is null.
        Iterator<Map.Entry<CaseInsensitiveString, String>> caIter = original.iterateCustomAttributes();
        if (caIter != null)
        {
            m_customAttributes = new HashMap<CaseInsensitiveString, String>();
            while (caIter.hasNext())
            {
                Map.Entry<CaseInsensitiveString, String> ca = caIter.next();
                m_customAttributes.put(ca.getKey(), ca.getValue());
            }
        }
        else
        {
            m_customAttributes = null;
        }
        m_timeCreated = original.getTimeCreated();
        m_timeStateChanged = original.getTimeStateChanged();
        m_timeReceived = original.getTimeReceived();
        m_timeChanged = original.getTimeChanged();
        m_correlationWeight = original.getCorrelationWeight();
        m_description = original.getDescription();
        m_solution = original.getSolution();
        m_sourceCiHints = ResolutionHints.create(original.getSourceCiHints());
        m_etiHint = original.getEtiHint();
        m_subComponentId = original.getSubComponentId();
        m_nodeHints = ResolutionHints.create(original.getNodeHints());
        m_node = ConfigurationItemReference.create(original.getNode());
        m_state = original.getState();
        m_logOnly = original.isLogOnly();
        m_matchInfo = MatchInfo.create(original.getMatchInfo());
        m_duplicateCount = original.getDuplicateCount();
        m_object = original.getObject();
        m_originatingServer = NodeInfo.create(original.getOriginatingServer());
        m_originalId = original.getOriginalId();
        m_originalData = original.getOriginalData();
        m_omUser = original.getOmUser();
        m_cause = EventReference.create(original.getCause());
        m_priority = original.getPriority();
        m_sendingServer = NodeInfo.create(original.getSendingServer());
        m_sourceCi = ConfigurationItemReference.create(original.getSourceCi());
        m_sourcedFrom = original.getSourcedFrom();
        m_controlTransferredTo = ControlTransferInfo.create(original.getControlTransferredTo());
        m_severity = original.getSeverity();
        m_subCategory = original.getSubCategory();
        m_title = original.getTitle();
        m_type = original.getType();
        m_userAction = Action.create(original.getUserAction());
        m_eti = EtiInfo.create(original.getEti());
        m_noDedup = original.getNoDedup();
        m_numOfAnnotations = original.getNumOfAnnotations();
        m_receivedOnCiDowntime = original.getReceivedOnCiDowntime();
        m_instructionAvailable = original.isInstructionAvailable();
        m_ciResolutionInfo = CiResolutionInfo.create(original.getCiResolutionInfo());
        m_receivedAsNotify = original.getReceivedAsNotify();
    }

    /**
     * Passes createNewId false, so the copy keeps this event's id and sequence number.
     */
    public Event(Event original)
    {
        this(original, false, original.m_sequenceNumber);
    }

    @Override
    public String getTitle()
    {
        return m_title;
    }

    @Override
    public void setTitle(String title)
    {
        m_title = title;
    }

    @Override
    public String getDescription()
    {
        return m_description;
    }

    @Override
    public void setDescription(String description)
    {
        m_description = description;
    }

    @Override
    public String getSolution()
    {
        return m_solution;
    }

    @Override
    public void setSolution(String solution)
    {
        m_solution = solution;
    }

    @Override
    public LifecycleState getState()
    {
        return m_state;
    }

    /**
     * Passes a null date, so the state-change time is stamped only when the state actually moves
     * from one non-null value to another.
     */
    @Override
    public void setState(LifecycleState state)
    {
        setState(state, null);
    }

    /**
     * An explicit changeDate always sets the state-change time, even if the state is unchanged.
     * Without a date, the time is set to now only when a previous state exists and differs by
     * reference from the new one. Example: from a null state, setting a state leaves the time
     * untouched. Moving from state A to state B stamps the current time. Setting B again while at
     * B changes nothing. The timestamp is updated before the new state is stored.
     */
    @Override
    public void setState(LifecycleState state, Date changeDate)
    {
        if (null != changeDate)
        {
            setTimeStateChanged(changeDate);
        }
        else if (null != m_state && m_state != state)
        {
            setTimeStateChanged(new Date());
        }
        m_state = state;
    }

    @Override
    public Severity getSeverity()
    {
        return m_severity;
    }

    @Override
    public void setSeverity(Severity severity)
    {
        m_severity = severity;
    }

    @Override
    public Priority getPriority()
    {
        return m_priority;
    }

    @Override
    public void setPriority(Priority priority)
    {
        m_priority = priority;
    }

    @Override
    public String getCategory()
    {
        return m_category;
    }

    @Override
    public void setCategory(String category)
    {
        m_category = category;
    }

    @Override
    public String getSubCategory()
    {
        return m_subCategory;
    }

    @Override
    public void setSubCategory(String subCategory)
    {
        m_subCategory = subCategory;
    }

    @Override
    public String getType()
    {
        return m_type;
    }

    @Override
    public void setType(String type)
    {
        m_type = type;
    }

    @Override
    public String getRelatedCiHint()
    {
        return m_relatedCiHint;
    }

    @Override
    public void setRelatedCiHint(String relatedCiHint)
    {
        m_relatedCiHint = relatedCiHint;
    }

    @Override
    public String getOmServiceId()
    {
        return m_omServiceId;
    }

    @Override
    public void setOmServiceId(String omServiceId)
    {
        m_omServiceId = omServiceId;
    }

    @Override
    public ConfigurationItemReference getRelatedCi()
    {
        return m_relatedCi;
    }

    @Override
    public void setRelatedCi(ConfigurationItemReference relatedCi)
    {
        m_relatedCi = relatedCi;
    }

    @Override
    public ConfigurationItemReference getNode()
    {
        return m_node;
    }

    @Override
    public void setNode(ConfigurationItemReference node)
    {
        m_node = node;
    }

    @Override
    public void setNodeHints(ResolutionHints nodeHints)
    {
        m_nodeHints = nodeHints;
    }
    @Override
    public ResolutionHints getNodeHints()
    {
        return m_nodeHints;
    }

    @Override
    public void setSourceCiHints(ResolutionHints sourceCiHints)
    {
        m_sourceCiHints = sourceCiHints;
    }
    @Override
    public ResolutionHints getSourceCiHints()
    {
        return m_sourceCiHints;
    }

    @Override
    public void setOriginatingServer(NodeInfo originatingServer)
    {
        m_originatingServer = originatingServer;
    }
    @Override
    public NodeInfo getOriginatingServer()
    {
        return m_originatingServer;
    }

    @Override
    public void setSendingServer(NodeInfo sendingServer)
    {
        m_sendingServer = sendingServer;
    }
    @Override
    public NodeInfo getSendingServer()
    {
        return m_sendingServer;
    }

    /**
     * True only for a non-null, non-empty user. Null gives false and "" gives false.
     */
    @Override
    public boolean isOwnedInOm()
    {
        return (null != m_omUser) && (m_omUser.length() > 0);
    }

    @Override
    public String getOmUser()
    {
        return m_omUser;
    }

    @Override
    public void setOmUser(String omUser)
    {
        m_omUser = omUser;
    }

    @Override
    public int getAssignedUserId()
    {
        return m_assignedUserId;
    }

    @Override
    public void setAssignedUserId(int assignedUserId)
    {
        m_assignedUserId = assignedUserId;
    }

    @Override
    public long getAssignedGroupId()
    {
        return m_assignedGroupId;
    }

    @Override
    public void setAssignedGroupId(long assignedGroupId)
    {
        m_assignedGroupId = assignedGroupId;
    }
    
    @Override
    public EventReference getCause()
    {
        return m_cause;
    }

    @Override
    public boolean hasCause()
    {
        return (null != m_cause);
    }

    /**
     * A null set and an empty set both give false.
     */
    @Override
    public boolean hasSymptoms()
    {
        boolean hasSymptoms = false;
        if ((null != m_symptoms) && !m_symptoms.isEmpty())
        {
            hasSymptoms = true;
        }
        return hasSymptoms;
    }
    
    /**
     * Returns 0 for a null set instead of throwing.
     */
    @Override
    public int getNumberOfSymptoms()
    {
        int numOfSymptoms = 0;
        if (null != m_symptoms)
        {
            numOfSymptoms = m_symptoms.size();
        }
        return numOfSymptoms;
    }

    public void setCause(EventReference cause)
    {
        m_cause = cause;
    }

    /**
     * Returns the live set, or null. Changes made through it change this event, unlike
     * iterateSymptoms, whose view rejects removal.
     */
    public Set<EventReference> getSymptoms()
    {
        return m_symptoms;
    }

    /**
     * The iterator runs over an unmodifiable view, so calling remove on it throws
     * UnsupportedOperationException. It returns null, not an empty iterator, when the set is null.
     */
    @Override
    public Iterator<? extends ReadOnlyObjectReference> iterateSymptoms()
    {
        Iterator<? extends ReadOnlyObjectReference> iterator = null;
        if (null != m_symptoms)
        {
            iterator = Collections.unmodifiableSet(m_symptoms).iterator();
        }
        return iterator;
    }

    /**
     * Wraps the given event in a new EventReference and tests membership with the set's contains.
     * The answer therefore depends on how EventReference defines equality and hashing.
     */
    @Override
    public boolean isCauseOf(ReadOnlyEvent event)
    {
        boolean isCauseOf = false;
        if (null != m_symptoms)
        {
            isCauseOf = m_symptoms.contains(new EventReference(event));
        }
        return isCauseOf;
    }

    /**
     * Stores the given set itself, with no copy, and null is accepted.
     */
    public void setSymptoms(Set<EventReference> symptoms)
    {
        m_symptoms = symptoms;
    }

    /**
     * Returns the live map, or null, so callers must check for null and any change they make
     * affects this event.
     */
    @Override
    public Map<CaseInsensitiveString, String> getCustomAttributes()
    {
        return m_customAttributes;
    }

    @Override
    public void setCustomAttributes(Map<CaseInsensitiveString, String> customAttributes)
    {
        m_customAttributes = customAttributes;
    }

    @Override
    public Date getTimeCreated()
    {
        return m_timeCreated;
    }

    /**
     * Stores a new Date with the same millisecond value, so later changes to the caller's Date
     * object do not reach this event. The getter returns the internal instance, however.
     */
    @Override
    public void setTimeCreated(Date timeCreated)
    {
        if (timeCreated != null)
        {
            m_timeCreated = new Date(timeCreated.getTime());
        }
        else
        {
            m_timeCreated = null;
        }
    }

    @Override
    public Date getTimeStateChanged()
    {
        return m_timeStateChanged;
    }

    /**
     * Protected and called here only from setState. It uses the same defensive copy as
     * setTimeCreated.
     */
    protected void setTimeStateChanged(Date timeStateChanged)
    {
        if (timeStateChanged != null)
        {
            m_timeStateChanged = new Date(timeStateChanged.getTime());
        }
        else
        {
            m_timeStateChanged = null;
        }
    }

    @Override
    public Date getTimeReceived()
    {
        return m_timeReceived;
    }

    /**
     * Copies the caller's Date in the same way as setTimeCreated, and null clears the value.
     */
    @Override
    public void setTimeReceived(Date timeReceived)
    {
        if (timeReceived != null)
        {
            m_timeReceived = new Date(timeReceived.getTime());
        }
        else
        {
            m_timeReceived = null;
        }
    }

    @Override
    public int getDuplicateCount()
    {
        return m_duplicateCount;
    }

    @Override
    public void setDuplicateCount(int duplicateCount)
    {
        m_duplicateCount = duplicateCount;
    }

    @Override
    public String getEtiHint()
    {
        return m_etiHint;
    }

    @Override
    public void setEtiHint(String etiHint)
    {
        m_etiHint = etiHint;
    }

    @Override
    public Action getUserAction()
    {
        return m_userAction;
    }

    @Override
    public void setUserAction(Action userAction)
    {
        m_userAction = userAction;
    }

    @Override
    public void setAutoAction(Action autoAction)
    {
        m_autoAction = autoAction;
    }

    @Override
    public Action getAutoAction()
    {
        return m_autoAction;
    }

    @Override
    public String getApplication()
    {
        return m_application;
    }

    @Override
    public void setApplication(String application)
    {
        m_application = application;
    }

    @Override
    public String getObject()
    {
        return m_object;
    }

    @Override
    public void setObject(String object)
    {
        m_object = object;
    }

    @Override
    public String getKey()
    {
        return m_key;
    }

    @Override
    public void setKey(String key)
    {
        m_key = key;
    }

    @Override
    public String getCloseKeyPattern()
    {
        return m_closeKeyPattern;
    }

    @Override
    public void setCloseKeyPattern(String closeKeyPattern)
    {
        m_closeKeyPattern = closeKeyPattern;
    }

    @Override
    public String getOriginalData()
    {
        return m_originalData;
    }

    @Override
    public void setOriginalData(String originalData)
    {
        m_originalData = originalData;
    }

    /**
     * Returns the same value as isLogOnly, and toString reads the flag through this getter.
     */
    public boolean getLogOnly()
    {
        return m_logOnly;
    }

    @Override
    public boolean isLogOnly()
    {
        return m_logOnly;
    }

    @Override
    public void setLogOnly(boolean logOnly)
    {
        m_logOnly = logOnly;
    }

    @Override
    public void setMatchInfo(MatchInfo matchInfo)
    {
        m_matchInfo = matchInfo;
    }

    @Override
    public MatchInfo getMatchInfo()
    {
        return m_matchInfo;
    }

    @Override
    public void setOriginalId(String originalId)
    {
        m_originalId = originalId;
    }

    @Override
    public String getOriginalId()
    {
        return m_originalId;
    }

    /**
     * Creates the map on first use when it is null. A name that is equal as a key to an existing
     * one replaces that entry's value.
     */
    @Override
    public void addCustomAttribute(String name, String value)
    {
        if (m_customAttributes == null)
        {
            m_customAttributes = new HashMap<CaseInsensitiveString, String>();
        }
        m_customAttributes.put(new CaseInsensitiveString(name), value);
    }

    @Override
    public CorrelationType getCorrelationType()
    {
        return m_correlationType;
    }

    @Override
    public void setCorrelationType(CorrelationType type)
    {
        m_correlationType = type;
    }

    @Override
    public UUID getCorrelatorId()
    {
        return m_correlatorId;
    }

    @Override
    public void setCorrelatorId(UUID correlatorId)
    {
        m_correlatorId = correlatorId;
    }

    @Override
    public CorrelationWeight getCorrelationWeight()
    {
        return m_correlationWeight;
    }

    @Override
    public void setCorrelationWeight(CorrelationWeight weight)
    {
        m_correlationWeight = weight;
    }

    @Override
    public ConfigurationItemReference getSourceCi()
    {
        return m_sourceCi;
    }

    @Override
    public void setSourceCi(ConfigurationItemReference sourceCi)
    {
        m_sourceCi = sourceCi;
    }

    @Override
    public SourceInfo getSourcedFrom()
    {
        return m_sourcedFrom;
    }

    @Override
    public void setSourcedFrom(SourceInfo sourcedFrom)
    {
        m_sourcedFrom = sourcedFrom;
    }

    @Override
    public long getSequenceNumber()
    {
        return m_sequenceNumber;
    }

    public void setSequenceNumber(long sequenceNumber)
    {
        m_sequenceNumber = sequenceNumber;
    }

    /**
     * True for any positive count, so a count of 3 and a count of 1 both read as true.
     */
    @Override
    public boolean hasAnnotations()
    {
        return this.m_numOfAnnotations > 0;
    }

    /**
     * Overwrites the count. For example, an event with 5 annotations becomes 1 after
     * setHasAnnotations(true), and 0 after false.
     */
    @Override
    public void setHasAnnotations(boolean b)
    {
        if(b)
        {
            this.m_numOfAnnotations = 1;
        }
        else
        {
            this.m_numOfAnnotations = 0;
        }
    }

    /**
     * Stores the caller's Date reference directly, unlike the created, received and state-change
     * setters, which copy it.
     */
    @Override
    public void setTimeChanged(Date timeChanged)
    {
        m_timeChanged = timeChanged;
    }

    @Override
    public Date getTimeChanged()
    {
        return m_timeChanged;
    }

    @Override
    public boolean getNoDedup()
    {
        return m_noDedup;
    }

    @Override
    public void setNoDedup(boolean noDedup)
    {
        m_noDedup = noDedup;
    }

    @Override
    public void setEti(EtiInfo eti)
    {
        m_eti = eti;
    }

    @Override
    public EtiInfo getEti()
    {
        return m_eti;
    }

    @Override
    public boolean getReceivedOnCiDowntime()
    {
        return m_receivedOnCiDowntime;
    }

    @Override
    public void setReceivedOnCiDowntime(boolean receivedOnCiDowntime)
    {
        m_receivedOnCiDowntime = receivedOnCiDowntime;
    }

    @Override
    public void setCiResolutionInfo(CiResolutionInfo ciResolutionInfo)
    {
        m_ciResolutionInfo = ciResolutionInfo;
    }

    @Override
    public CiResolutionInfo getCiResolutionInfo()
    {
        return m_ciResolutionInfo;
    }

    @Override
    public Boolean getReceivedAsNotify()
    {
        return m_receivedAsNotify;
    }

    @Override
    public void setReceivedAsNotify(Boolean receivedAsNotify)
    {
        m_receivedAsNotify = receivedAsNotify;
    }

    /**
     * Uses ToStringBuilder with unnamed values in a fixed order. It includes the derived
     * isOwnedInOm flag, but it leaves out the sequence number, the correlation fields, ETI info,
     * noDedup, the annotation count and a few other fields.
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append(getId()).append(getCustomerId()).append(getTitle())
                .append(getDescription()).append(getState()).append(getSeverity()).append(getPriority())
                .append(getCategory()).append(getSubCategory()).append(getType()).append(getRelatedCiHint())
                .append(getOmServiceId()).append(getRelatedCi()).append(getNode()).append(getNodeHints())
                .append(getSourceCiHints()).append(getOriginatingServer()).append(getSendingServer())
                .append(isOwnedInOm()).append(getAssignedUserId()).append(getAssignedGroupId())
                .append(getSymptoms()).append(getCustomAttributes())
                .append(getTimeCreated()).append(getTimeStateChanged()).append(getTimeReceived())
                .append(getDuplicateCount()).append(getEtiHint()).append(getUserAction()).append(getAutoAction())
                .append(getApplication()).append(getObject()).append(getKey())
                .append(getCloseKeyPattern()).append(getOriginalData()).append(getLogOnly())
                .append(getMatchInfo()).append(getOriginalId()).append(getSourceCi())
                .append(getControlTransferredTo()).append(getSourcedFrom()).append(getReceivedAsNotify())
                .toString();
    }

    @Override
    public ControlTransferInfo getControlTransferredTo()
    {
        return m_controlTransferredTo;
    }

    @Override
    public void setControlTransferredTo(ControlTransferInfo info)
    {
        m_controlTransferredTo = info;
    }
    
    /**
     * True whenever transfer info is present; the contents are not inspected.
     */
    @Override
    public boolean isControlTransferred()
    {
        return m_controlTransferredTo != null;
    }

	@Override
	public boolean isInstructionAvailable()
	{
		return m_instructionAvailable;
	}
	
	@Override
	public void setInstructionAvailable(boolean instructionAvailable)
	{
		m_instructionAvailable = instructionAvailable;
	}

	/**
	 * Returns the same flag as isInstructionAvailable.
	 */
	@Override
	public boolean getInstructionAvailable()
	{
		return m_instructionAvailable;
	}

	/**
	 * Calls equals on the constant, so a null state gives false instead of throwing.
	 */
	@Override
	public boolean isClosed()
	{
		return LifecycleState.CLOSED.equals(m_state);
	}

	/**
	 * Goes through the Event(Event) constructor, so the clone keeps the id and sequence number but
	 * holds its own symptom set and attribute map.
	 */
	@Override
	public PersistentObject cloneForSerialization()
	{
		return new Event(this);
	}

	/**
	 * Returns null both when the map is null and when the key is absent. Use hasCustomAttribute to
	 * tell a missing key from a stored null value.
	 */
	@Override
	public String getCustomAttribute(CaseInsensitiveString key)
	{
		if (m_customAttributes != null)
		{
			return m_customAttributes.get(key);
		}
		return null;
	}
	
	@Override
	public boolean hasCustomAttribute(CaseInsensitiveString key)
	{
		return m_customAttributes != null && m_customAttributes.containsKey(key);
	}

	/**
	 * Iterates over an unmodifiable view, so entries cannot be removed through it. It returns
	 * null, not an empty iterator, when there is no map.
	 */
	@Override
	public Iterator<Map.Entry<CaseInsensitiveString, String>> iterateCustomAttributes()
	{
		if (m_customAttributes != null)
		{
			return Collections.unmodifiableMap(m_customAttributes).entrySet().iterator();
		}
		return null;
	}

    /**
     * The Integer is unboxed on assignment, so passing null throws NullPointerException.
     */
    @Override
    public void setNumOfAnnotations(Integer numOfAnnotations)
    {
        m_numOfAnnotations = numOfAnnotations;
    }

    @Override
    public int getNumOfAnnotations()
    {
        return m_numOfAnnotations;
    }

    @Override
    public void setSubComponentId(String subComponentId)
    {
        m_subComponentId = subComponentId;
    }

    @Override
    public String getSubComponentId()
    {
        return m_subComponentId;
    }
}
