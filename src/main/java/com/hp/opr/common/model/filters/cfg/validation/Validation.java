/*
 * Entry points that run filter expressions through shared validator instances. Each method wraps
 * one or more validators in a new ValidationWalker and passes it to the expression's accept, and a
 * null expression is skipped without error.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.cfg.FilterExpression;

public final class Validation {

	public static final PropertyNameValidator PROPERTY_NAMES = new PropertyNameValidator();
	public static final FilterValueValidator FILTER_VALUES = new FilterValueValidator();
	public static final BackendValidator BACKEND = new BackendValidator();
	public static final DefaultValidator DEFAULT = new DefaultValidator();

	private Validation() {
	}

	public static void assertValidPropertyNames(FilterExpression expression) {
		if (expression != null) {
			ValidationWalker validator = new ValidationWalker(PROPERTY_NAMES);
			expression.accept(validator);
		}
	}

	public static void assertValidFilterValues(FilterExpression expression) {
		if (expression != null) {
			ValidationWalker validator = new ValidationWalker(FILTER_VALUES);
			expression.accept(validator);
		}
	}

	public static void assertIsValid(FilterExpression expression) {
		assertIsValid(expression, PROPERTY_NAMES, FILTER_VALUES);
	}

	public static void assertIsValidInBackend(FilterExpression expression) {
		assertIsValid(expression, PROPERTY_NAMES, FILTER_VALUES, BACKEND);
	}

	/**
	 * The first validator is its own parameter, so at least one is always given. The two fixed
	 * variants above pass property names before filter values, then backend rules.
	 */
	public static void assertIsValid(FilterExpression expression, ExpressionValidator validator, ExpressionValidator... additional) {
		if (expression != null) {
			ValidationWalker validationWalker = new ValidationWalker(validator, additional);
			expression.accept(validationWalker);
		}
	}

}
