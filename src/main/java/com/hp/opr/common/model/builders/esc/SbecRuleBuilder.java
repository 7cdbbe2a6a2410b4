/*
 * Builds stream-based event correlation rules of three kinds (repetition, combination and missing
 * recurrence) by mutating one rule object through chained setters. A static factory creates the
 * typed builder. Shared settings live in the generic base, and each subclass adds its own.
 * EventSetBuilder objects are given the rule builder itself, so each event set points at the same
 * rule object that later receives those event sets, which makes the two refer to each other. The
 * static example methods show the required order: create the rule builder, build its event sets
 * against it, then attach those sets and the rule-level settings.
 */
package com.hp.opr.common.model.builders.esc;

import com.hp.opr.common.event.EventAttr;
import com.hp.opr.common.event.EventAttributeSetter;
import com.hp.opr.common.model.CorrelationWeight;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.builders.Builder;
import com.hp.opr.common.model.builders.BuilderUtil;
import com.hp.opr.common.model.filters.FilterBy;
import com.hp.opr.common.model.filters.FilterUtil;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterExpressionSerializer;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.streamcorrelation.config.CombinationScenario;
import com.hp.opr.common.model.streamcorrelation.config.EventSet;
import com.hp.opr.common.model.streamcorrelation.config.EventSetAction;
import com.hp.opr.common.model.streamcorrelation.config.MissingRecurrenceScenario;
import com.hp.opr.common.model.streamcorrelation.config.RepetitionScenario;
import com.hp.opr.common.model.streamcorrelation.config.SbecRule;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.platform.api.PlatformConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * T is the concrete scenario type; build() is narrowed to return T although the Builder interface
 * is declared for SbecRule.
 */
public abstract class SbecRuleBuilder<T extends SbecRule> implements Builder<SbecRule> 
{
    /**
     * The one rule instance that every setter mutates; build() and getRule() both return it.
     */
    private final T m_rule;

    protected SbecRuleBuilder(T scenario) 
    {
        m_rule = scenario;
        // Every rule made through these builders starts with the default platform customer id; no
        // setter here changes it.
        m_rule.setCustomerId(PlatformConstants.DEFAULT_CUSTOMER_ID);
    }
    
    // rule builder creators 

    public static RepetitionScenarioBuilder repetition() 
    {
        // Each factory call wraps a new scenario, so separate calls never share state.
        return new RepetitionScenarioBuilder(new RepetitionScenario());
    }

    public static CombinationScenarioBuilder combination() 
    {
        return new CombinationScenarioBuilder(new CombinationScenario());
    }
    
    public static MissingRecurrenceScenarioBuilder missingRecurrence() 
    {
        return new MissingRecurrenceScenarioBuilder(new MissingRecurrenceScenario());
    }

    
    
    // Builder methods
    
    @Override
    public T build() 
    {
        // Returns the live rule; later setter calls still change it, and repeated calls return the
        // same object.
        return m_rule;
    }

    /**
     * Gives subclasses typed access to the rule for their own setters without going through
     * build().
     */
    public T getRule() 
    {
        return m_rule;
    }

	
    // Generic builder setters

    public SbecRuleBuilder<T> withLabel(String label)
	{
		// The generic setters return SbecRuleBuilder<T>, so once one of them appears in a chain,
		// subclass-only methods such as withCount can no longer be chained after it.
		m_rule.setLabel(label);
		return this;
	}
    
    public SbecRuleBuilder<T> withDescription(String description)
    {
        m_rule.setDescription(description);
        return this;
    }

    public SbecRuleBuilder<T> withActive(Boolean enabled)
	{
		m_rule.setActive(enabled);
		return this;
	}
  
    public SbecRuleBuilder<T> withApplyOrder(Integer order)
	{
		m_rule.setApplyOrder(order);
		return this;
	}
	
    /**
     * In the base class this appends to a list, keeps call order and does not detect duplicates.
     * Repetition and missing-recurrence builders override it to hold a single set.
     */
    public SbecRuleBuilder<T> withEventSet(EventSet eventSet)
    {
        List<EventSet> eventSets = m_rule.getEventSets();
        if (eventSets == null)
        {
            eventSets = new ArrayList<EventSet>();
        }
        eventSets.add(eventSet);
        // Stores the list back so that a list created here because the getter returned null is
        // kept.
        m_rule.setEventSets(eventSets);
        return this;
    }

