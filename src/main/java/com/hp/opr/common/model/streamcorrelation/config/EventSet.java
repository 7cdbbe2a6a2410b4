/*
 * Holds the configuration of one event set inside an SbecRule: its owning rule, a filter
 * reference, relator attributes, an action, attribute setters, symptom set ids and a weight. The
 * relator and setter lists can be read and written either as objects or as XML strings through the
 * mappers, and the XML setters keep the current list when given null. A Filter and its
 * FilterConfiguration are resolved lazily from the filter reference through a provider the caller
 * passes in, and kept in transient fields. The apply order is not stored; it is derived from the
 * set's position in its rule's event set list.
 */
package com.hp.opr.common.model.streamcorrelation.config;

import com.hp.opr.common.event.EventAttr2XmlMapper;
import com.hp.opr.common.event.EventAttributeSetter;
import com.hp.opr.common.event.EventAttributeSetters2XmlMapper;
import com.hp.opr.common.event.GettableEventAttr;
import com.hp.opr.common.imdb.EventSetQuery;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.access.MTFilterProvider;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.util.api.logger.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Bean representing the correlation of events for symptom derivation.
 *
 */
public class EventSet extends PersistentObject {
    private static final Logger s_log = Logger.get(EventSet.class);
    private static final long serialVersionUID = -5055138383503664759L;

    /**
     * Owning rule, set by SbecRule.addEventSet or setEventSets; getApplyOrder needs it, and so
     * does the filter lookup, which uses its customer id.
     */
    private SbecRule m_rule;
    private String m_name;
    private FilterConfigReference m_filter;
    private Boolean m_hold;
    private List<GettableEventAttr<?>> m_relatorAttributes;
    private EventSetAction m_action;
    private Boolean m_discardClosed;
    private List<EventAttributeSetter> m_attributeSetters;
    /**
     * Starts as an empty set, but setSymptomSetIds may replace it with null or with the caller's
     * own set.
     */
    private Set<UUID> m_symptomSetIds = new HashSet<>();
    private CorrelationWeight m_weight;


    /**
     * Transient fields are not serialized, so after deserialization both caches start out null and
     * are rebuilt on first use.
     */
    private transient FilterConfiguration m_cachedFilterConfiguration; // Spares loading and instantiation time
    private transient Filter m_cachedFilterInstance; // Spares instantiation time
    private transient EventSetQuery m_eventSetQuery;

	public EventSet() {
    }

    public EventSet(UUID id) {
        super(id);
    }

    /**
     * Create EventSet instance from given id/version pair (EventSet instances
     * with matching id/version could be retrieved from DB/Cache).
     * @param id unique id for identity
     * @param version model version for identity
     */
    public EventSet(UUID id, Integer version) {
        this(id);
        setVersion(version);
    }

    /**
     * Clone constructor, used for serialization
     * Only copies id and version.
     * @param eventSet event set to clone
     */
    private EventSet(EventSet eventSet) {
        // Only identity is carried over; rule, filter, name and the other members stay null in the
        // clone, and the symptom id set is a fresh empty one.
        this(eventSet.getId());
        setVersion(eventSet.getVersion());
    }
    
    /**
     * Clone used for serialization
     * Only includes id and version.
     */
    @Override
    public PersistentObject cloneForSerialization(){
        return new EventSet(this);
    }
    
    /**
     * No-op: the apply order is given implicitly by the
     * indexOf() this EventSet in its {@link SbecRule} scenario.
     *
     * @param applyOrder ignored
     */
    public void setApplyOrder(Integer applyOrder) {}

    /**
     * Requires a rule whose event set list is non-null. Returns the zero-based position found by
     * List.indexOf, for example 1 for the second set added to the rule, or -1 if this set is not
     * in the list.
     */
    public Integer getApplyOrder() {
        return getRule().getEventSets().indexOf(this);
    }

    public void setRule(SbecRule scenario) {
        m_rule = scenario;
    }

    public SbecRule getRule() {
        return m_rule;
    }

    public void setFilter(FilterConfigReference filter){
        m_filter = filter;
    }

    public FilterConfigReference getFilter(){
        return m_filter;
    }

