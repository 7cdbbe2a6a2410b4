/*
 * Fluent builder for a BlazeStatement: statement(name) fixes the operation name, the with methods
 * set the property name, type, value and meta attributes, and build() copies them onto a fresh
 * statement through its setters. Attributes use the same two-step withAttribute(k).withValue(v)
 * chain as BlazeOperatorBuilder, and fields that are never set stay null.
 */
package com.hp.opr.common.model.filters.blaze.builder;

import com.hp.opr.common.model.builders.Builder;
import com.hp.opr.common.model.filters.blaze.BlazeStatement;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Builds instances of {@link com.hp.opr.common.model.filters.blaze.BlazeStatement}.
 */
@SuppressWarnings("UnusedDeclaration")
public final class BlazeStatementBuilder implements Builder<BlazeStatement> {

    private String m_propertyName;

    private String m_propertyType;

    private Object m_propertyValue;

    private final String m_name;

    private final Map<String, String> m_attributes;

    private String m_currentAttribute;

    private BlazeStatementBuilder(String name) {
        m_name = name;
        m_propertyName = null;
        m_propertyType = null;
        m_propertyValue = null;
        m_attributes = new HashMap<>();
    }

    public static BlazeStatementBuilder statement(String name) {
        return new BlazeStatementBuilder(name);
    }

    public BlazeStatementBuilder withPropertyName(String propertyName) {
        m_propertyName = propertyName;
        return this;
    }

    public BlazeStatementBuilder withPropertyType(String propertyType) {
        m_propertyType = propertyType;
        return this;
    }

    /**
     * withPropertyValue and withPropertyValues write the same field, so the last call wins.
     */
    public BlazeStatementBuilder withPropertyValue(Object propertyValue) {
        m_propertyValue = propertyValue;
        return this;
    }

    public BlazeStatementBuilder withPropertyValues(String... propertyValues) {
        // Wraps the values in a HashSet, which drops duplicates and order: ("a", "b", "a") yields
        // a set of "a" and "b", and no arguments yield an empty set.
        m_propertyValue = new HashSet<>(Arrays.asList(propertyValues));
        return this;
    }

    public AttributeBuilder withAttribute(String attribute) {
        // Only records the pending key; nothing is stored until withValue is called on the
        // returned object, which reads this field at that time.
        this.m_currentAttribute = attribute;
        return this.new AttributeBuilder();
    }

    @Override
    public BlazeStatement build() {
        BlazeStatement statement = new BlazeStatement();
        statement.setPropertyName(m_propertyName);
        statement.setPropertyType(m_propertyType);
        statement.setPropertyValue(m_propertyValue);
        statement.setName(m_name);
        statement.setMeta(m_attributes);
        return statement;
    }

    public final class AttributeBuilder {

        public BlazeStatementBuilder withValue(String value) {
            // A repeated key replaces the earlier value, and a key passed to withAttribute but
            // never given a value is not added.
            m_attributes.put(m_currentAttribute, value);
            return BlazeStatementBuilder.this;
        }
    }
}
