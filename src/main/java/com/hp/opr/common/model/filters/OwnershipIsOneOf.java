package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Checks whether the ownership status of an event is one of the specified statuses.
 * It does not know of workgroups or individuals in their own roles.
 */
public class OwnershipIsOneOf extends EnumIsOneOf<Ownership> {

    private static final long serialVersionUID = 6545124520034955574L;

    /**
     * Creates a filter that matches if an event's ownership property
     * has ONE of given values.
     * 
     * @param getter
     *            the represented ownership property
     * @param values
     *            the values that match the property.
     */
    public OwnershipIsOneOf(PropertyGetter<Ownership> getter, Ownership... values) {
        // Passing no values gives an empty list. Passing a null array throws NullPointerException.
        super(getter, Arrays.asList(values));
    }

    /**
     * Creates a filter that matches if an event's ownership property
     * has any of given values.
     * 
     * @param values
     *            the values to match
     * @param getter
     *            the represented ownership property
     */
    public OwnershipIsOneOf(Collection<Ownership> values, PropertyGetter<Ownership> getter) {
        super(getter, values);
    }

    @Override
    public boolean matches(ReadOnlyEvent e, FilterContext context) {
        Ownership own = getPropertyValue(e);
        // A missing (null) property never matches, even if null is among the expected values.
        return own != null && getExpectedValues().contains(own);
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        // Renders as name(ME, OTHERS). An empty value set renders as name().
        s.append(getPropertyName()).append('(');
        for (Iterator<Ownership> it = getExpectedValues().iterator(); it.hasNext();) {
            s.append(it.next());
            if (it.hasNext()) {
                s.append(", ");
            }
        }
        s.append(')');
        return s.toString();
    }

    @Override
    public void accept(FilterExtension extension) {
        // Overridden so the call is resolved against this class's static type rather than the
        // superclass's.
        extension.visit(this);
    }

}
