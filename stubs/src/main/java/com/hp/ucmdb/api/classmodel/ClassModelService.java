// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the class model, a tree of CI and
// relation classes held in memory.
package com.hp.ucmdb.api.classmodel;

import com.hp.ucmdb.api.UcmdbException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClassModelService
{
	private final Map<String, ClassDefinition> m_classes = new ConcurrentHashMap<String, ClassDefinition>();

	/**
	 * Adds a class below parentName, or a root class when parentName is null. The parent must be
	 * defined first, and a name can be defined only once.
	 */
	public synchronized ClassDefinition defineClass(String name, String parentName, String displayName, String description)
	{
		if (m_classes.containsKey(name))
		{
			throw new UcmdbException("class " + name + " is already defined");
		}
		ClassDefinition parent = null;
		if (parentName != null)
		{
			parent = m_classes.get(parentName);
			if (parent == null)
			{
				throw new UcmdbException("unknown parent class " + parentName);
			}
		}
		ClassDefinition definition = new ClassDefinition(name, parent, displayName, description);
		m_classes.put(name, definition);
		return definition;
	}

	/**
	 * Null for a name the model does not hold.
	 */
	public ClassDefinition getClassDefinition(String name)
	{
		return name == null ? null : m_classes.get(name);
	}

	/**
	 * True when the class is the base class or one of its descendants. A class the model does not
	 * hold is derived only from itself.
	 */
	public boolean isDerived(String className, String baseClassName)
	{
		if (className == null || baseClassName == null)
		{
			return false;
		}
		String current = className;
		while (current != null)
		{
			if (current.equals(baseClassName))
			{
				return true;
			}
			ClassDefinition definition = m_classes.get(current);
			current = definition == null ? null : definition.getParentClassName();
		}
		return false;
	}
}
