/*
 * Fluent builder that collects an operator name, operands and meta attributes, then creates a
 * BlazeOperator from them in build(). Attributes are set in two steps: withAttribute records the
 * key, and the returned AttributeBuilder's withValue stores the value under it and hands back the
 * outer builder, so calls chain as withAttribute(k).withValue(v).withOperand(x).
 */
package com.hp.opr.common.model.filters.blaze.builder;

import com.hp.opr.common.model.builders.Builder;
import com.hp.opr.common.model.filters.blaze.BlazeExpression;
import com.hp.opr.common.model.filters.blaze.BlazeOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds instances of {@link com.hp.opr.common.model.filters.blaze.BlazeOperator}.
 */
@SuppressWarnings("UnusedDeclaration")
public final class BlazeOperatorBuilder implements Builder<BlazeOperator> {

    private final String m_operatorName;

    private final List<BlazeExpression> m_operands;

    private final Map<String, String> m_meta;

    /**
     * Pending key shared by every AttributeBuilder; withValue reads it when called, so a later
     * withAttribute call sends an earlier AttributeBuilder's value to the new key.
     */
    private String m_currentAttribute;

    private BlazeOperatorBuilder(String name) {
        m_operatorName = name;
        m_operands = new ArrayList<>();
        m_meta = new HashMap<>();
    }

    public static BlazeOperatorBuilder operator(String name) {
        return new BlazeOperatorBuilder(name);
    }

    public AttributeBuilder withAttribute(String attribute) {
        m_currentAttribute = attribute;
        return this.new AttributeBuilder();
    }

    public BlazeOperatorBuilder withOperand(BlazeExpression operand) {
        m_operands.add(operand);
        return this;
    }

    @Override
    public BlazeOperator build() {
        BlazeOperator operator = new BlazeOperator();
        operator.setName(m_operatorName);
        // Operands are added in the order given, and duplicates are kept.
        for (BlazeExpression operand : m_operands) {
            operator.addOperand(operand);
        }
        operator.setMeta(m_meta);
        return operator;
    }

    public final class AttributeBuilder {

        public BlazeOperatorBuilder withValue(String value) {
            // A repeated key replaces its earlier value.
            m_meta.put(m_currentAttribute, value);
            return BlazeOperatorBuilder.this;
        }
    }
}
