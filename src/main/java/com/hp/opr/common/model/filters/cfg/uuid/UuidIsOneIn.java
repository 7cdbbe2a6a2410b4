/*
 * Represents a filter condition that a target property's UUID is one of a given collection, built
 * either from a collection or from varargs. accept hands the node to a TreeWalker. equals,
 * hashCode and toString combine the superclass state with the argument collection.
 */
package com.hp.opr.common.model.filters.cfg.uuid;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

public class UuidIsOneIn extends AbstractFilterStatement
{
	private static final long serialVersionUID = -566576781232717972L;
	/**
	 * Holds the value Assertions.notNull returns for the constructor argument, and getArguments
	 * hands out this same reference, so changes made through it affect this statement.
	 */
	private final Collection<UUID> m_arguments;

	public UuidIsOneIn(String targetProperty, Collection<UUID> arguments)
	{
		super(targetProperty);
		m_arguments = Assertions.notNull(arguments, "arguments cannot be null");
	}

	public UuidIsOneIn(String targetProperty, UUID... arguments)
	{
		// Arrays.asList gives a fixed-size list backed by the varargs array, and the list is empty
		// when no UUIDs are passed; an explicit null array makes it throw NullPointerException.
		this(targetProperty, Arrays.asList(arguments));
	}

	public void accept(TreeWalker walker)
	{
		// Passing this node to the walker selects the most specific visit overload that applies to
		// UuidIsOneIn.
		walker.visit(this);
	}

	public Collection<UUID> getArguments()
	{
		return m_arguments;
	}

	@Override
	public String toString()
	{
		// With a list argument the output looks like: id is one in "[a, b]".
		return getTargetProperty() + " is one in \"" + m_arguments + "\"";
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// The exact class is compared, so a subclass instance is never equal to a plain
		// UuidIsOneIn, even with the same arguments.
		if ((o == null) || (getClass() != o.getClass()))
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}

		UuidIsOneIn that = (UuidIsOneIn) o;

		// Equality is delegated to the collection's own equals, so a List and a Set holding the
		// same UUIDs are unequal, and two lists must match in order.
		return m_arguments.equals(that.m_arguments);
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// For example, a superclass hash of 7 and an argument hash of 3 give 31*7+3 = 220; this
		// uses the same state as equals.
		result = (31 * result) + m_arguments.hashCode();
		return result;
	}
}
