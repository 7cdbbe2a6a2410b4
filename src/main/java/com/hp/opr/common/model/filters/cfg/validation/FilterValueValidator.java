/*
 * Rejects matches conditions whose argument is not a valid regular expression. It compiles the
 * argument with java.util.regex.Pattern and turns a PatternSyntaxException into
 * FilterPatternException. All other statement types keep DefaultValidator's empty checks.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.cfg.FilterPatternException;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
import com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FilterValueValidator extends DefaultValidator
{
	@Override
	public void validate(StringMatches definition)
	{
		// The case-sensitive types pass false explicitly; the ignore-case types use the
		// one-argument overload, which passes true.
		ensureIsRegex(definition.getArgument(), false);
	}

	@Override
	public void validate(StringMatchesIgnoreCase definition)
	{
		ensureIsRegex(definition.getArgument());
	}

	@Override
	public void validate(CaMatches definition)
	{
		ensureIsRegex(definition.getArgument(), false);
	}

	@Override
	public void validate(CaMatchesIgnoreCase definition)
	{
		ensureIsRegex(definition.getArgument());
	}

	private static void ensureIsRegex(String pattern)
	{
		ensureIsRegex(pattern, true);
	}

	private static void ensureIsRegex(String pattern, boolean ignoreCase)
	{
		try
		{
			if (ignoreCase)
			{
				// The compiled Pattern is discarded; compiling only serves to surface syntax
				// errors.
				Pattern.compile(pattern, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			}
			else
			{
				Pattern.compile(pattern);
			}
		}
		catch (PatternSyntaxException e)
		{
			// For example, the argument a(b fails to compile and is reported as a
			// FilterPatternException carrying that text and the cause.
			throw new FilterPatternException(pattern, e);
		}
	}
}
