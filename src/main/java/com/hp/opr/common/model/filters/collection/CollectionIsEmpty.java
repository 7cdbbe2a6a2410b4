/*
 * Matches an event when the Boolean read through the getter is false, so the getter must report
 * true for a collection that has elements. Filter visitors reach it through accept, and toString
 * gives a readable description.
 */
package com.hp.opr.common.model.filters.collection;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class CollectionIsEmpty extends AbstractExtensibleFilter<Boolean> {

    private static final long serialVersionUID = 6545124520034955574L;

    public CollectionIsEmpty(PropertyGetter<Boolean> getter) {
        super(getter);
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        // Negates the getter's value, so a null value throws NullPointerException when it is
        // unboxed.
        return !(Boolean) getPropertyValue(event);
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public String toString() {
        return getPropertyName() + " is empty";
    }
}
