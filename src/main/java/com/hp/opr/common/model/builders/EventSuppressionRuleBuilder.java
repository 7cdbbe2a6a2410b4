package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.eventsuppression.EventSuppressionRule;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.platform.api.PlatformConstants;

/**
 * Builds Event Suppression rules.
 */
public class EventSuppressionRuleBuilder implements Builder<EventSuppressionRule> {

    /**
     * One rule per builder. Build returns this same instance, so setter calls after a build change
     * the returned rule.
     */
    private final EventSuppressionRule m_eventSuppressionRule = new EventSuppressionRule();

    public EventSuppressionRuleBuilder() {
        // Every rule starts with the platform default customer ID; withCustomer replaces it.
        m_eventSuppressionRule.setCustomerId(PlatformConstants.DEFAULT_CUSTOMER_ID);
    }

    @Override
    public EventSuppressionRule build() {
        return m_eventSuppressionRule;
    }

    /**
     * Creates a new builder instance.
     *
     * @return a EventSuppressionRuleBuilder instance
     */
    public static EventSuppressionRuleBuilder create() {
        // Same as the public constructor, including the default customer ID.
        return new EventSuppressionRuleBuilder();
    }

    //
    // Builder methods
    //

    /**
     * @param filterRef filter configuration reference
     * @return builder of type EventSuppressionRuleBuilder
     */
    public EventSuppressionRuleBuilder withFilter(final FilterConfigReference filterRef) {
        m_eventSuppressionRule.setFilter(filterRef);
        return this;
    }

    /**
     * Sets the rule label.
     *
     * @param label label
     * @return builder of type EventSuppressionRuleBuilder
     */
    public EventSuppressionRuleBuilder withLabel(final String label) {
        m_eventSuppressionRule.setLabel(label);
        return this;
    }

    /**
     * Sets the active state.
     *
     * @param active a Boolean representing the active state
     * @return builder of type EventSuppressionRuleBuilder
     */
    public EventSuppressionRuleBuilder withActive(final Boolean active) {
        m_eventSuppressionRule.setActive(active);
        return this;
    }

    /**
     * Sets the rule description.
     *
     * @param description rule description
     * @return builder of type EventSuppressionRuleBuilder
     */
    public EventSuppressionRuleBuilder withDescription(final String description) {
        m_eventSuppressionRule.setDescription(description);
        return this;
    }

    /**
     * Sets the rule's customer ID.
     *
     * @param id customer ID
     * @return builder of type EventSuppressionRuleBuilder
     */
    public EventSuppressionRuleBuilder withCustomer(final Integer id) {
        // Overrides the default set in the constructor; the last call wins.
        m_eventSuppressionRule.setCustomerId(id);
        return this;
    }
    
    /**
     * Sets the version.
     * 
     * @param version an Integer denoting the rule's version
     * @return builder of type EventSuppressionRuleBuilder
     */
    public EventSuppressionRuleBuilder withVersion(final Integer version) {
        m_eventSuppressionRule.setVersion(version);
        return this;
    }

}
