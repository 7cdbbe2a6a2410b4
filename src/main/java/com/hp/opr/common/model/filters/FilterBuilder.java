/*
 * Builds Filter objects from either a named configuration or a configuration DTO. Both paths use a
 * TypeManager that must be set first, and init checks that it was.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;

public class FilterBuilder {

	protected TypeManager	m_typeManager;

	public FilterBuilder() {
	}

	public void setTypeManager(TypeManager typeManager) {
		m_typeManager = typeManager;
	}

	/**
	 * Call this after setTypeManager. createFilter passes the field on unchecked, so a missing
	 * TypeManager is reported only here.
	 */
	public void init() {
		if (m_typeManager == null) {
			throw new IllegalStateException("TypeManager not set for FilterFactory.");
		}
	}

	public Filter createFilter(NamedFilterConfiguration filterConfiguration) {
		return filterConfiguration.buildFilter(m_typeManager);
	}
	
	/**
	 * The DTO is wrapped in a new FilterConfiguration before FilterUtil builds the filter from it.
	 */
	public Filter createFilter(FilterConfigDto filterConfigDto) {
		FilterConfiguration filterConfiguration = new FilterConfiguration(filterConfigDto);
		return FilterUtil.definedBy(filterConfiguration, m_typeManager);
	}
}
