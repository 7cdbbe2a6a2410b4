/*
 * Fills in a single EventSet through chained with* calls and hands that same object out from
 * build(). List and set properties start from whatever the EventSet already holds. If that is
 * null, a new collection is created, the value is added, and the collection is stored back. Scalar
 * properties are simply overwritten, so the last call wins. Because build() returns the live
 * object, calls made after build() still change the returned set.
 */
package com.hp.opr.common.model.builders.esc;

import com.hp.opr.common.event.EventAttributeSetter;
import com.hp.opr.common.event.GettableEventAttr;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.builders.Builder;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.streamcorrelation.config.EventSet;
import com.hp.opr.common.model.streamcorrelation.config.EventSetAction;
import com.hp.opr.common.model.streamcorrelation.config.SbecRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class EventSetBuilder implements Builder<EventSet> 
{
	
	/**
	 * Created once in the constructor; every with* call mutates it in place.
	 */
	private final EventSet m_eventSet;
	
	public EventSetBuilder() 
	{
		m_eventSet = new EventSet();
	}
	
	@Override
	public EventSet build() 
	{
		return m_eventSet;
	}
	
	public static EventSetBuilder eventSet()
	{
		return new EventSetBuilder();
	}

    public EventSetBuilder withVersion(Integer version)
    {
        m_eventSet.setVersion(version);
        return this;
    }
    
    public EventSetBuilder withName(String name)
    {
        m_eventSet.setName(name);
        return this;
    }

    public EventSetBuilder withRelatorAttribute(GettableEventAttr<?> attr)
    {
        // Relator attributes are appended in call order and duplicates are kept. Setting the list
        // back is what stores a freshly created list when the getter returned null.
        List<GettableEventAttr<?>> relatorAttributes = m_eventSet.getRelatorAttributes();
        if (relatorAttributes == null)
        {
            relatorAttributes = new ArrayList<GettableEventAttr<?>>();
        }
        relatorAttributes.add(attr);
        m_eventSet.setRelatorAttributes(relatorAttributes);
        return this;
    }
    
    public EventSetBuilder withFilterConfig(FilterConfigReference filterConfig)
    {
        m_eventSet.setFilter(filterConfig);
        return this;
    }
    
    public EventSetBuilder withHold(Boolean hold)
    {
        m_eventSet.setHold(hold);
        return this;
    }
    
    /**
     * The rule builder's build() returns the rule object it is still configuring, so settings made
     * on that builder after this call still show through this event set.
     */
    public EventSetBuilder withRule(SbecRuleBuilder<?> sbecRuleBuilder)
    {
        m_eventSet.setRule(sbecRuleBuilder.build());
        return this;
    }

    public EventSetBuilder withRule(SbecRule sbecRule)
    {
        m_eventSet.setRule(sbecRule);
        return this;
    }

    public EventSetBuilder withAction(EventSetAction action)
    {
        m_eventSet.setAction(action);
        return this;
    }
    
    public EventSetBuilder withDiscardClosed(Boolean discardClosed)
    {
        m_eventSet.setDiscardClosed(discardClosed);
        return this;
    }

    /**
     * The setter is taken out of its builder now and appended; setters keep the order in which
     * they were added.
     */
    public EventSetBuilder withAttributeSetter(EventAttributeSetterBuilder builder)
    {
        List<EventAttributeSetter> attributeSetters = m_eventSet.getAttributeSetters();
        if (attributeSetters == null)
        {
            attributeSetters = new ArrayList<EventAttributeSetter>();
        }
        attributeSetters.add(builder.build());
        m_eventSet.setAttributeSetters(attributeSetters);
        return this;
    }

    /**
     * A HashSet is used, so adding the same id twice stores it once and no order is kept.
     */
    public EventSetBuilder withSymptomSetId(UUID setId)
    {
        Set<UUID> symptomSetIds = m_eventSet.getSymptomSetIds();
        if (symptomSetIds == null)
        {
            symptomSetIds = new HashSet<UUID>();
        }
        symptomSetIds.add(setId);
        m_eventSet.setSymptomSetIds(symptomSetIds);
        return this;
    }
    
    public EventSetBuilder withWeight(CorrelationWeight weight)
    {
        m_eventSet.setWeight(weight);
        return this;
    }

}
