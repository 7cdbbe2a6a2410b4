// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the kinds of model change (create,
// remove, update) and the CI classes a model listener is told about.
package com.hp.ucmdb.api.topology.notification;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ModelEventsFilter
{
	private final Map<String, Set<String>> m_typesByKind = new LinkedHashMap<String, Set<String>>();

	public ModelEventsFilter()
	{
	}

	public EventKind notifyOnCreate()
	{
		return new EventKind("create");
	}

	public EventKind notifyOnRemove()
	{
		return new EventKind("remove");
	}

	public EventKind notifyOnUpdate()
	{
		return new EventKind("update");
	}

	public class EventKind
	{
		private final String m_kind;

		EventKind(String kind)
		{
			m_kind = kind;
		}

		public ModelEventsFilter ofType(String type)
		{
			m_typesByKind.computeIfAbsent(m_kind, k -> new LinkedHashSet<String>()).add(type);
			return ModelEventsFilter.this;
		}
	}
}
