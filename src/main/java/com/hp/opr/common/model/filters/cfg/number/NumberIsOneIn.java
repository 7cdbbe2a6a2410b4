/*
 * Filter statement that tests whether a target property matches any of a set of int values, held
 * as one Argument of an Integer array. The Collection and varargs constructors build a
 * ConstantValue and delegate to the Argument constructor, which stores the result of the notNull
 * check. accept hands the statement to a TreeWalker, and equals and hashCode combine the base
 * class state with the Argument.
 */
package com.hp.opr.common.model.filters.cfg.number;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.ConstantValue;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Collection;

public class NumberIsOneIn extends AbstractFilterStatement {

    private static final long serialVersionUID = -8813041952095777662L;

    private final Argument<Integer[]> m_arguments;

    public NumberIsOneIn(final String targetProperty, final Collection<Integer> arguments) {
        // The array is sized to the collection, so it holds exactly its elements in iteration
        // order; a null collection throws NullPointerException here.
        this(targetProperty, new ConstantValue(arguments.toArray(new Integer[arguments.size()])));
    }

    public NumberIsOneIn(final String targetProperty, final Integer... arguments) {
        this(targetProperty, new ConstantValue(arguments));
    }

    public NumberIsOneIn(final String targetProperty, final Argument<Integer[]> arguments) {
        super(targetProperty);
        m_arguments = Assertions.notNull(arguments, "arguments cannot be null!");
    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public Argument<Integer[]> getArguments() {
        return m_arguments;
    }

    @Override
    public String toString() {
        return getTargetProperty() + " is one in \"" + m_arguments + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final NumberIsOneIn that = (NumberIsOneIn) o;
        return m_arguments.equals(that.m_arguments);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_arguments.hashCode();
        return result;
    }
}
