/*
 * Tests how event filters built with FilterBy behave and how they pass between forms: to a stored
 * XML expression and back, from legacy named configurations by migration, to and from the UI's
 * blaze statement form, and into Hibernate criteria. The shared fixtures are four events that
 * differ in title, severity, lifecycle state and assigned user, and most tests check which of them
 * a filter accepts.
 */
package com.hp.opr.common.model.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.blaze.BlazeFilterConfiguration;
import com.hp.opr.common.model.filters.blaze.BlazeOperator;
import com.hp.opr.common.model.filters.blaze.BlazeStatement;
import com.hp.opr.common.model.filters.blaze.ConvertUtil;
import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterExpressionSerializer;
import com.hp.opr.common.model.filters.cfg.FilterTranslationException;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.filters.cfg.TreeUtil;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
import com.hp.opr.common.model.filters.cfg.dsl.Shortcuts;
import com.hp.opr.common.model.filters.cfg.string.StringContains;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.filters.cfg.validation.UnknownPropertyException;
import com.hp.opr.common.model.filters.cfg.validation.Validation;
import com.hp.opr.common.model.filters.hql.FilterConverter;
import com.hp.opr.common.model.filters.string.StringFilterSetting;
import com.hp.opr.common.model.filters.string.StringFilterType;

import java.util.HashMap;
import java.util.UUID;

import org.hibernate.impl.CriteriaImpl;
import org.junit.jupiter.api.Test;

class EventFilterTest {

    /**
     * The last argument is the assigned user id; the variable test relies on 7 and 8, the other
     * events use -1.
     */
    private static final Event DISK_CRITICAL = event("disk full", Severity.CRITICAL, LifecycleState.OPEN, 7);
    private static final Event CPU_CRITICAL = event("cpu busy", Severity.CRITICAL, LifecycleState.OPEN, 8);
    private static final Event DISK_WARNING = event("disk full", Severity.WARNING, LifecycleState.OPEN, -1);
    private static final Event DISK_CLOSED = event("disk full", Severity.CRITICAL, LifecycleState.CLOSED, -1);

    private static Event event(String title, Severity severity, LifecycleState state, int assignedUser) {
        Event event = new Event(UUID.randomUUID(), 1L);
        event.setTitle(title);
        event.setSeverity(severity);
        event.setState(state);
        event.setAssignedUserId(assignedUser);
        return event;
    }

    /**
     * Accepts events whose severity is CRITICAL or MAJOR and whose title contains disk.
     */
    private static ExtensibleFilter criticalDisks() {
        return FilterBy.where(FilterBy.severity().is().oneOf(Severity.CRITICAL, Severity.MAJOR))
                .and(FilterBy.title().does().contain("disk"));
    }

    /**
     * CPU_CRITICAL fails on the title and DISK_WARNING on the severity, so a filter passing this
     * keeps both conditions.
     */
    private static void assertMatchesOnlyTheCriticalDisk(Filter filter) {
        assertTrue(filter.matches(DISK_CRITICAL));
        assertFalse(filter.matches(CPU_CRITICAL));
        assertFalse(filter.matches(DISK_WARNING));
    }

    /** A filter built in code and the same filter stored as an XML expression match the same events. */
    @Test
    void filterBuiltInCodeAndFromItsStoredExpressionMatchTheSameEvents() {
        Filter built = criticalDisks();

        // The filter becomes an expression, is written as XML and read back, and the stored copy
        // must still validate.
        String xml = FilterExpressionSerializer.toXml(FilterUtil.asExpression(built));
        FilterExpression stored = FilterExpressionSerializer.fromXml(xml);
        Validation.assertIsValid(stored);

        assertMatchesOnlyTheCriticalDisk(built);
        // Rebuilt with null for the resolver and the last argument; the expression holds no
        // variables.
        assertMatchesOnlyTheCriticalDisk(FilterUtil.definedBy(stored, null, null));
        // The description lists MAJOR before CRITICAL, although the builder received them the
        // other way round.
        assertEquals("and(severity is one in [MAJOR, CRITICAL], title contains disk)", TreeUtil.descriptionOf(stored));
        // A statement on a property events do not have fails validation, and the exception names
        // that property.
        UnknownPropertyException e = assertThrows(UnknownPropertyException.class,
                () -> Validation.assertIsValid(new StringEquals("headline", "disk")));
        assertEquals("headline", e.getProperty());
    }

