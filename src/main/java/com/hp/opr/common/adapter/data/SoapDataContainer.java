package com.hp.opr.common.adapter.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates named lists of values: nested containers or string forms of other objects.
 */
public abstract class SoapDataContainer implements Serializable {
    
    private static final long serialVersionUID = -1032021375185699971L;
    
    /** map to store the container properties in */
    private final Map<String, List<?>> m_values = new HashMap<String, List<?>>();

    /**
     * Returns list with given <code>name</code> or creates new and saves it.
     * 
     * @param name name of the list
     * @return list of given name
     */
    private <D> List<D> getOrCreateValues(final String name) {
        // The cast is unchecked. A list holding strings can be handed out as a list of containers,
        // and it only fails when an element is used.
        List<D> values = (List<D>) m_values.get(name);
        if(values == null) {
            values = new ArrayList<D>();
            m_values.put(name, values);
        }
        return values;
    }
    
    /**
     * Overload resolution follows the static argument type, so containers are kept as objects and
     * everything else goes through the string overload. A null container is added as a null
     * element rather than removing the entry.
     */
    public <D extends SoapDataContainer> void addValue(final String name, final D value, final boolean replace) {
        final List<D> values = getOrCreateValues(name);
        if (replace) {
        	values.clear();
        }
        values.add(value);
    }
    
    // stores the string form of the value; a null value with replace removes the entry
    public <D> void addValue(final String name, final D value, final boolean replace) {
    	
    	if(null == value) {
    		if (replace) {
    			m_values.remove(name);
    		}
    		// nothing to add
    		return;
    	}
    	
        final List<String> values = getOrCreateValues(name);
        if (replace) {
        	values.clear();
        }
        // Only the string form is kept. Readers such as getValueAsInteger parse it back.
        values.add(value.toString());
    }
    
    public Set<String> getValueNames() {
        // This is the map's live key set, so removing from it removes the entries. Iteration order
        // is unspecified.
        return m_values.keySet();
    }
    
    public <D> List<D> getValues(final String name) {
        // Returns null for a name never set, otherwise the internal list itself, which callers can
        // change.
        return (List<D>) m_values.get(name);
    }
    
    protected <D> D getFirstValue(final String name) {
        final List<D> os = getValues(name);
        if (os == null || os.isEmpty()) {
            return null;
        }
        return os.get(0);
    }
    
    protected <D extends SoapDataContainer> D getFirstValue(final String name, final D nullValue) {
        final List<D> os = getValues(name);
        if (os == null || os.isEmpty()) {
            return nullValue;
        }
        return  os.get(0);
    }
    
    protected String getValueAsString(final String name, final String nullValue) {
        // Throws ClassCastException if the first value under the name is a container rather than a
        // string.
        final String s = getFirstValue(name);
        if (s == null) {
            return nullValue;
        }
        return s;
    }
    
    protected Boolean getValueAsBoolean(final String name, final Boolean nullValue) {
        final String s = getFirstValue(name);
        Boolean ret = nullValue;
        if (s != null) {
        	ret = Boolean.valueOf(s);
        }
        return ret;
    }
    
    protected Integer getValueAsInteger(final String name, final Integer nullValue) {
        final String s = getFirstValue(name);
        Integer ret = nullValue;
        if (s != null) {
        	// Throws NumberFormatException for text that is not an integer.
        	ret = Integer.valueOf(s);
        }
        return ret;
    }
}
