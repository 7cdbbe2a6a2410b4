/*
 * Filter statement that tests whether the target property matches one of several strings, with the
 * ignore-case variant named in its text form. Its arguments are exposed through
 * IsOneInFilter.getArguments. The varargs constructor delegates to the collection constructor.
 * equals and hashCode treat the arguments as an unordered group and compare each string
 * case-sensitively.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.IsOneInFilter;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class StringIsOneInIgnoreCase extends AbstractFilterStatement implements IsOneInFilter<String> {

    private static final long serialVersionUID = 9043081078250688080L;

    private final Collection<String> m_arguments;

    public StringIsOneInIgnoreCase(final String targetProperty, final String... arguments) {
        // Arrays.asList gives a fixed-size list over the varargs array, so both constructors store
        // a Collection.
        this(targetProperty, Arrays.asList(arguments));
    }

    public StringIsOneInIgnoreCase(final String targetProperty, final Collection<String> arguments) {
        super(targetProperty);
        // Only this constructor checks for null, and the check covers both entry points.
        m_arguments = Assertions.notNull(arguments, "arguments cannot be null");
    }

    @Override
    public Collection<String> getArguments() {
        return m_arguments;
    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        // Example: property state with a list of a and b gives state is one in ignore case "[a,
        // b]".
        return getTargetProperty() + " is one in ignore case \"" + m_arguments + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringIsOneInIgnoreCase that = (StringIsOneInIgnoreCase) o;

        // Order is ignored, so [a, b] equals [b, a], while containsAll uses equals and treats "A"
        // and "a" as different.
        return m_arguments.size() == that.m_arguments.size()
            && m_arguments.containsAll(that.m_arguments)
            && that.m_arguments.containsAll(m_arguments);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A HashSet copy makes the hash independent of order and duplicates, which keeps it
        // consistent with the equals test above.
        result = 31 * result + new HashSet<>(m_arguments).hashCode();

        return result;
    }
}
