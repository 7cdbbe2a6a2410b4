package com.hp.opr.common.model.filters;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.ConstantValue;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterTranslationException;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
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
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;

import java.util.Collection;
import java.util.Date;
import java.util.Stack;
import java.util.UUID;

/**
 * This class implements the walking of the filter expression tree to create
 * the final query tree needed for querying the models.
 * 
 */
final class CreateFilterWalker implements TreeWalker {
	
	/**
	 * Holds the filters built so far. Every visit pushes exactly one filter, and composite visits
	 * first pop their operands, so after a full walk exactly one filter remains for getResult.
	 */
	private final Stack<Filter> m_result = new Stack<Filter>();
	
	/**
	 * used to resolve surrogates
	 */
	private final VariableResolver m_resolver;
	
	/**
	 * used to resolve type hierarchy. Can be null if type hierarchy is not needed
	 */
	private final TypeManager m_typeManager;
	
	/**
	 * sets the variable resolver and type resolver to use
	 * 
	 * @param resolver
	 * @param typeManager
	 */
	public CreateFilterWalker(final VariableResolver resolver, final TypeManager typeManager) {
		// May be null. It is only needed when a number or long argument is a variable rather than
		// a ConstantValue.
		m_resolver = resolver;
		// May be null. Only TypeIsDerivedFrom needs it, and that visit throws
		// FilterTranslationException when it is missing.
		m_typeManager = typeManager;
	}
	
	/**
	 * returns the resulting Filter.
	 * 
	 * @return
	 */
	public Filter getResult() {
		// Pops rather than peeks, so each walk yields one result. A second call without a new walk
		// throws EmptyStackException. A walk whose result is never taken leaves its filter under
		// the next one.
		return m_result.pop();
	}
	
	/**
	 * start walking the current definition
	 * 
	 * @param definition
	 */
	public void visit(final FilterExpression definition) {
		// Double dispatch: the expression calls back the visit overload for its own type, which
		// pushes the translated filter.
		definition.accept(this);
	}

	/**
	 * Leaf visits only translate. They read the property name and argument, build the matching
	 * filter and push it without touching the stack below.
	 */
	@Override
	public void visit(final StringLike definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String substring = definition.getArgument();
		final ExtensibleFilter filter = FilterBy.stringProperty(propertyName).does().like(substring);
        
		//put filter to result
		m_result.push(filter);
	}

