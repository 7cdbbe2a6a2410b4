package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.builders.Builder;

/**
 * Fluent builder around one FilterConfiguration. filterConfig starts from the no-arg defaults, and
 * basedOn starts from a template's main fields under a new random id. Each with method sets one
 * field on that instance and returns the builder. build hands back the same instance rather than a
 * copy.
 */
public final class FilterConfigurationBuilder implements Builder<FilterConfiguration> {

    private final FilterConfiguration m_filterConfig;

    private FilterConfigurationBuilder(final FilterConfiguration filterConfig) {
        m_filterConfig = filterConfig;
    }

    public static FilterConfigurationBuilder filterConfig() {
        return new FilterConfigurationBuilder(new FilterConfiguration());
    }

    /**
     * This allows one to build a new filter configuration based on an existing one,
     * ensuring that the new one has a new id.
     */
    public static FilterConfigurationBuilder basedOn(final FilterConfiguration template) {
        // The no-arg constructor supplies the new id, so modifier, attributes and artifact origin
        // keep its defaults (PRIVATE, empty map, null) rather than the template's values.
        final FilterConfiguration configuration = new FilterConfiguration();
        configuration.setName(template.getName());
        configuration.setDescription(template.getDescription());
        configuration.setOwnersId(template.getOwnersId());
        configuration.setPurpose(template.getPurpose());
        configuration.setCustomerID(template.getCustomerID());
        // The expression tree is shared, not copied, so changes to it show in both configurations.
        configuration.setExpression(template.getExpression());
        return new FilterConfigurationBuilder(configuration);
    }

    public FilterConfigurationBuilder withName(final String name) {
        m_filterConfig.setName(name);
        return this;
    }

    public FilterConfigurationBuilder withCustomerId(final int customerId) {
        m_filterConfig.setCustomerID(customerId);
        return this;
    }

    public FilterConfigurationBuilder withDescription(final String description) {
        m_filterConfig.setDescription(description);
        return this;
    }

    public FilterConfigurationBuilder withOwnersId(final long ownersId) {
        m_filterConfig.setOwnersId(ownersId);
        return this;
    }

    public FilterConfigurationBuilder withPurpose(final Purpose purpose) {
        m_filterConfig.setPurpose(purpose);
        return this;
    }

    public FilterConfigurationBuilder withExpression(final FilterExpression expression) {
        m_filterConfig.setExpression(expression);
        return this;
    }

    @Override
    public FilterConfiguration build() {
        // Repeated calls return the same object, and with calls made after build still change it.
        return m_filterConfig;
    }
}
