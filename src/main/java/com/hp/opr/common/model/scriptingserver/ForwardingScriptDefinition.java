package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;

import java.util.UUID;

public class ForwardingScriptDefinition extends ScriptDefinition {

	private static final long serialVersionUID = 5466095144514017845L;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            is the unique identifier of the forwarding script definition.
	 */
	public ForwardingScriptDefinition(final UUID id) {
		super(id);
		// Called on super because the overridden setEnabled ignores its argument. This is the only
		// way to enable forwarding scripts.
		super.setEnabled(true);
	}

	/**
	 * Default constructor.
	 */
	public ForwardingScriptDefinition() {
		super();
		super.setEnabled(true);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param eventAutomationScriptDefinition
	 *            the script definition to copy.
	 */
	private ForwardingScriptDefinition(
			final ForwardingScriptDefinition eventAutomationScriptDefinition) {
		super(eventAutomationScriptDefinition);
		// Enabled again after the copy, so every clone is enabled whatever the source held.
		super.setEnabled(true);
	}
	
	/**
     * Not used by forwarding scripts; they are always enabled.
     * 
     * @param enable
     *            ignored
     */
    @Override
    public void setEnabled(Boolean enable)
    {
        // Ignore the enable flag.
    }

	@Override
	public PersistentObject cloneForSerialization() {
		final ForwardingScriptDefinition clone = new ForwardingScriptDefinition(
				this);
		// The version is set explicitly, so the serialized clone keeps this object's version.
		clone.setVersion(getVersion());
		return clone;
	}
	

    /**
     * Not used by forwarding scripts.
     * 
     * @param filterConfig
     *            ignored
     */
	@Override
    public void setFilterConfig(FilterConfigReference filterConfig)
    {
		//Ignore the filterConfig setter
    }
    
    /**
     * Not used by forwarding scripts.
     * 
     * @return always null
     */
    @Override
    public FilterConfigReference getFilterConfig(){
		return null;
    }
    
	@Override
	public String toString() {
		StringBuilder script = new StringBuilder(100);

		// getId() must not be null here, or toString throws NullPointerException.
		script.append("ID: ").append(getId().toString()).append('\n');
		script.append("Name: ").append(getName()).append('\n');
	
		if (getResources() != null) {
			script.append("Classpath: ");
			for (final ResourceContainer container : getResources()) {
				script.append(container.getName());
				// A separator follows each entry that does not equal the last one. For example,
				// [a, b, c] gives "a;b;c".
				if (!container
						.equals(getResources().get(getResources().size() - 1))) {
					script.append(';');
				}
			}
			script.append('\n');
		}

		script.append("Timeout: ").append(getTimeout()).append('\n');
		script.append("Read-Only: ").append(isReadOnly()).append('\n');

		return script.toString();
	}

}
