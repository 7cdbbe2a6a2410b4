/*
 * Names an argument whose value must be supplied from elsewhere; it holds only the name and cannot
 * produce a value itself.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.util.Assertions;

import java.io.Serializable;

public class Variable<T extends Serializable> implements Argument<T> {

    private static final long serialVersionUID = -3268838478253104083L;

    private final String m_name;

    public Variable(String name) {
        m_name = Assertions.notEmpty(name, "name cannot be empty!");
    }

    @Override
    public T getValue() {
        // Always throws, so a Variable has to be resolved by name rather than read through
        // getValue.
        throw new FilterConfigException("Cannot resolve " + m_name);
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public String toString() {
        return m_name;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by exact class and name, so two Variables with the same name are equal
        // whatever their type parameter.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Variable<T> variable = (Variable<T>) o;

        if (!m_name.equals(variable.m_name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }
}
