/*
 * Builds a readable text description of a filter expression tree by appending to a caller-supplied
 * StringBuffer. It works as a visitor: visit(FilterExpression) calls accept on the node, which
 * dispatches back to the visit overload for that node's runtime type. Leaf statements append text
 * of the form "property operator argument". And, Or, Not and Bracket write a wrapper, then call
 * accept on their children, so the nested text follows the tree's shape. The buffer is the only
 * state and is never cleared, so walking several trees with one instance concatenates their
 * descriptions.
 */
package com.hp.opr.common.model.filters.cfg.impl;

import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.ConstantValue;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterStatement;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;
import com.hp.opr.common.model.filters.cfg.ca.CaContains;
import com.hp.opr.common.model.filters.cfg.ca.CaContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.ca.CaEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneIn;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaLike;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
import com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ciref.CiRefIsSame;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo;
import com.hp.opr.common.model.filters.cfg.collection.CollectionIsEmpty;
import com.hp.opr.common.model.filters.cfg.date.DateIsAfter;
import com.hp.opr.common.model.filters.cfg.date.DateIsBefore;
import com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.cfg.date.IsOlderThan;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsEqualTo;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsEqualTo;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsOneIn;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.cfg.object.IsNull;
import com.hp.opr.common.model.filters.cfg.string.StringContains;
import com.hp.opr.common.model.filters.cfg.string.StringContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.filters.cfg.string.StringEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringIsEmpty;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneIn;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringLike;
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.uuid.UuidIsOneIn;
import com.hp.opr.common.util.Assertions;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

/**
 * One instance writes into one buffer for its whole life; make a new walker for a new buffer.
 */
public class DescribeToWalker implements TreeWalker {
	
	/**
	 * Each visit method only appends to this buffer and never reads or resets it, so the final
	 * text is exactly the pieces written in traversal order.
	 */
	private final StringBuffer m_buffer;
	
	/**
	 * The buffer is kept by reference rather than copied, so the caller reads the finished
	 * description straight from its own object once the walk returns.
	 */
	public DescribeToWalker(final StringBuffer buffer) {
		Assertions.notNull(buffer, "buffer cannot be null!");
		m_buffer = buffer;
	}
	
	/**
	 * Entry point for a whole tree: accept selects the matching overload below by the node's
	 * runtime type, so new node kinds only need a visit overload here to be described.
	 */
	public void visit(final FilterExpression expression) {
		expression.accept(this);
	}
	
	@Override
	public void visit(final StringLike definition) {
		// Example: a target property "title" with argument "err*" yields "title like err*"; the
		// property and argument are written in their string form through StringBuffer.append.
		m_buffer.append(definition.getTargetProperty()).append(" like ").append(definition.getArgument());
	}

	@Override
	public void visit(final StringContains definition) {
		m_buffer.append(definition.getTargetProperty()).append(" contains ").append(definition.getArgument());
	}

	@Override
	public void visit(final StringContainsIgnoreCase definition) {
		// The case note goes after the argument and ends with a space, e.g. "title contains err
		// ignoring case ".
		m_buffer.append(definition.getTargetProperty()).append(" contains ").append(definition.getArgument()).append(" ignoring case ");
	}

	@Override
	public void visit(final StringEquals definition) {
		m_buffer.append(definition.getTargetProperty()).append(" equals ").append(definition.getArgument());
	}

	@Override
	public void visit(final StringMatches definition) {
		m_buffer.append(definition.getTargetProperty()).append(" matches ").append(definition.getArgument());
	}

	@Override
	public void visit(final StringEqualsIgnoreCase definition) {
		m_buffer.append(definition.getTargetProperty()).append(" equals ").append(definition.getArgument()).append(" ignoring case ");
	}

	@Override
	public void visit(final StringMatchesIgnoreCase definition) {
		m_buffer.append(definition.getTargetProperty()).append(" matches ").append(definition.getArgument()).append(" ignoring case ");
	}

	@Override
	public void visit(final StringIsEmpty definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is empty");
	}

	@Override
	public void visit(final StringIsOneIn definition) {
		// The opening bracket is written before the loop, so an empty collection still produces "p
		// is one in []".
		m_buffer.append(definition.getTargetProperty()).append(" is one in [");
		final Collection<String> arguments = definition.getArguments();
		// The firstArg flag puts ", " before every element except the first, so values a, b, c
		// give "[a, b, c]" in the collection's own iteration order.
		boolean firstArg = true;
		for(final String argument : arguments) {
			if(!firstArg) {
				m_buffer.append(", ");
			} else {
				firstArg = false;
			}
			m_buffer.append(argument);
		}
		m_buffer.append(']');
	}

