package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * The class contains information about custom action scripts. Since it derives
 * from ScriptDefinition it can use the resources of a ScriptDefinition.
 * 
 */
public class CustomActionScriptDefinition extends ScriptDefinition {

	private static final long serialVersionUID = 5466095144514017845L;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            is the unique identifier of the custom action script
	 *            definition.
	 */
	public CustomActionScriptDefinition(final UUID id) {
		super(id);
	}

	/**
	 * Default constructor.
	 */
	public CustomActionScriptDefinition() {
		super();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param customActionScriptDefinition
	 *            the script definition to copy.
	 */
	private CustomActionScriptDefinition(
			final CustomActionScriptDefinition customActionScriptDefinition) {
		// Private, so copies are made only through cloneForSerialization.
		super(customActionScriptDefinition);
	}

	@Override
	public PersistentObject cloneForSerialization() {
		final CustomActionScriptDefinition clone = new CustomActionScriptDefinition(
				this);
		// The version is set explicitly, so the serialized clone keeps this object's version.
		clone.setVersion(getVersion());
		return clone;
	}

	@Override
	public String toString() {
		final StringBuffer script = new StringBuffer(100);

		// getId() must not be null here, or toString throws NullPointerException.
		String tmpString = "ID: " + getId().toString() + "\n";
		script.append(tmpString);
		tmpString = "Name: " + getName() + "\n";
		script.append(tmpString);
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

		tmpString = "Timeout: " + getTimeout() + "\n";
		script.append(tmpString);
		tmpString = "Read-Only: " + isReadOnly() + "\n";
		script.append(tmpString);

		return script.toString();
	}

}
