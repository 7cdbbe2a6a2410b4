/*
 * Stores an ordered list of nested containers under one element tag name, chosen at construction,
 * using the inherited value map.
 */
package com.hp.opr.common.adapter.data;

import java.util.List;

public final class SoapListContainer<D extends SoapDataContainer> extends SoapDataContainer {
		
    private static final long serialVersionUID = -8198231769852351091L;
    
    private final String m_elementTagName;
    
    /**
     * Constructs new instance.
     */
    public SoapListContainer(final String elementTagName) {
    	m_elementTagName = elementTagName;
    }
    
    public String getElementTagName() {
    	return m_elementTagName;
    }
    
    public void addElement(final D element) {
    	// Because replace is false, elements accumulate in insertion order under the same tag
    	// instead of overwriting each other.
    	this.addValue(m_elementTagName, element, false);
    }
    
    public List<D> getAllElements() {
    	// Returns the map's own list, not a copy, so changes to it alter the container. Before the
    	// first addElement call, this returns null.
    	return this.getValues(m_elementTagName);
    }
    
    public static <D extends SoapDataContainer> SoapListContainer<D> createInstance(String elementTagName) {
    	SoapListContainer<D> container = new SoapListContainer<D>(elementTagName);
    	return container;
    }
    
}
