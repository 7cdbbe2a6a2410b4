/*
 * Filter statement that tests whether a target property matches any of a set of long values, held
 * as one Argument of a Long array. Both convenience constructors put their values into a
 * ConstantValue and delegate to the Argument constructor, which stores the result of the notNull
 * check. A TreeWalker handles the statement through accept.
 */
package com.hp.opr.common.model.filters.cfg.longint;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.ConstantValue;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Collection;

public class LongIsOneIn extends AbstractFilterStatement {

    private static final long serialVersionUID = 9121073372029491415L;

    private final Argument<Long[]> m_arguments;

    public LongIsOneIn(final String targetProperty, final Collection<Long> arguments) {
        // Copies the collection into an array of exactly its size; a null collection throws
        // NullPointerException here, before any notNull check runs.
        this(targetProperty, new ConstantValue(arguments.toArray(new Long[arguments.size()])));
    }

    public LongIsOneIn(final String targetProperty, final Long... arguments) {
        // Calling this with no values yields an empty array, not null.
        this(targetProperty, new ConstantValue(arguments));
    }

    public LongIsOneIn(final String targetProperty, final Argument<Long[]> arguments) {
        super(targetProperty);
        m_arguments = Assertions.notNull(arguments, "arguments cannot be null!");
    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public Argument<Long[]> getArguments() {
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
        final LongIsOneIn that = (LongIsOneIn) o;
        return m_arguments.equals(that.m_arguments);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_arguments.hashCode();
        return result;
    }
}