    @Test
    void aNegatedIgnoreCaseEqualityWithNoValueMatchesWhereThePositiveOneDoesNot() {
        // The event's title is empty.
        Event untitled = event("", Severity.MINOR, LifecycleState.OPEN, -1);
        // equalToIgnoreCase with null matches the empty title, and its negation rejects that event
        // while accepting a titled one.
        assertTrue(FilterBy.title().does().equalToIgnoreCase(null).matches(untitled));
        assertFalse(FilterBy.title().doesNot().equalToIgnoreCase(null).matches(untitled));
        assertTrue(FilterBy.title().doesNot().equalToIgnoreCase(null).matches(DISK_CRITICAL));
    }

    @Test
    void variablesOfAStoredExpressionNeedAResolver() {
        // Resolves every variable to the value 7.
        VariableResolver currentUserIs7 = new VariableResolver() {
            @Override
            public <T> T resolve(Argument<T> argument, Class<T> type) {
                return type.cast(7);
            }
        };
        // With the variable resolved to 7, only DISK_CRITICAL, assigned to user 7, matches;
        // CPU_CRITICAL has 8.
        Filter assignedToMe = FilterUtil.definedBy(Shortcuts.assignedToMe(), currentUserIs7, null);

        assertTrue(assignedToMe.matches(DISK_CRITICAL));
        assertFalse(assignedToMe.matches(CPU_CRITICAL));
        // Without a resolver the variable cannot be translated and building the filter fails.
        assertThrows(FilterTranslationException.class, () -> FilterUtil.definedBy(Shortcuts.assignedToMe(), null, null));
    }

    @Test
    void legacyConfigurationsMigrateWithTheirPurposeAndCriteria() {
        NamedFilterConfiguration legacy = new NamedFilterConfiguration("critical disks");
        legacy.setSeverities(Severity.CRITICAL, Severity.MAJOR);
        legacy.addStringFilter("title", new StringFilterSetting(true, StringFilterType.CONTAINS, "disk"));
        // The auto-assignment owner id makes the migrated configuration's purpose AUTO_ASSIGNMENT.
        legacy.setOwnersUserId(NamedFilterConfiguration.AUTO_ASSIGNMENT_USER_ID);

        FilterConfiguration migrated = MigrationUtil.migrate(legacy);
        Filter filter = FilterUtil.definedBy(migrated, null);

        assertEquals(Purpose.AUTO_ASSIGNMENT, migrated.getPurpose());
        assertMatchesOnlyTheCriticalDisk(filter);
        // No lifecycle state was set on the legacy configuration, yet the migrated filter rejects
        // a closed event.
        assertFalse(filter.matches(DISK_CLOSED));

        // Owner 0 together with the CLOSED state migrates to HISTORY_BROWSER, whose filter accepts
        // the closed event and rejects the open one.
        legacy.setOwnersUserId(0L);
        legacy.setLifecycleStates(LifecycleState.CLOSED);
        FilterConfiguration history = MigrationUtil.migrate(legacy);
        assertEquals(Purpose.HISTORY_BROWSER, history.getPurpose());
        assertTrue(FilterUtil.definedBy(history, null).matches(DISK_CLOSED));
        assertFalse(FilterUtil.definedBy(history, null).matches(DISK_CRITICAL));

        // The relationship settings ask for events with no parent and with children; closedCause
        // gets a symptom and so has a child, while DISK_CLOSED has none.
        legacy.setParents(new ParentRelationshipFilterType[] {ParentRelationshipFilterType.HAS_NO_PARENTS});
        legacy.setChildren(new ChildRelationshipFilterType[] {ChildRelationshipFilterType.HAS_CHILDREN});
        Event closedCause = event("disk full", Severity.CRITICAL, LifecycleState.CLOSED, -1);
        closedCause.getSymptoms().add(new EventReference(DISK_WARNING));
        // The legacy filter is built directly, with null as the first argument and standard output
        // as the second.
        Filter causes = legacy.buildFilterForMigration(null, System.out);
        assertTrue(causes.matches(closedCause));
        assertFalse(causes.matches(DISK_CLOSED));
    }