	@Override
	public void visit(final StringIsOneInIgnoreCase definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is one in [");
		final Collection<String> arguments = definition.getArguments();
		boolean firstArg = true;
		for(final String argument : arguments) {
			if(!firstArg) {
				m_buffer.append(", ");
			} else {
				firstArg = false;
			}
			m_buffer.append(argument);
		}
		// Unlike the CA variant below, the case note here follows the closing bracket directly and
		// has no trailing space: "p is one in [a, b] ignoring case".
		m_buffer.append("] ignoring case");
	}

	@Override
	public void visit(final CaLike definition) {
		m_buffer.append(definition.getTargetProperty()).append(" like ").append(definition.getArgument());
	}

	@Override
	public void visit(final CaContains definition) {
		m_buffer.append(definition.getTargetProperty()).append(" contains ").append(definition.getArgument());
	}

	@Override
	public void visit(final CaContainsIgnoreCase definition) {
		m_buffer.append(definition.getTargetProperty()).append(" contains ").append(definition.getArgument()).append(" ignoring case ");
	}

	@Override
	public void visit(final CaEquals definition) {
		m_buffer.append(definition.getTargetProperty()).append(" equals ").append(definition.getArgument());
	}

	@Override
	public void visit(final CaEqualsIgnoreCase definition) {
		m_buffer.append(definition.getTargetProperty()).append(" equals ").append(definition.getArgument()).append(" ignoring case ");
	}

	@Override
	public void visit(final CaIsOneIn definition) {
		final Collection<String> arguments = definition.getArguments();
		// The list formatting is shared with the ignore-case variant through writeOneIn.
		writeOneIn(definition, arguments);
	}

	@Override
	public void visit(final CaIsOneInIgnoreCase definition) {
		final Collection<String> arguments = definition.getArguments();
		writeOneIn(definition, arguments);
		// This must run after writeOneIn, because only then is the bracket closed, giving "p is
		// one in [a, b] ignoring case ".
		m_buffer.append(" ignoring case ");
	}

	/**
	 * Takes FilterStatement rather than a concrete type because it needs only getTargetProperty,
	 * while the caller passes the argument collection it has already fetched; it writes the same
	 * bracketed, comma-separated form as the string list visits.
	 */
	private void writeOneIn(final FilterStatement definition, final Collection<String> arguments) {
		m_buffer.append(definition.getTargetProperty()).append(" is one in [");
		boolean firstArg = true;
		for(final String argument : arguments) {
			if(!firstArg) {
				m_buffer.append(", ");
			} else {
				firstArg = false;
			}
			m_buffer.append(argument);
		}
		m_buffer.append(']');
	}

	@Override
	public void visit(final CaIsEmpty definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is empty");
	}

	@Override
	public void visit(final CaMatches definition) {
		m_buffer.append(definition.getTargetProperty()).append(" matches ").append(definition.getArgument());
	}

	@Override
	public void visit(final CaMatchesIgnoreCase definition) {
		m_buffer.append(definition.getTargetProperty()).append(" matches ").append(definition.getArgument()).append(" ignoring case ");
	}

	@Override
	public void visit(final CollectionIsEmpty definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is empty");
	}

	@Override
	public <T extends Enum<T>> void visit(final EnumIsEqualTo<T> definition) {
		// The enum constant is appended as an Object, so its toString text appears, which for an
		// enum without an override is the constant's name.
		m_buffer.append(definition.getTargetProperty()).append(" equals ").append(definition.getArgument());
	}

	@Override
	public <T extends Enum<T>> void visit(final EnumIsOneIn<T> definition) {
		// Same bracket-and-separator layout as the string lists, e.g. values RED and GREEN give "p
		// is one in [RED, GREEN]".
		m_buffer.append(definition.getTargetProperty()).append(" is one in [");
		final Collection<T> arguments = definition.getArguments();
		boolean firstArg = true;
		for(final T argument : arguments) {
			if(!firstArg) {
				m_buffer.append(", ");
			} else {
				firstArg = false;
			}
			m_buffer.append(argument);
		}
		m_buffer.append(']');
	}

	@Override
	public void visit(final DateIsAfter definition) {
		// The date argument is written through its string form, so the layout of the date text
		// depends on that argument's toString.
		m_buffer.append(definition.getTargetProperty()).append(" is after ").append(definition.getArgument());
	}

	@Override
	public void visit(final DateIsBefore definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is before ").append(definition.getArgument());
	}

	@Override
	public void visit(final IsOlderThan definition) {
		// The stored time span is written as a plain number with a unit word, e.g. 5000 becomes "p
		// is older than 5000" followed by the unit text.
		m_buffer.append(definition.getTargetProperty()).append(" is older than ").append(definition.getTimemillies()).append(" millieseconds");
	}

	@Override
	public void visit(final IsNotOlderThan definition) {
		// Mirrors the older-than visit with only the operator words changed.
		m_buffer.append(definition.getTargetProperty()).append(" is not older than ").append(definition.getTimemillies()).append(" millieseconds");
	}

	@Override
	public void visit(final NumberIsEqualTo definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is equals to ").append(definition.getArgument().getName());
	}

	@Override
	public void visit(final NumberIsGreaterThanOrEquals definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is greater than or equals ").append(definition.getArgument());
	}

	@Override
	public void visit(final NumberIsSmallerThanOrEquals definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is smaller than or equals ").append(definition.getArgument());
	}

	@Override
	public void visit(final NumberIsGreaterThan definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is greater than ").append(definition.getArgument());
	}

	@Override
	public void visit(final NumberIsSmallerThan definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is smaller than ").append(definition.getArgument());
	}

	@Override
	public void visit(final NumberIsOneIn definition) {
		// The argument can be either a ConstantValue holding the array or some other Argument, and
		// the two are rendered differently.
		final Argument<Integer[]> arguments = definition.getArguments();
		Object args;
		// A constant array is wrapped with Arrays.asList because appending a Java array directly
		// would print its type-and-hash form instead of its elements; the list prints as "[1, 2,
		// 3]", giving "p is one in [1, 2, 3]".
		if(arguments instanceof ConstantValue) {
			args = Arrays.asList(arguments.getValue());
		} else {
			// For any non-constant argument, its name is written in place of values, since the
			// elements are not read here.
			args = arguments.getName();
		}
		// args is typed Object so both the List and the name go through append(Object) and print
		// through toString.
		m_buffer.append(definition.getTargetProperty()).append(" is one in ").append(args);
	}

	@Override
	public void visit(final LongIsEqualTo definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is equals to ").append(definition.getArgument().getName());
	}

	@Override
	public void visit(final LongIsGreaterThan definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is greater than ").append(definition.getArgument());
	}

	@Override
	public void visit(final LongIsGreaterThanOrEquals definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is greater than or equals ").append(definition.getArgument());
	}

	@Override
	public void visit(final LongIsOneIn definition) {
		// Same ConstantValue check as the integer list: a constant Long array is wrapped with
		// Arrays.asList so its elements print, e.g. "p is one in [10, 20]", while any other
		// argument contributes its name.
		final Argument<Long[]> arguments = definition.getArguments();
		Object args;
		if(arguments instanceof ConstantValue) {
			args = Arrays.asList(arguments.getValue());
		} else {
			args = arguments.getName();
		}
		m_buffer.append(definition.getTargetProperty()).append(" is one in ").append(args);
	}

	@Override
	public void visit(final LongIsSmallerThan definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is smaller than ").append(definition.getArgument());
	}

	@Override
	public void visit(final LongIsSmallerThanOrEquals definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is smaller than or equals ").append(definition.getArgument());
	}

	@Override
	public void visit(final IsNull definition) {
		// Null, true and false checks take no argument, so only the property and a fixed phrase
		// are written.
		m_buffer.append(definition.getTargetProperty()).append(" is null");
	}

	@Override
	public void visit(final IsTrue definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is true");
	}

	@Override
	public void visit(final IsFalse definition) {
		m_buffer.append(definition.getTargetProperty()).append(" is false");
	}

	@Override
	public void visit(final UuidIsOneIn definition) {
		// Each UUID is written in its standard hyphenated string form, separated by ", " inside
		// brackets.
		m_buffer.append(definition.getTargetProperty()).append(" is one in [");
		final Collection<UUID> arguments = definition.getArguments();
		boolean firstArg = true;
		for(final UUID argument : arguments) {
			if(!firstArg) {
				m_buffer.append(", ");
			} else {
				firstArg = false;
			}
			m_buffer.append(argument);
		}
		m_buffer.append(']');
	}

	@Override
	public void visit(final CiRefIsSame definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(final TypeIsDerivedFrom definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(final TypeIsEqualTo definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(final And definition) {
		// Binary nodes are written in prefix form: the left subtree is described fully before the
		// separator and the right one after it, e.g. "and(a is null, or(b is true, c is false))".
		m_buffer.append("and(");
		definition.getLeft().accept(this);
		m_buffer.append(", ");
		// Recursion happens through accept, so nesting depth in the text equals the tree's depth
		// and every child gets its own overload.
		definition.getRight().accept(this);
		// The closing parenthesis is appended only after the right subtree returns, which keeps
		// parentheses balanced for any nesting.
		m_buffer.append(')');
	}

	@Override
	public void visit(final Or definition) {
		// Same layout as And with the "or(" prefix, so the two operators differ only by their
		// keyword.
		m_buffer.append("or(");
		definition.getLeft().accept(this);
		m_buffer.append(", ");
		definition.getRight().accept(this);
		m_buffer.append(')');
	}

	@Override
	public void visit(final Not definition) {
		// Not has a single subject, so no separator is written: "not(p is empty)".
		m_buffer.append("not(");
		definition.getSubject().accept(this);
		m_buffer.append(')');
	}

	@Override
	public void visit(final Bracket definition) {
		// Bracket adds only parentheses with no keyword, e.g. "(p is null)", which keeps the
		// grouping of the source expression visible in the text.
		m_buffer.append('(');
		definition.getSubject().accept(this);
		m_buffer.append(')');
	}
	
	@Override
	public void visit(Any any) {
		throw new UnsupportedOperationException("method not implemented");
	}

}