    public FilterConfiguration getCachedFilterConfiguration(MTFilterProvider filterProvider) {
    	// Loads the configuration at most once per instance. If the provider returns null, the
    	// field stays null and the next call asks again. m_rule must be set, because the provider
    	// is given the rule's customer id.
    	if(m_cachedFilterConfiguration == null && m_filter != null) {
    		// FilterConfiguration not instantiated yet, but we have a FilterConfigReference: Instantiate a FilterConfiguration.
    		s_log.trace("Loading a new filter configuration from FilterConfigReference name '", m_filter.getName(), "', description '", m_filter.getDescription(), "'");
    		m_cachedFilterConfiguration = filterProvider.getFilterConfiguration(m_filter, m_rule.getCustomerId());
    	}else
    		s_log.trace("Reusing a cached filter instance");
    	return m_cachedFilterConfiguration;
    }
    
    public Filter getCachedFilterInstance(MTFilterProvider filterProvider) {
    	// Builds the Filter from the cached configuration, loading that first if needed. With no
    	// filter reference, or when no configuration is found, it returns null and caches nothing.
    	if(m_cachedFilterInstance == null && m_filter != null) {
			// Filter not instantiated yet, but we have a FilterConfigReference: Instantiate a Filter.
			s_log.trace("Creating a new filter instance from FilterConfigReference name '", m_filter.getName(), "', description '", m_filter.getDescription(), "'");
			FilterConfiguration filterConfig = getCachedFilterConfiguration(filterProvider);
			if (filterConfig != null)
	    		m_cachedFilterInstance = filterProvider.getFilter(filterConfig);    		
    	}else
    		s_log.trace("Reusing a cached filter instance");
    	return m_cachedFilterInstance;
    }


    public void setEventSetQuery(EventSetQuery eventSetQuery) {
    	m_eventSetQuery = eventSetQuery;
    }

    public EventSetQuery getEventSetQuery(){
    	return m_eventSetQuery;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void setHold(Boolean hold) {
        m_hold = hold;
    }

    public Boolean getHold() {
        return m_hold;
    }

    /**
     * Serializes the current relator list through the mapper on each call; the XML is not cached.
     */
    public String getRelatorsAsXml() {
		EventAttr2XmlMapper mapper = new EventAttr2XmlMapper();
		return mapper.toXml(m_relatorAttributes);
    }

    public void setRelatorsAsXml(String xmlDefinition) {
    	// A null definition keeps the current relator list rather than clearing it.
    	if (xmlDefinition!=null)
		{
			EventAttr2XmlMapper mapper = new EventAttr2XmlMapper();
			m_relatorAttributes = mapper.fromXml(xmlDefinition);
		}
    }

    public List<GettableEventAttr<?>> getRelatorAttributes() {
        return m_relatorAttributes;
    }

    public void setRelatorAttributes(List<GettableEventAttr<?>> entries) {
        // A null list is accepted, but a list holding a null entry is rejected before anything is
        // changed.
        if ((entries != null) && entries.contains(null)) {
            throw new IllegalArgumentException("attribute list contains null values");
        }
        this.setRelatorsAsXml(null);
        m_relatorAttributes = entries;
    }

    public EventSetAction getAction() {
        return m_action;
    }

    public void setAction(EventSetAction action) {
        m_action = action;
    }

    public Boolean getDiscardClosed() {
        return m_discardClosed;
    }

    public void setDiscardClosed(Boolean discardClosed) {
        this.m_discardClosed = discardClosed;
    }

    public String getAttributeSettersAsXml() {
        EventAttributeSetters2XmlMapper mapper = new EventAttributeSetters2XmlMapper();
        return mapper.toXml(m_attributeSetters);
    }

    public void setAttributeSettersAsXml(String xmlDefinition) {
        // As with relators, a null definition leaves the current setter list as it is.
        if (xmlDefinition != null) {
            EventAttributeSetters2XmlMapper mapper = new EventAttributeSetters2XmlMapper();

            m_attributeSetters = mapper.fromXml(xmlDefinition);
        }
    }

    public List<EventAttributeSetter> getAttributeSetters() {
        return m_attributeSetters;
    }

    public void setAttributeSetters(List<EventAttributeSetter> attributeSetters){
        // Same rule as setRelatorAttributes: a null list is allowed and null entries are rejected.
        // The list is stored by reference, so later changes the caller makes to it show here.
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
        // Rejects null ids but accepts a null set, which replaces the initial empty set.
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
