/*
 * Covers filter expressions built with the DSL or straight from statement classes: they must
 * survive a round trip through XML unchanged, read as the expected text, and be caught by
 * validation when a value, variable or property type is wrong. The DSL tests pin down how not and
 * bracketed wrap a whole combination, and which classes a negated ignore-case statement becomes.
 */
package com.hp.opr.common.model.filters.cfg;

import static com.hp.opr.common.model.filters.cfg.dsl.Expression.and;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.bracketed;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.filter;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.not;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.or;
import static com.hp.opr.common.model.filters.cfg.dsl.Expression.property;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.ASSIGNED_GROUP_ID;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.ASSIGNED_USER_ID;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.CATEGORY;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.RELATED_CI;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.SEVERITY;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.TITLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.cfg.ciref.CiRefIsSame;
import com.hp.opr.common.model.filters.cfg.dsl.Shortcuts;
import com.hp.opr.common.model.filters.cfg.longint.LongIsEqualTo;
import com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.cfg.string.StringContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.validation.BackendValidator;
import com.hp.opr.common.model.filters.cfg.validation.FilterValueValidator;
import com.hp.opr.common.model.filters.cfg.validation.UnknownPropertyException;
import com.hp.opr.common.model.filters.cfg.validation.Validation;
import com.hp.opr.common.model.filters.cfg.validation.ValidationWalker;

import org.junit.jupiter.api.Test;

class FilterExpressionTest {

    /** An expression from the DSL, stored as XML, read back, described. */
    @Test
    void expressionSurvivesXmlAndReadsAsText() {
        // Severity in CRITICAL or MAJOR, and a bracket around an ignore-case title check ored with
        // a group id above 5.
        FilterExpression expression = filter(property(SEVERITY).isOneIn(Severity.CRITICAL, Severity.MAJOR),
                and(bracketed(property(TITLE).contains("disk").ignoreCase(), or(property(ASSIGNED_GROUP_ID).isGreaterThan(5L)))));

        String xml = FilterExpressionSerializer.toXml(expression);

        assertEquals(expression, FilterExpressionSerializer.fromXml(xml));
        // The bracket shows as an extra pair of parentheses around the or in the description.
        assertEquals("and(severity is one in [CRITICAL, MAJOR], (or(title contains disk ignoring case , "
                + "assignedGroupId is greater than 5)))", TreeUtil.descriptionOf(expression));
    }

    @Test
    void ciReferenceIsReadBackWithIdAndType() {
        FilterExpression expression = filter(property(RELATED_CI).isSame(new ConfigurationItemReference("42", "host")));

        // Reading the XML back yields a CiRefIsSame whose argument equals a reference with the
        // same id and type.
        CiRefIsSame readBack = (CiRefIsSame) FilterExpressionSerializer.fromXml(FilterExpressionSerializer.toXml(expression));

        assertEquals(new ConfigurationItemReference("42", "host"), readBack.getArgument());
        // The type takes part in the comparison, so the same id with another type is unequal.
        assertNotEquals(new ConfigurationItemReference("42", "node"), readBack.getArgument());
    }

    @Test
    void dslNegatesAndBracketsTheWholeCombination() {
        StringEquals a = new StringEquals("category", "a");
        StringEquals b = new StringEquals("category", "b");

        // not(x, or(y)) negates the whole or, giving Not(Or(a, b)), rather than only its first
        // operand; bracketed wraps the whole and the same way.
        assertEquals(new Not(new Or(a, b)), not(property(CATEGORY).isEqualTo("a"), or(property(CATEGORY).isEqualTo("b"))));
        assertEquals(new Bracket(new And(a, b)), bracketed(property(CATEGORY).isEqualTo("a"), and(property(CATEGORY).isEqualTo("b"))));
    }

    @Test
    void validationFindsBadValuesInsideBracketsAndVariablesTheBackendCannotResolve() {
        // The pattern (disk has an unclosed group and sits under Not, Bracket and Or, so the
        // walker must descend through all three to find it.
        FilterExpression badPattern = new Not(new Bracket(new Or(new StringEquals("title", "x"), new StringMatches("title", "(disk"))));

        // The exception carries the offending pattern text.
        FilterPatternException e = assertThrows(FilterPatternException.class,
                () -> badPattern.accept(new ValidationWalker(new FilterValueValidator())));
        assertEquals("(disk", e.getIllegalPattern());

        // Adding the backend validator turns the current-user variable in the assigned-to-others
        // shortcut into an error with the message shown.
        FilterConfigException backend = assertThrows(FilterConfigException.class,
                () -> Shortcuts.assignedToOthers().accept(new ValidationWalker(new FilterValueValidator(), new BackendValidator())));
        assertEquals("Variable $current_user_id cannot be used in backend processes!", backend.getMessage());
    }

    @Test
    void negatedStatementsAndVariablesSurviveXmlAndReadAsText() {
        FilterExpression expression = filter(property(TITLE).doesNotContains("disk").ignoreCase(),
                and(property(ASSIGNED_USER_ID).isEqualTo(PredefinedVariables.CURRENT_USER_ID)));

        // doesNotContains with ignoreCase builds Not around StringContainsIgnoreCase, and the
        // variable stays a symbolic argument of NumberIsEqualTo.
        assertEquals(new And(new Not(new StringContainsIgnoreCase("title", "disk")),
                new NumberIsEqualTo("assignedUserId", PredefinedVariables.CURRENT_USER_ID)), expression);
        // The variable survives XML and is printed by name in the description.
        assertEquals(expression, FilterExpressionSerializer.fromXml(FilterExpressionSerializer.toXml(expression)));
        assertEquals("and(not(title contains disk ignoring case ), assignedUserId is equals to $current_user_id)",
                TreeUtil.descriptionOf(expression));
    }

    @Test
    void propertyNamesAreCheckedForTheValueTypeOfTheStatement() {
        // assignedGroupId is accepted for a long comparison, while title with the same statement
        // type fails as an unknown property, so the check depends on the statement's value type.
        Validation.assertIsValid(new LongIsEqualTo("assignedGroupId", 5L));

        UnknownPropertyException e = assertThrows(UnknownPropertyException.class,
                () -> Validation.assertIsValid(new LongIsEqualTo("title", 5L)));
        assertEquals("title", e.getProperty());
    }
}
