/*
 * Holds the common configuration of a stream correlation rule: label, description, active flag,
 * apply order, time interval, event sets, attribute setters, symptom set ids and weight.
 * CombinationScenario, RepetitionScenario and MissingRecurrenceScenario supply the concrete
 * scenarios. Each overrides resultMatches to hand itself to a RuleMatcher and uses the protected
 * copy constructor for its serialization clone. Event sets are linked both ways: adding or setting
 * them points each set's rule back at this object, and each set derives its apply order from its
 * index in this list.
 */
package com.hp.opr.common.model.streamcorrelation.config;

import com.hp.opr.common.event.EventAttributeSetter;
import com.hp.opr.common.event.EventAttributeSetters2XmlMapper;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.historyline.HistoryLineComponent;
import com.hp.opr.common.store.event.HibernateChangeConfig;
import com.hp.opr.common.streamcorrelation.result.RuleMatcher;
import com.hp.opr.common.streamcorrelation.result.SbecInstance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Persistent object implementation for the DB entity representing
 * a base SbecRule. Subclasses define the concrete scenarios.
 * 
 */
@HibernateChangeConfig(policy = HibernateChangeConfig.Policy.INCLUDE_PROPERTIES)
public class SbecRule extends PersistentCustomerObject implements HistoryLineComponent{

    private static final long serialVersionUID = 5609057628060866483L;

    private Integer m_applyOrder;
    private String m_label;
    private String m_description;
    private Boolean m_active;
    /**
     * Order matters, because EventSet.getApplyOrder reports each set's index in this list. The
     * field is null until setEventSets or addEventSet is called.
     */
    private List<EventSet> m_eventSets;
    private Boolean m_filtersOrdered;
    private Integer m_timeIntervalSeconds;
    private Boolean m_createEvent;
    private List<EventAttributeSetter> m_attributeSetters;
    /**
     * Starts empty; setSymptomSetIds may replace it with null.
     */
    private Set<UUID> m_symptomSetIds = new HashSet<>();
    private CorrelationWeight m_weight;
    
    public SbecRule() {
    }

    /**
     * Construct new instance with given uuid.
     * @param uuid object uuid
     */
    public SbecRule(UUID uuid) {
        super(uuid);
    }

    /**
     * Create SbecRule instance from given id/version pair (SbecRule instances
     * with matching id/version could be retrieved from DB/Cache).
     * @param id unique id for identity
     * @param version model version for identity
     */
    public SbecRule(UUID id, Integer version) {
        super(id);
        setVersion(version);
    }

    /**
     * Clone constructor, used for serialization
     * Only copies id, version, customer id, label and active flag.
     * @param existing SbecRule to clone
     */
    protected SbecRule(SbecRule existing) {
        // Only identity, customer id, label and active flag are copied. Event sets, setters,
        // interval and the other members stay null in the clone, and the symptom id set is a fresh
        // empty one.
        this(existing.getId());
        setVersion(existing.getVersion());
        setCustomerId(existing.getCustomerId());
        m_label = existing.getLabel();
        m_active = existing.getActive();
    }

    @Override
    public PersistentObject cloneForSerialization(){
        return new SbecRule(this);
    }

    /**
     * The base rule never matches; subclasses dispatch to the matcher.
     * @param ruleMatcher matcher to check the result with
     * @param sbecInstance instance to check
     * @return always false
     */
    public boolean resultMatches(RuleMatcher ruleMatcher, SbecInstance sbecInstance) {
        // Base rules never match; the scenario subclasses override this to call the RuleMatcher
        // overload for their own type.
        return false;
    }

    /**
     * Sets the event sets; those without a rule are assigned to this rule.
     * @param eventSets event sets of this rule
     */
    public void setEventSets(List<EventSet> eventSets) {
        // The list must not be null. A set with no rule is claimed by this rule, a set already
        // owned by this rule (compared by identity) passes, and a set owned by another rule raises
        // IllegalArgumentException. If every set passes, the list itself is stored by reference.
        for (EventSet evtSet : eventSets) {
            SbecRule rule = evtSet.getRule();

            if (rule == null) {
                evtSet.setRule(this);
            } else if (rule != this) {
                throw new IllegalArgumentException("some event sets are contained in another sbec rule");
            }
        }

        m_eventSets = eventSets;
    }

