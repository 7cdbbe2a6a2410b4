package com.hp.opr.common.model.filters.collection;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;

/**
 * Builds emptiness filters for a collection property whose getter yields a Boolean. A value of
 * true means the collection has elements.
 */
public class CollectionFilterBuilder {
    
    private final PropertyGetter<Boolean> m_getter; 
    
    /**
     * Ctor
     *
     * @param getter the collection property getter, not <code>null</code>
     */
    public CollectionFilterBuilder(PropertyGetter<Boolean> getter) {
        m_getter = getter;
    }
    
    /**
     * @return filter that returns if the collection is empty
     */
    public ExtensibleFilter isEmpty() {
        return new CollectionIsEmpty(m_getter);
    }
    
    /**
     * @return filter that returns if the collection is not empty
     */
    public ExtensibleFilter isNotEmpty() {
        // Not-empty is the negation of the empty filter, so both forms read the getter value the
        // same way.
        return new Not(new CollectionIsEmpty(m_getter));
    }
  
    /**
     * @return filter that returns if the collection is empty
     */
    public ExtensibleFilter areEmpty() {
        // Plural alias that delegates to isEmpty.
        return isEmpty();
    }
    
    /**
     * @return filter that returns if the collection is not empty
     */
    public ExtensibleFilter areNotEmpty() {
        // Plural alias that delegates to isNotEmpty.
        return isNotEmpty();
    }

}
