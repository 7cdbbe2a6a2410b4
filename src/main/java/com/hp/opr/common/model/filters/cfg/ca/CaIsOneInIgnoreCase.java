package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.IsOneInFilter;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Arrays;
import java.util.Collection;

/**
 * Describes the use case where the custom attributes value is one of the arguments
 * (irrespective of case).
 */
public class CaIsOneInIgnoreCase extends AbstractCaFilterStatement implements IsOneInFilter<String> {

    private static final long serialVersionUID = 8088920722853935415L;
    private final Collection<String> m_arguments;

    /**
     * convenience ctor to enable varargs.
     *
     * @param caName    custom Attributes Name.
     * @param arguments the values any one of which must match for the filter to be true.
     */
    public CaIsOneInIgnoreCase(String caName, String... arguments) {
        // A null array fails inside Arrays.asList, before the null check of the main ctor. The
        // list is fixed size and backed by the array.
        this(caName, Arrays.asList(arguments));
    }

    /**
     * main ctor.
     *
     * @param caName    custom Attributes Name.
     * @param arguments the values any one of which must match for the filter to be true.
     */
    public CaIsOneInIgnoreCase(String caName, Collection<String> arguments) {
        super(caName);

        // An empty collection passes; only null is rejected.
        m_arguments = Assertions.notNull(arguments, "arguments cannot be null");
    }

    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public Collection<String> getArguments() {
        return m_arguments;
    }

    @Override
    public String toString() {
        // Prints the collection's own toString inside quotes, e.g. customAttributes.x is one in
        // ignore case "[a, b]".
        return getTargetProperty() + " is one in ignore case \"" + m_arguments + "\"";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        CaIsOneInIgnoreCase that = (CaIsOneInIgnoreCase) o;

        // containsAll compares exactly, so ["A"] and ["a"] are unequal; order is ignored, and [a,
        // a, b] equals [a, b, b].
        return m_arguments.size() == that.m_arguments.size() && m_arguments.containsAll(that
                                                                                                .m_arguments)
            && that.m_arguments.containsAll(m_arguments);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // equals ignores element order, so only the size may contribute here
        result = 31 * result + m_arguments.size();
        return result;
    }
}