    @Test
    void uiFiltersConvertBothWaysAndAnUnknownPropertyIsReportedInWords() throws Exception {
        FilterConfiguration cfg = new FilterConfiguration("critical disks", "", 5L, Purpose.ACTIVE_BROWSER,
                FilterUtil.asExpression(criticalDisks()));

        // Converting to the blaze form and back with the same owner id keeps the id and the
        // expression.
        FilterConfiguration back = ConvertUtil.fromBlazeConfiguration(ConvertUtil.fromConfiguration(cfg), 5L);
        assertEquals(cfg.getId(), back.getId());
        assertEquals(cfg.getExpression(), back.getExpression());

        BlazeStatement disk = new BlazeStatement("title", "contains", "disk", "string");
        BlazeStatement full = new BlazeStatement("title", "contains", "full", "string");
        BlazeStatement headline = new BlazeStatement("headline", "contains", "disk", "string");
        // Three operands of one blaze and become right-nested binary Ands, and the unknown
        // headline property passes this expression-only conversion.
        assertEquals(new And(new StringContains("title", "disk"), new And(new StringContains("title", "full"),
                new StringContains("headline", "disk"))), ConvertUtil.fromBlazeExpression(new BlazeOperator("and", disk, full, headline)));
        // Converting a whole blaze configuration checks the properties and fails with a
        // localizable exception whose message names headline.
        LocalizeableFilterException e = assertThrows(LocalizeableFilterException.class,
                () -> ConvertUtil.fromBlazeConfiguration(new BlazeFilterConfiguration("n", "", "ACTIVE_BROWSER",
                        new HashMap<String, String>(), null, -1, new BlazeOperator("and", disk, headline))));
        assertEquals("Event property headline does not exist!", e.getMessage());
    }

    @Test
    void filtersBecomeHibernateCriteria() {
        // Every configure call below adds its restrictions to this one criteria object, and its
        // toString lists them in order.
        CriteriaImpl criteria = new CriteriaImpl(Event.class.getName(), null);

        FilterConverter.basedOn(FilterBy.where(FilterBy.severity().is().oneOf(Severity.CRITICAL))
                .or(FilterBy.title().doesNot().contain("disk"))).configure(criteria);
        FilterConverter.basedOn(FilterBy.relatedCi().isSameAs(new ConfigurationItemReference("ci-A", "host"))).configure(criteria);
        FilterConverter.basedOn(FilterBy.node().hasType("host")).configure(criteria);
        // Anded with all(), only the state clause reaches the criteria.
        FilterConverter.basedOn(FilterBy.where(FilterBy.state().is().oneOf(LifecycleState.OPEN)).and(FilterBy.all())).configure(criteria);
        // Ored with all(), the title clause adds nothing; the expected string has four parts for
        // five calls.
        FilterConverter.basedOn(FilterBy.where(FilterBy.title().does().contain("cpu")).or(FilterBy.all())).configure(criteria);

        assertEquals("CriteriaImpl(" + Event.class.getName() + ":this[][severity in (CRITICAL) or not title like %disk%, relatedCi.id=ci-A, node.type=host, state in (OPEN)])",
                criteria.toString());
    }
}
