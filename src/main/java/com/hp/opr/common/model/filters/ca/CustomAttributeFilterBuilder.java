package com.hp.opr.common.model.filters.ca;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.util.StringUtil;

import java.util.Collection;

/**
 * <p>Builder class for helping to create Custom Attribute filters.</p>
 * 
 */
public class CustomAttributeFilterBuilder {

	/**
	 * The property getter
	 */
	protected PropertyGetter<String> m_getter;
	/**
	 * Whether this filter is effectively "NOT" or not
	 */
	protected boolean m_isNot;

	/**
	 * Constructor
	 * @param getter the property getter
	 */
	public CustomAttributeFilterBuilder(PropertyGetter<String> getter) {
		// Every filter this builder creates shares this getter, and it is not checked for null
		// here.
		m_getter = getter;
	}

	
	/**
	 * Used for fluent filter building
	 * @return a {@link CustomAttributeFilterBuilder}
	 */
	public CustomAttributeFilterBuilder is() {
		// Leaves the negation flag untouched, so it does not undo an earlier isNot.
		return this;
	}

	/**
	 * Used for fluent filter building
	 * @return a {@link CustomAttributeFilterBuilder}
	 */
	public CustomAttributeFilterBuilder isNot() {
		// Toggles rather than sets, so isNot().isNot() yields a positive filter. doesNot flips the
		// same flag, so isNot().doesNot() also cancels out.
		m_isNot = !m_isNot;
		return this;
	}
	
	/**
	 * Used for fluent filter building
	 * @return a {@link CustomAttributeFilterBuilder}
	 */
	public CustomAttributeFilterBuilder does() {
		return this;
	}

	/**
	 * Used for fluent filter building
	 * @return a {@link CustomAttributeFilterBuilder}
	 */
	public CustomAttributeFilterBuilder doesNot() {
		m_isNot = !m_isNot;
		return this;
	}

	
	/**
	 * Only returns nodes with property values equal to the expected value.
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter equalTo(String expectedValue) {

		ExtensibleFilter filter;
		if (!m_isNot) {
			// The flag is never reset, so a builder reused after isNot keeps producing negated
			// filters. A null expected value is allowed here; contain and like throw on null, and
			// matches throws on null or empty.
			filter = new CaEquals(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaEquals(expectedValue, m_getter));
		}
		return filter;
	}

	/**
	 * Only returns nodes with property values equal to the expected value (case is ignored).
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter equalToIgnoreCase(String expectedValue) {

		ExtensibleFilter filter;
		if (!m_isNot) {
			filter = new CaEqualsIgnoreCase(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaEqualsIgnoreCase(expectedValue, m_getter));
		}
		return filter;
	}

	/**
	 * Only returns nodes with property values like to the expected value.
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter like(String expectedValue) {

		ExtensibleFilter filter;
		if (!m_isNot) {
			// CaLike cannot be evaluated in memory, so filters from this method work only through
			// a FilterExtension.
			filter = new CaLike(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaLike(expectedValue, m_getter));
		}
		return filter;
	}

	/**
	 * Only returns nodes with property values containing the expected value.
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter contain(String expectedValue) {
		ExtensibleFilter filter;
		if (!m_isNot) {
			filter = new CaContains(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaContains(expectedValue, m_getter));
		}
		return filter;
	}

	/**
	 * Only returns nodes with property values containing the expected value (case is ignored).
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter containIgnoreCase(String expectedValue) {
		ExtensibleFilter filter;
		if (!m_isNot) {
			filter = new CaContainsIgnoreCase(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaContainsIgnoreCase(expectedValue, m_getter));
		}
		return filter;
	}


	/**
	 * Only returns nodes with property values matching the expected value.
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter matches(String expectedValue) {
		ExtensibleFilter filter;
		if (!m_isNot) {
			// The pattern compiles immediately, so an invalid expression throws from this call.
			filter = new CaMatches(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaMatches(expectedValue, m_getter));
		}
		return filter;
	}
	
	/**
	 * Only returns nodes with property matching the expected value (ignoring case).
	 * @param expectedValue the expectedValue
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter matchesIgnoreCase(String expectedValue) {
		ExtensibleFilter filter;
		if (!m_isNot) {
			filter = new CaMatchesIgnoreCase(expectedValue, m_getter);
		}
		else {
			filter = new Not(new CaMatchesIgnoreCase(expectedValue, m_getter));
		}
		return filter;
	}

	
	/**
	 * Only returns nodes with property that is empty.
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter empty() {
		ExtensibleFilter filter;
		if (!m_isNot) {
			filter = new CaIsEmpty(m_getter);
		}
		else {
			filter = new Not(new CaIsEmpty(m_getter));
		}
		return filter;
	}
	


	/**
	 * Only returns nodes with property values equal to one of the expected values.
	 * @param first the first expected String
	 * @param remainder all remaining expected strings
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter oneOf(String first, String... remainder) {
		// Requiring first guarantees at least one value in this form; the Collection overload
		// accepts an empty collection.
		return oneOf(StringUtil.asCollection(first, remainder));
	}

	/**
	 * Only returns nodes with property values equal to one of the expected values.
	 * @param strings the strings
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter oneOf(Collection<String> strings) {
		// Unlike the other methods, the filter is built first and wrapped afterwards; the outcome
		// is the same.
		ExtensibleFilter filter =  new CaIsOneOf(strings, m_getter);
		if (m_isNot) {
			filter = new Not(filter);
		}
		return filter;
	}

	
	/**
	 * Only returns nodes with property values equal to one of the expected values (case is ignored).
	 * @param first the first expected String
	 * @param remainder all remaining expected strings
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter oneOfIgnoreCase(String first, String... remainder) {
		return oneOfIgnoreCase(StringUtil.asCollection(first, remainder));
	}
	
	/**
	 * Only returns nodes with property values equal to one of the expected values (case is ignored).
	 * @param strings the strings
	 * @return an {@link ExtensibleFilter}
	 */
	public ExtensibleFilter oneOfIgnoreCase(Collection<String> strings) {
		ExtensibleFilter filter =  new CaIsOneOfIgnoreCase(strings, m_getter);
		if (m_isNot) {
			filter = new Not(filter);
		}
		return filter;
	}

	
}