    public List<EventSet> getEventSets() {
        return m_eventSets;
    }

    public void addEventSet(EventSet eventSet) {
        // Unlike setEventSets, this reassigns the set's rule without checking for an existing
        // owner. It also does not check for duplicates, so a set added twice appears twice in the
        // list.
        eventSet.setRule(this);

        // Creates the list lazily, so the first add works on a rule that was built without
        // setEventSets.
        if (m_eventSets == null) {
            m_eventSets = new ArrayList<EventSet>();
        }

        this.m_eventSets.add(eventSet);
    }

    public void setLabel(String label) {
        m_label = label;
    }

    @Override
    public String getLabel() {
        return m_label;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getDescription() {
        return m_description;
    }

    /**
     * Stored as given, unlike EventSet, whose apply order is derived from its list position.
     */
    public void setApplyOrder(Integer applyOrder) {
        this.m_applyOrder = applyOrder;
    }

    public Integer getApplyOrder() {
        return m_applyOrder;
    }

    public Boolean getActive() {
        return m_active;
    }

    /**
     * Returns the Boolean itself, so the result can be null and callers that unbox it must handle
     * that.
     */
    public Boolean isActive() {
        return getActive();
    }

    public void setActive(Boolean active) {
        m_active = active;
    }

    public void setFiltersOrdered(Boolean filtersOrdered) {
        m_filtersOrdered = filtersOrdered;
    }

    public Boolean getFiltersOrdered(){
        return m_filtersOrdered;
    }

    public void setTimeIntervalSeconds(Integer timeIntervalSeconds) {
        m_timeIntervalSeconds = timeIntervalSeconds;
    }

    public Integer getTimeIntervalSeconds() {
        return m_timeIntervalSeconds;
    }

    public Boolean getCreateEvent() {
        return m_createEvent;
    }

    public void setCreateEvent(Boolean createEvent) {
        this.m_createEvent = createEvent;
    }

    public String getAttributeSettersAsXml() {
        // Returns null when no setters are set, without calling the mapper.
        if (m_attributeSetters == null){
            return null;
        }
        EventAttributeSetters2XmlMapper mapper = new EventAttributeSetters2XmlMapper();
        return mapper.toXml(m_attributeSetters);
    }

    public void setAttributeSettersAsXml(String xmlDefinition)
    {
        // Unlike EventSet, a null definition clears the setter list here. setAttributeSetters
        // relies on this before it stores the new list.
        if (xmlDefinition != null)
        {
                EventAttributeSetters2XmlMapper mapper = new EventAttributeSetters2XmlMapper();

                m_attributeSetters = mapper.fromXml(xmlDefinition);
        }
        else{
            m_attributeSetters = null;
        }
    }
    public List<EventAttributeSetter> getAttributeSetters() {
        return m_attributeSetters;
    }

    public void setAttributeSetters(List<EventAttributeSetter> attributeSetters){
        // A null list is allowed, but null entries are rejected before the current list is
        // cleared.
        if ((attributeSetters != null) && attributeSetters.contains(null)) {
            throw new IllegalArgumentException("attribute setter list contains null values");
        }
        this.setAttributeSettersAsXml(null);
        m_attributeSetters = attributeSetters;
    }

    public Set<UUID> getSymptomSetIds() {
        return m_symptomSetIds;
    }

    public void setSymptomSetIds(Set<UUID> symptomSetIds) {
        // Null ids are rejected; a null set is accepted and replaces the initial empty set.
        if ((symptomSetIds != null) && symptomSetIds.contains(null)) {
            throw new IllegalArgumentException("set of symptom IDs contains null values");
        }
        this.m_symptomSetIds = symptomSetIds;
    }

    public CorrelationWeight getWeight() {
        return m_weight;
    }

    public void setWeight(CorrelationWeight weight) {
        this.m_weight = weight;
    }
    
}
