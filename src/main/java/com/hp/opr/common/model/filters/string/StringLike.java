/*
 * Holds a search string for a "like" test on a string property. Filter extensions read the string
 * through accept and getSearchString, and the string decides equality, hashing and the text form
 * on top of the base class's state.
 */
package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class StringLike extends AbstractExtensibleFilter<String> {
	private static final long serialVersionUID = 6545124520034955574L;

	/**
	 * May be null; equals and hashCode handle null explicitly.
	 */
	private final String m_argument;

	public StringLike(String searchString, PropertyGetter<String> propertyGetter) {
		super(propertyGetter);

		this.m_argument = searchString;
	}

	@Override
	public boolean matches(ReadOnlyEvent event, FilterContext context) {
		throw new UnsupportedOperationException("method not implemented");
	}

	public String getSearchString() {
		return m_argument;
	}

	@Override
	public void accept(FilterExtension extension) {
		extension.visit(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		StringLike that = (StringLike) o;

		// Two filters whose search strings are both null compare equal, and a null string never
		// equals a non-null one.
		return m_argument != null ? m_argument.equals(that.m_argument) : that.m_argument == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (m_argument != null ? m_argument.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return getPropertyName() + " like \"" + m_argument + "\"";
	}
}
