/*
 * Operator node of a Blaze expression tree: a named expression with an ordered list of child
 * operands. Its description is the name followed by the bracketed descriptions of its children,
 * built recursively.
 */
package com.hp.opr.common.model.filters.blaze;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlazeOperator extends BlazeExpression {
    private List<BlazeExpression> m_operands;

    public BlazeOperator() {
        // Starts with no name, a null meta map and an empty mutable operand list.
        this(null, null, new ArrayList<BlazeExpression>());
    }

    public BlazeOperator(String name, Map<String, String> meta, List<BlazeExpression> operands) {
        super(name, meta);
        m_operands = com.hp.opr.common.util.Assertions.notNull(operands, "operands cannot be null!");
    }

    public BlazeOperator(String name, Map<String, String> meta, BlazeExpression... operands) {
        // Arrays.asList returns a fixed-size list backed by the array, so operators built through
        // the varargs constructors throw UnsupportedOperationException from addOperand.
        this(name, meta, Arrays.asList(operands));
    }

    public BlazeOperator(String name, BlazeExpression... operands) {
        this(name, new HashMap<String, String>(), operands);
    }

    public BlazeOperator(String name, Map<String, String> meta) {
        this(name, meta, new ArrayList<BlazeExpression>());
    }

    public BlazeOperator(String name) {
        this(name, new HashMap<String, String>(), new ArrayList<BlazeExpression>());
    }

    public List<BlazeExpression> getOperands() {
        return m_operands;
    }

    public void setOperands(List<BlazeExpression> operands) {
        m_operands = operands;
    }

    public void addOperand(BlazeExpression operands) {
        m_operands.add(operands);
    }

    public String description() {

        // For the name "AND" and operands that describe as "a" and "b", this yields "AND[a, b]";
        // with no operands it yields "AND[]".
        StringBuffer operand = new StringBuffer(getName()) .append("[");
        int i = 1;
        for (BlazeExpression expression : m_operands) {
            operand.append(expression.description());
            // The counter reaches the list size only at the last operand, so the separator goes
            // between operands and never after the last one.
            if(i++ < m_operands.size()) {
                operand.append(", ");
            }
        }
        return operand.append("]").toString();
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        // The exact class check stops a BlazeOperator from equalling another BlazeExpression
        // subclass that has the same name and meta.
        if(o == null || getClass() != o.getClass()) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }

        BlazeOperator that = (BlazeOperator) o;

        if(!m_operands.equals(that.m_operands)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_operands.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Lists only the operands, each after a tab, and not the operator's own name or meta.
        StringBuffer buffer = new StringBuffer().append("BlazeOperator[\n");

        for (BlazeExpression blazeExpression : m_operands) {
            buffer.append('\t').append(blazeExpression);
        }
        return buffer.append(']').toString();
    }
}
