package com.hp.opr.common.model.filters.logic;

import com.hp.opr.common.model.filters.AbstractFilter;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * This class represents filter - an all-matching filter
 */
public final class Any extends AbstractFilter implements ExtensibleFilter {
    private static final long serialVersionUID = 6545124520034955574L;

    /**
     * An instance of all-matching filter
     */
    public static final Filter ANY = new Any();

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    /**
     * Applies filter to an event
     *
     * @param event   event to apply filter to
     * @param context context objects. This parameter can be null.
     * @return always true
     */
    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        // Ignores both the event and the context, so a null for either still matches.
        return true;
    }

    @Override
    public int hashCode() {
        return Any.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && Any.class.equals(obj.getClass());
    }

}
