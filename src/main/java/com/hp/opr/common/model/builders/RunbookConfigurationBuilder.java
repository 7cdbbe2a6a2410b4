/*
 * Collects a name, a description and a list of runbook mappings, then creates a new RunbookAction
 * from them on every build. The with* and add* methods return the BuilderOp view, and and() turns
 * it back into this builder so a chain can continue.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.automation.RunbookAction;
import com.hp.opr.common.model.automation.RunbookMapping;

import java.util.ArrayList;
import java.util.List;

public class RunbookConfigurationBuilder implements Builder<RunbookAction>, BuilderOp<RunbookConfigurationBuilder> {
	
	private String m_name;
	private String m_description;
	private List<RunbookMapping> m_mappings = new ArrayList<>();

	@Override
	public RunbookAction build() {
		
		RunbookAction rbkCfg = new RunbookAction();
		rbkCfg.setDescription(m_description);
		rbkCfg.setName(m_name);
		// Passes the builder's own list object, not a copy made here.
		rbkCfg.setRunbookMappings(m_mappings);
		return rbkCfg;
	}

	public BuilderOp<RunbookConfigurationBuilder> withName(String name) {
		this.m_name = name;
		return this;
	}

	public BuilderOp<RunbookConfigurationBuilder> withDescription(String description) {
		this.m_description = description;
		return this;
	}

	
	/**
	 * Replaces the held list, so later addMapping calls append to the list the caller passed in.
	 */
	public BuilderOp<RunbookConfigurationBuilder> withRunbookMappings(List<RunbookMapping> mappings) {
		this.m_mappings = mappings;
		return this;
	}
	
	public BuilderOp<RunbookConfigurationBuilder> addMapping(RunbookMapping mapping) {
		this.m_mappings.add(mapping);
		return this;
	}
	
	public BuilderOp<RunbookConfigurationBuilder> addMapping(String ciType, String rbkId) {
		this.m_mappings.add(new RunbookMapping(ciType, rbkId));
		return this;
	}

	@Override
	public RunbookConfigurationBuilder and() {
		return this;
	}

}
