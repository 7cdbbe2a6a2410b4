/*
 * Matches an event when the value its property getter reads is null. The getter goes to the base
 * class, which also supplies the property name used by toString, hashCode and equals.
 */
package com.hp.opr.common.model.filters.obj;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * Check if a non primitive property is null.
 */
public final class IsNull extends AbstractExtensibleFilter<Object> {

    private static final long serialVersionUID = 6545124520034955574L;

    public IsNull(final PropertyGetter getter) {
        super(getter);
    }

    @Override
    public boolean matches(final ReadOnlyEvent event, final FilterContext context) {
        return getPropertyValue(event) == null;
    }

    @Override
    public void accept(final FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public String toString() {
        return getPropertyName() + " is null";
    }

    @Override
    public int hashCode() {
        final String name = getPropertyName();
        // The class hash is mixed in so this filter's hash is not simply the name's hash. A null
        // name contributes 0.
        return 31 * IsNull.class.hashCode() + (name == null ? 0 : name.hashCode());
    }

    @Override
    public boolean equals(final Object obj) {
        //noinspection SimplifiableIfStatement
        if (obj == null) {
            return false;
        }
        // Only the exact class and the property name are compared, not the getter object. Two
        // IsNull filters built from different getters with the same name are therefore equal.
        if (!IsNull.class.equals(obj.getClass())) {
            return false;
        }
        final String name = getPropertyName();
        final String otherName = ((IsNull) obj).getPropertyName();
        return name == null ? otherName == null : name.equals(otherName);
    }
}