    public SbecRuleBuilder<T> withFiltersOrder(Boolean order)
    {
        m_rule.setFiltersOrdered(order);
        return this;
    }
    
    public SbecRuleBuilder<T> withTimeIntervalSeconds(Integer seconds)
    {
        m_rule.setTimeIntervalSeconds(seconds);
        return this;
    }

    public SbecRuleBuilder<T> withCreateEvent(Boolean createEvent)
    {
        m_rule.setCreateEvent(createEvent);
        return this;
    }
    
    /**
     * Each setter is built right away and appended in call order.
     */
    public SbecRuleBuilder<T> withAttributeSetter(EventAttributeSetterBuilder builder)
    {
        List<EventAttributeSetter> attributeSetters = m_rule.getAttributeSetters();
        if (attributeSetters == null)
        {
            attributeSetters = new ArrayList<EventAttributeSetter>();
        }
        attributeSetters.add(builder.build());
        m_rule.setAttributeSetters(attributeSetters);
        return this;
    }
    
    public SbecRuleBuilder<T> withSymptomSetId(UUID setId)
    {
        // Backed by a HashSet, so repeated ids collapse into one entry.
        Set<UUID> symptomSetIds = m_rule.getSymptomSetIds();
        if (symptomSetIds == null)
        {
            symptomSetIds = new HashSet<UUID>();
        }
        symptomSetIds.add(setId);
        m_rule.setSymptomSetIds(symptomSetIds);
        return this;
    }

    public SbecRuleBuilder<T> withWeight(CorrelationWeight weight)
    {
        m_rule.setWeight(weight);
        return this;
    }
        
    
    
    // rule-specific builder setters 
    
    public static final class RepetitionScenarioBuilder extends SbecRuleBuilder<RepetitionScenario>
    {

        protected RepetitionScenarioBuilder(RepetitionScenario scenario)
        {
            super(scenario);
        }
        
        /**
         * Returns the subtype, which is why repetitionExample calls it first, before any generic
         * setter narrows the chain type.
         */
        public RepetitionScenarioBuilder withCount(int count)
        {
            getRule().setCount(count);
            return this;
        }

        /**
         * Replaces the single event set instead of appending. Because the method is overridden,
         * this version runs even when it is reached through a chain typed as SbecRuleBuilder.
         */
        @Override
        public RepetitionScenarioBuilder withEventSet(EventSet eventSet)
        {
            getRule().setEventSet(eventSet);
            return this;
        }
    }
    
    /**
     * Adds nothing to the base, so withEventSet keeps appending and a combination rule can collect
     * several event sets in call order.
     */
    public static final class CombinationScenarioBuilder extends SbecRuleBuilder<CombinationScenario>
    {
        protected CombinationScenarioBuilder(CombinationScenario scenario)
        {
            super(scenario);
        }
    }
    
    public static final class MissingRecurrenceScenarioBuilder extends SbecRuleBuilder<MissingRecurrenceScenario>
    {
        protected MissingRecurrenceScenarioBuilder(MissingRecurrenceScenario scenario)
        {
            super(scenario);
        }

        /**
         * As in the repetition builder, each call replaces the previous event set, so calling it
         * twice with one set leaves one entry.
         */
        @Override
        public MissingRecurrenceScenarioBuilder withEventSet(EventSet eventSet)
        {
            getRule().setEventSet(eventSet);
            return this;
        }
    }
    