	@Override
	public void visit(final StringContains definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String substring = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).does().contain(substring));        
	}

	@Override
	public void visit(final StringContainsIgnoreCase definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String substring = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).does().containIgnoreCase(substring));
	}

	@Override
	public void visit(final StringEquals definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).is().equalTo(string));
	}

	@Override
	public void visit(final StringMatches definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).matches(string));
	}

	@Override
	public void visit(final StringEqualsIgnoreCase definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).is().equalToIgnoreCase(string));
	}

	@Override
	public void visit(final StringMatchesIgnoreCase definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).is().matchesIgnoreCase(string));
	}

	@Override
	public void visit(final StringIsEmpty definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).is().empty());
	}

	@Override
	public void visit(final StringIsOneIn definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Collection<String> strings = definition.getArguments();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).is().oneOf(strings));
	}
	
	@Override
	public void visit(final StringIsOneInIgnoreCase definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Collection<String> strings = definition.getArguments();
		
		//put filter to result
		m_result.push(FilterBy.stringProperty(propertyName).is().oneOfIgnoreCase(strings));
	}

	/**
	 * Custom attributes are addressed by attribute name instead of an event property, but they
	 * offer the same string operations.
	 */
	@Override
	public void visit(final CaLike definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String substring = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).does().like(substring));
	}

	@Override
	public void visit(final CaContains definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String substring = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).does().contain(substring));
	}

	@Override
	public void visit(final CaContainsIgnoreCase definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String substring = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).does().containIgnoreCase(substring));
	}

	@Override
	public void visit(final CaEquals definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).is().equalTo(string));
	}

	@Override
	public void visit(final CaEqualsIgnoreCase definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String substring = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).is().equalToIgnoreCase(substring));
	}

	@Override
	public void visit(final CaIsOneIn definition) {
		//declare variables
		final String caName = definition.getCaName();
		final Collection<String> strings = definition.getArguments();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).is().oneOf(strings));
	}
	
	@Override
	public void visit(final CaIsOneInIgnoreCase definition) {
		//declare variables
		final String caName = definition.getCaName();
		final Collection<String> strings = definition.getArguments();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).is().oneOfIgnoreCase(strings));
	}

	@Override
	public void visit(final CaIsEmpty definition) {
		//declare variables
		final String caName = definition.getCaName();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).is().empty());
	}

	@Override
	public void visit(final CaMatches definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).matches(string));
	}
	
	@Override
	public void visit(final CaMatchesIgnoreCase definition) {
		//declare variables
		final String caName = definition.getCaName();
		final String string = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.customAttribute(caName).matchesIgnoreCase(string));
	}

	@Override
	public void visit(final CollectionIsEmpty definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		
		//put filter to result
		m_result.push(FilterBy.collectionProperty(propertyName).isEmpty());
	}

	@Override
	public <T extends Enum<T>> void visit(final EnumIsOneIn<T> definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Collection<T> enums = definition.getArguments();
		
		//put filter to result
		m_result.push(FilterBy.enumProperty(propertyName, (Enum)null).is().oneOf(enums));
	}

	@Override
	public <T extends Enum<T>> void visit(final EnumIsEqualTo<T> definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final T argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.enumProperty(propertyName, (Enum)null).is().equalTo(argument));
	}

	@Override
	public void visit(final DateIsAfter definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Date argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.timeProperty(propertyName).isAfter(argument));
	}

	@Override
	public void visit(final DateIsBefore definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Date argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.timeProperty(propertyName).isBefore(argument));
	}

	@Override
	public void visit(final IsOlderThan definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		// The timespan is in milliseconds, e.g. 3600000 for one hour.
		final long timespan = definition.getTimemillies();
		
		//put filter to result
		m_result.push(FilterBy.timeProperty(propertyName).isOlderThan(timespan));
	}

	@Override
	public void visit(final IsNotOlderThan definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final long timespan = definition.getTimemillies();
		
		//put filter to result
		m_result.push(FilterBy.timeProperty(propertyName).isNotOlderThan(timespan));
	}

	@Override
	public void visit(final NumberIsEqualTo definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		// Equality and one-in arguments go through resolve, so they may be variables. A variable
		// fails with FilterTranslationException when no resolver was given.
		final int value = resolve(definition.getArgument(), Integer.class);
		
		//put filter to result
		m_result.push(FilterBy.numberProperty(propertyName).isEqualTo(value));
	}

	@Override
	public void visit(final NumberIsGreaterThanOrEquals definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		// The comparison visits take the argument as a plain int and never consult the resolver.
		final int argument = definition.getArgument();
		
		//put filter to result
		m_result .push(FilterBy.numberProperty(propertyName).isGreaterThanOrEquals(argument));
	}

	@Override
	public void visit(final NumberIsGreaterThan definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final int argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.numberProperty(propertyName).isGreaterThan(argument));
	}

	@Override
	public void visit(final NumberIsSmallerThanOrEquals definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final int argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.numberProperty(propertyName).isSmallerThanOrEquals(argument));
	}

	@Override
	public void visit(final NumberIsSmallerThan definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final int argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.numberProperty(propertyName).isSmallerThan(argument));
	}

	@Override
	public void visit(final NumberIsOneIn definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		// The whole argument list is resolved as one array, not element by element.
		final Integer[] values = resolve(definition.getArguments(), Integer[].class);
		
		//put filter to result
		m_result.push(FilterBy.numberProperty(propertyName).isOneIn(values));
	}

	@Override
	public void visit(LongIsEqualTo definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		// Same resolution as the int case, but to Long.
		final long value = resolve(definition.getArgument(), Long.class);
		
		//put filter to result
		m_result.push(FilterBy.longProperty(propertyName).isEqualTo(value));
	}

	@Override
	public void visit(LongIsGreaterThan definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final long argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.longProperty(propertyName).isGreaterThan(argument));
	}

	@Override
	public void visit(LongIsGreaterThanOrEquals definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final long argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.longProperty(propertyName).isGreaterThanOrEquals(argument));
	}

	@Override
	public void visit(LongIsOneIn definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Long[] values = resolve(definition.getArguments(), Long[].class);
		
		//put filter to result
		m_result.push(FilterBy.longProperty(propertyName).isOneIn(values));
	}

	@Override
	public void visit(LongIsSmallerThan definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final long argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.longProperty(propertyName).isSmallerThan(argument));
	}

	@Override
	public void visit(LongIsSmallerThanOrEquals definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final long argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.longProperty(propertyName).isSmallerThanOrEquals(argument));
	}

	@Override
	public void visit(final IsNull definition) {
		final String propertyName = definition.getTargetProperty();
		
		// Names that are not known plain reference properties are treated as CI reference
		// properties. A misspelt name therefore lands in the second branch.
		if (FilterBy.referencePropertyExists(propertyName)) {
			// for a "regular" reference property propertyName is the key
			m_result.push(FilterBy.referenceProperty(propertyName).isNull());
		} else {
			// otherwise look for CI reference property
			m_result.push(FilterBy.ciReferenceProperty(propertyName).isNull());
		}
	}
	
	@Override
	public void visit(final IsTrue definition) {
		final String propertyName = definition.getTargetProperty();
		
		m_result.push(FilterBy.booleanProperty(propertyName).isTrue());
	}
	
	@Override
	public void visit(final IsFalse definition) {
		final String propertyName = definition.getTargetProperty();
		
		m_result.push(FilterBy.booleanProperty(propertyName).isFalse());
	}
	
	@Override
	public void visit(final UuidIsOneIn definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final Collection<UUID> arguments = definition.getArguments();
		
		//put filter to result
		m_result.push(FilterBy.uuidProperty(propertyName).is().oneOf(arguments));
	}

	@Override
	public void visit(final And definition) {
		//declare variables
		final Filter left = definedBy(definition.getLeft());
		final Filter right = definedBy(definition.getRight());
		
		//compose and put Filter to result
		m_result.push(
			FilterBy.where(left).and(right)
		);
	}

	@Override
	public void visit(final Or definition) {
		//declare variables
		final Filter left = definedBy(definition.getLeft());
		final Filter right = definedBy(definition.getRight());
		
		//compose and put Filter to result
		m_result.push(
			FilterBy.where(left).or(right)
		);
	}

	@Override
	public void visit(final Not definition) {
		//declare variables
		final Filter filter = definedBy(definition.getSubject());
		
		//put filter to result
		m_result.push(new com.hp.opr.common.model.filters.logic.Not(filter));
	}

	@Override
	public void visit(final Bracket definition) {
		//declare variables
		final Filter filter = definedBy(definition.getSubject());
		
		//put filter to result
		m_result.push(new com.hp.opr.common.model.filters.logic.Bracket(filter));
	}

	@Override
	public void visit(final Any definition) {
		// Takes no operand, so nothing is popped before the push.
		m_result.push(new com.hp.opr.common.model.filters.logic.Any());
	}

	@Override
	public void visit(final CiRefIsSame definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final ReadOnlyCIReference argument = definition.getArgument();
		
		//put filter to result
		m_result.push(FilterBy.ciReferenceProperty(propertyName).isSameAs(argument));
	}

	@Override
	public void visit(TypeIsDerivedFrom definition) {
		// Checked before anything is pushed. Resolving derivation needs the type hierarchy, while
		// TypeIsEqualTo compares the type name without it.
		if (m_typeManager == null) {
			throw new FilterTranslationException("Cannot translate \""+definition+"\"! TypeManager is null!");
		}
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String argument = definition.getCiType();
		
		m_result.push(FilterBy.ciReferenceProperty(propertyName).isDerivedFrom(argument, m_typeManager));
	}

	@Override
	public void visit(TypeIsEqualTo definition) {
		//declare variables
		final String propertyName = definition.getTargetProperty();
		final String argument = definition.getCiType();
		
		m_result.push(FilterBy.ciReferenceProperty(propertyName).hasType(argument));
	}

	/**
	 * Relies on every visit pushing exactly one filter. A visit that pushed none would pop a
	 * filter belonging to an enclosing expression.
	 */
	private Filter definedBy(final FilterExpression filterExpression) {
		// execute the visit and use the result
        filterExpression.accept(this);
        return m_result.pop();
	}
	
	/**
	 * if the Argument is already a constant value, this method returns the plain value. Otherwise the currently
	 * defined {@link #m_resolver resolver} is used to resolve the argument. If no resolver is defined an
	 * exception will be thrown.
	 * 
	 * @param argument
	 * @param type
	 * @return
	 */
	private <T> T resolve(final Argument<T> argument, Class<T> type) {
		// Constants bypass the resolver, so filters built only from constants work with a null
		// resolver.
		if (argument instanceof ConstantValue) {
			return argument.getValue();
		}
		
		// Only variable arguments reach this check.
		if (m_resolver == null) {
			throw new FilterTranslationException("Cannot resolve "+argument);
		}
		
		return m_resolver.resolve(argument, type);
	}
}
