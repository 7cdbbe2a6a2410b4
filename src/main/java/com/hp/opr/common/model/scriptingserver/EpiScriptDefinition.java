package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * EPI Script Definition declaration.
 * 
 */
public class EpiScriptDefinition extends ScriptDefinition
{
	/** Serial version UID. */
	private static final long serialVersionUID = -146382932881603090L;
	/** Step name enumeration associated to the EPI script definition. */
	private Step m_step;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            is the unique identifier of the epi script definition.
	 */
	public EpiScriptDefinition(final UUID id)
	{
		super(id);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param epiScriptDefinition
	 *            the script definition to copy.
	 */
	public EpiScriptDefinition(final EpiScriptDefinition epiScriptDefinition)
	{
		super(epiScriptDefinition);
		// The step reference is shared with the source, so the copy resolves its list index
		// against the same step.
		m_step = epiScriptDefinition.getStep();
	}

	/**
	 * Default constructor.
	 */
	public EpiScriptDefinition()
	{
		super();
	}

	/**
	 * Getter for step name enumeration.
	 * 
	 * @return A {@link Step} step name enumeration.
	 */
	public Step getStep()
	{
		return m_step;
	}

	/**
	 * Setter for step name enumeration.
	 * 
	 * @param step
	 *            is a {@link Step} step name.
	 */
	public void setStep(final Step step)
	{
		this.m_step = step;
	}
	
	/**
	 * No op. The epi script gets its entry from itself. 
	 */
	@SuppressWarnings("unused")
	public void setListIndex(Integer index)
	{
		// No op. The epi script gets its entry from itself. 
	}
	
	/**
	 * @return the index of the script definition in its parent's list of scripts
	 */
	public Integer getListIndex()
	{
		if (getStep() != null)
		{
			// Derived from the step's own list using equals. The result is -1 when this definition
			// is not in that list.
			return getStep().getScriptDefinitions().indexOf(this);
		}
		
		// Without a step there is no list to search, so null is returned instead of an index.
		return null;
	}

	@Override
	public PersistentObject cloneForSerialization()
	{
		// The clone keeps the same step, so getListIndex on the clone searches the same list.
		final EpiScriptDefinition clone = new EpiScriptDefinition(this);
		clone.setVersion(getVersion());
		return clone;
	}

	@Override
	public String toString()
	{
		final StringBuffer script = new StringBuffer(100);

		String tmpString = "ID: " + getId().toString() + "\n";
		script.append(tmpString);
		tmpString = "Name: " + getName() + "\n";
		script.append(tmpString);
		// The step line is written only when a step is set, because getStep().getStepName() would
		// throw on null.
		if (getStep() != null)
		{
			tmpString = "Step: " + getStep().getStepName() + "\n";
			script.append(tmpString);
		}
		tmpString = "Active: " + isEnabled() + "\n";
		script.append(tmpString);
		if (getResources() != null)
		{
			script.append("Classpath: ");
			for (final ResourceContainer container : getResources())
			{
				script.append(container.getName());
				// The separator is skipped only for an entry equal to the last one. For example,
				// [a, b] gives "a;b".
				if (!container.equals(getResources().get(
					getResources().size() - 1)))
				{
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