    /**
     * Sample repetition rule: five matching events within 10 seconds, using either fcref or a
     * default "Login Failed" title filter, and producing a new critical event.
     */
    public static RepetitionScenario repetitionExample(String label, int applyOrder, FilterConfigReference fcref)
    {
        SbecRuleBuilder.RepetitionScenarioBuilder repetition = SbecRuleBuilder.repetition();
        
        FilterConfigReference filterConfigReference = fcref; 
        // With no reference given, a stream-correlation filter is built whose XML comes from
        // serializing a title-contains expression.
        if(filterConfigReference == null)
        {
            FilterConfigDto filterConfigDto = new FilterConfigDto();
            filterConfigDto.setName("SBECRepetitionFilter");
            FilterExpression expression = FilterUtil.asExpression(FilterBy.title().contain("Login Failed"));
            filterConfigDto.setXmlDefinition(FilterExpressionSerializer.toXml(expression));
            filterConfigDto.setPurpose(Purpose.STREAM_CORRELATION);
            filterConfigReference = new FilterConfigReference(filterConfigDto);
        }
        
        // The repetition builder is passed before it is configured; the event set keeps the same
        // rule object that is filled in below.
        EventSetBuilder eventSetBuilder = EventSetBuilder.eventSet()
                .withName("LoginFailedEvents")
                .withFilterConfig(filterConfigReference)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("domain")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("user")))
                .withRelatorAttribute(EventAttr.TITLE)
                .withHold(true) 
                .withRule(repetition)
                .withAction(EventSetAction.CLOSE_ALL)
                .withDiscardClosed(true);
        
        // These calls overwrite the earlier action, so the set ends with CLOSE_ALL_BUT_LAST and
        // discardClosed true, plus three constant setters applied in order: priority, severity,
        // title.
        eventSetBuilder 
             .withAction(EventSetAction.CLOSE_ALL_BUT_LAST)
             .withDiscardClosed(true)
             .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.PRIORITY, Priority.HIGH))
             .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.SEVERITY, Severity.CRITICAL))
             .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.TITLE, "New title"))
             .withWeight(CorrelationWeight.HIGHEST);
        
        EventSet eventSet = BuilderUtil.create(eventSetBuilder);
       
        // withCount goes first because it returns RepetitionScenarioBuilder; withEventSet still
        // dispatches to the replacing override.
        repetition.withCount(5)
            .withLabel(label)
            .withActive(true)
            .withTimeIntervalSeconds(10)
            .withEventSet(eventSet)
            .withApplyOrder(applyOrder)
            .withFiltersOrder(false)
            .withDescription("This is the repetition scenario generated by the builder");
        
        
        // The rule lists the event set's id as a symptom set and copies that set's APPLICATION
        // value into CATEGORY, so both read the id from the already created eventSet.
        repetition.withCreateEvent(true)
            .withSymptomSetId(eventSet.getId())
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.TITLE, "New critical event"))
            .withAttributeSetter(EventAttributeSetterBuilder.copyAttrValue(EventAttr.CATEGORY, eventSet.getId(), EventAttr.APPLICATION))
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.SEVERITY, Severity.CRITICAL))
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.PRIORITY, Priority.HIGHEST))
           .withWeight(CorrelationWeight.HIGHEST);
            
        return repetition.build();
    }

    
    /**
     * Sample combination rule over two event sets that share one filter reference.
     */
    public static CombinationScenario combinationExample(String label, int applyOrder, FilterConfigReference fcref)
    {
        SbecRuleBuilder.CombinationScenarioBuilder combination = SbecRuleBuilder.combination();

        FilterConfigReference filterConfigReference = fcref; 
        if(filterConfigReference == null)
        {
            FilterConfigDto filterConfigDto = new FilterConfigDto();
            filterConfigDto.setName("SBECRepetitionFilter");
            FilterExpression expression = FilterUtil.asExpression(FilterBy.title().contain("Login Failed"));
            filterConfigDto.setXmlDefinition(FilterExpressionSerializer.toXml(expression));
            filterConfigDto.setPurpose(Purpose.STREAM_CORRELATION);
            filterConfigReference = new FilterConfigReference(filterConfigDto);
        }
        
        // The first set has no action, discardClosed or setters; it is identified only by its id,
        // which the second set and the rule refer to.
        EventSet eventSet1 = BuilderUtil.create(EventSetBuilder.eventSet()
                .withName("LoginFailedEvents")
                .withFilterConfig(filterConfigReference)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("domain")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("user")))
                .withRelatorAttribute(EventAttr.TITLE)
                .withHold(true) 
                .withRule(combination));
        
        // Uses the same name and filter as the first set but groups on domain, username and
        // description, and does not hold events.
        EventSetBuilder eventSet2Builder = EventSetBuilder.eventSet()
                .withName("LoginFailedEvents")
                .withFilterConfig(filterConfigReference)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("domain")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("username")))
                .withRelatorAttribute(EventAttr.DESCRIPTION)
                .withHold(false) 
                .withRule(combination);
        
        // Links the second set to the first by listing the first set's id as a symptom set and
        // copying APPLICATION from it into CATEGORY.
        eventSet2Builder 
             .withAction(EventSetAction.CLOSE_ALL_BUT_LAST)
             .withDiscardClosed(false)
             .withSymptomSetId(eventSet1.getId())
             .withAttributeSetter(EventAttributeSetterBuilder.copyAttrValue(EventAttr.CATEGORY, eventSet1.getId(), EventAttr.APPLICATION))
             .withWeight(CorrelationWeight.HIGHEST);
        
        EventSet eventSet2 = BuilderUtil.create(eventSet2Builder);
       
        // Appends the sets in order, eventSet1 then eventSet2, because the combination builder
        // keeps the base list behavior.
        combination.withLabel(label)
            .withActive(true)
            .withTimeIntervalSeconds(10)
            .withEventSet(eventSet1)
            .withEventSet(eventSet2)
            .withApplyOrder(applyOrder)
            .withFiltersOrder(false)
            .withDescription("This is the repetition scenario generated by the builder");
        
        
        // The rule's new event takes CATEGORY from the first set but lists the second set as its
        // symptom set.
        combination.withCreateEvent(true)
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.TITLE, "New critical event"))
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.SEVERITY, Severity.CRITICAL))
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.PRIORITY, Priority.LOWEST))
            .withAttributeSetter(EventAttributeSetterBuilder.copyAttrValue(EventAttr.CATEGORY, eventSet1.getId(), EventAttr.APPLICATION))
            .withSymptomSetId(eventSet2.getId())
            .withWeight(CorrelationWeight.HIGHEST);
            
        return combination.build();
    }
    
    /**
     * Sample missing-recurrence rule over one event set, with the same default "Login Failed"
     * title filter when fcref is null.
     */
    public static MissingRecurrenceScenario missingRecurrenceExample(String label, int applyOrder, FilterConfigReference fcref)
    {
        SbecRuleBuilder.MissingRecurrenceScenarioBuilder missingRecurrence = SbecRuleBuilder.missingRecurrence();
        
        FilterConfigReference filterConfigReference = fcref; 
        if (filterConfigReference == null)
        {
            FilterConfigDto filterConfigDto = new FilterConfigDto();
            filterConfigDto.setName("SBECMissingRecurrenceFilter");
            FilterExpression expression = FilterUtil.asExpression(FilterBy.title().contain("Login Failed"));
            filterConfigDto.setXmlDefinition(FilterExpressionSerializer.toXml(expression));
            filterConfigDto.setPurpose(Purpose.STREAM_CORRELATION);
            filterConfigReference = new FilterConfigReference(filterConfigDto);
        }
        
        // This set closes all its events with CLOSE_ALL; discardClosed is left as the EventSet
        // holds it.
        EventSet eventSet = BuilderUtil.create(EventSetBuilder.eventSet()
                .withName("LoginFailedEvents")
                .withFilterConfig(filterConfigReference)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("domain")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("user")))
                .withRelatorAttribute(EventAttr.TITLE)
                .withHold(true) 
                .withRule(missingRecurrence)
                .withAction(EventSetAction.CLOSE_ALL));
            
        // withEventSet appears twice with the same set; the override replaces the value, so the
        // rule still ends with one event set.
        missingRecurrence
            .withEventSet(eventSet)
            .withLabel(label)
            .withActive(true)
            .withTimeIntervalSeconds(10)
            .withEventSet(eventSet)
            .withApplyOrder(applyOrder)
            .withFiltersOrder(false)
            .withDescription("This is the repetition scenario generated by the builder");
        
        
        // Rule-level setters applied in order: title, severity, priority LOW, and CATEGORY copied
        // from the set's APPLICATION.
        missingRecurrence.withCreateEvent(true)
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.TITLE, "New critical event"))
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.SEVERITY, Severity.CRITICAL))
            .withAttributeSetter(EventAttributeSetterBuilder.setConstantValue(EventAttr.PRIORITY, Priority.LOW))
            .withAttributeSetter(EventAttributeSetterBuilder.copyAttrValue(EventAttr.CATEGORY, eventSet.getId(), EventAttr.APPLICATION))
            .withWeight(CorrelationWeight.HIGHEST);
        
        
        return missingRecurrence.build();
    }
    
    /**
     * Combination rule over three event sets, each matching events whose title equals one of the
     * given titles.
     */
    public static CombinationScenario combinationExample(String event1Title, String event2Title, String event3Title)
    {
        SbecRuleBuilder.CombinationScenarioBuilder combination = SbecRuleBuilder.combination();
        
        // The three filters differ only in name and in the title they compare against; each one is
        // serialized to XML and tagged for stream correlation.
        FilterConfigDto filterConfigDto1 = new FilterConfigDto();
        filterConfigDto1.setName("SBECCombinationFilter1");
        FilterExpression expression1 = FilterUtil.asExpression(FilterBy.title().equalTo(event1Title));
        filterConfigDto1.setXmlDefinition(FilterExpressionSerializer.toXml(expression1));
        filterConfigDto1.setPurpose(Purpose.STREAM_CORRELATION);
        FilterConfigReference reference1 = new FilterConfigReference(filterConfigDto1);
        
        FilterConfigDto filterConfigDto2 = new FilterConfigDto();
        filterConfigDto2.setName("SBECCombinationFilter2");
        FilterExpression expression2 = FilterUtil.asExpression(FilterBy.title().equalTo(event2Title));
        filterConfigDto2.setXmlDefinition(FilterExpressionSerializer.toXml(expression2));
        filterConfigDto2.setPurpose(Purpose.STREAM_CORRELATION);
        FilterConfigReference reference2 = new FilterConfigReference(filterConfigDto2);
        
        FilterConfigDto filterConfigDto3 = new FilterConfigDto();
        filterConfigDto3.setName("SBECCombinationFilter3");
        FilterExpression expression3 = FilterUtil.asExpression(FilterBy.title().equalTo(event3Title));
        filterConfigDto3.setXmlDefinition(FilterExpressionSerializer.toXml(expression3));
        filterConfigDto3.setPurpose(Purpose.STREAM_CORRELATION);
        FilterConfigReference reference3 = new FilterConfigReference(filterConfigDto3);
        
        // Each set groups on two custom attributes and holds events; like the other examples, it
        // receives the combination builder before the rule has any event sets.
        EventSet eventSet1 = BuilderUtil.create(EventSetBuilder.eventSet()
                .withName("EventSetCombination1")
                .withFilterConfig(reference1)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("node")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("ca1")))
                .withHold(true) 
                .withRule(combination));
        
        EventSet eventSet2 = BuilderUtil.create(EventSetBuilder.eventSet()
                .withName("EventSetCombination2")
                .withFilterConfig(reference2)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("ci")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("ca2")))
                .withHold(true) 
                .withRule(combination));
        
        EventSet eventSet3 = BuilderUtil.create(EventSetBuilder.eventSet()
                .withName("EventSetCombination3")
                .withFilterConfig(reference3)
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("source-ci")))
                .withRelatorAttribute(EventAttr.customAttr(new CaseInsensitiveString("ca3")))
                .withHold(true) 
                .withRule(combination));
        
        // Only the label, active flag, interval and the three sets (appended in order) are set
        // here; apply order, creation of a new event and attribute setters are left as the
        // scenario holds them.
        combination.withLabel("SBEC for Combination")
            .withActive(true)
            .withTimeIntervalSeconds(10)
            .withEventSet(eventSet1)
            .withEventSet(eventSet2)
            .withEventSet(eventSet3);
        
        return combination.build();
    }
}
