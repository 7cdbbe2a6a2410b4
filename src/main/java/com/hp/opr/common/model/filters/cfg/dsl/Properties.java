/*
 * Holds one shared, typed statement builder per supported filter property, so callers choose
 * operators by the Java type of the constant, such as an int, long, date or enumeration builder.
 * Each constant fixes the property name passed to its builder's constructor, and that name is
 * stored in every expression built from it. A static map indexes a subset of the string constants
 * by name, so code that only has a property name at run time can still get the typed builder
 * through stringProperty. The map is filled once, during class initialization, and is only read
 * afterwards.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.cfg.FilterConfigException;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the collection of names for all the supported properties to which filter expressions can be built using the operators
 * with the respective arguments.
 * 
 * Use {@link Expression#filter(ExpressionBuilder)} to build a filter expression or {@link Expression#property(StatementBuilder)}
 * to access property specific operators like {@link BooleanStatementBuilder#isTrue()}
 * 
 */
public final class Properties {

    /* String statement builder */
    public static final StringStatementBuilder TITLE = new StringStatementBuilder("title");
    /**
     * Each string name is also the key used by stringProperty, because the static block registers
     * builders under getTargetProperty(), which returns exactly this string.
     */
    public static final StringStatementBuilder SUB_CATEGORY = new StringStatementBuilder("subCategory");
    public static final StringStatementBuilder CATEGORY = new StringStatementBuilder("category");
    public static final StringStatementBuilder DESCRIPTION = new StringStatementBuilder("description");
    public static final StringStatementBuilder TYPE = new StringStatementBuilder("type");
    public static final StringStatementBuilder ETI_HINT = new StringStatementBuilder("etiHint");
    public static final StringStatementBuilder RELATED_CI_HINT = new StringStatementBuilder("relatedCiHint");
    public static final StringStatementBuilder APPLICATION = new StringStatementBuilder("application");
    public static final StringStatementBuilder OBJECT = new StringStatementBuilder("object");
    public static final StringStatementBuilder KEY = new StringStatementBuilder("key");
    public static final StringStatementBuilder ORIGINAL_DATA = new StringStatementBuilder("originalData");
    /**
     * omServiceId and subComponentId are not put into s_stringProperties, so
     * stringProperty("omServiceId") throws even though the constant exists.
     */
    public static final StringStatementBuilder OM_SERVICE_ID = new StringStatementBuilder("omServiceId");
    public static final StringStatementBuilder SUB_COMPONENT_ID = new StringStatementBuilder("subComponentId");

    /* Date statement builder */
    public static final DateStatementBuilder TIME_CREATED = new DateStatementBuilder("timeCreated");
    /**
     * Date properties get a DateStatementBuilder, so they offer the date operators instead of the
     * string ones.
     */
    public static final DateStatementBuilder TIME_STATE_CHANGED = new DateStatementBuilder("timeStateChanged");
    public static final DateStatementBuilder TIME_RECEIVED = new DateStatementBuilder("timeReceived");

    /* Collection statement builder */
    public static final CollectionStatementBuilder SYMPTOMS = new CollectionStatementBuilder("symptoms");

    /* Enumeration statement builder */
    public static final EnumerationStatementBuilder<Severity> SEVERITY = new EnumerationStatementBuilder<Severity>("severity");
    /**
     * The type argument limits enumeration operators at compile time: STATE.isEqualTo accepts only
     * a LifecycleState, and isOneIn accepts only LifecycleState values.
     */
    public static final EnumerationStatementBuilder<LifecycleState> STATE = new EnumerationStatementBuilder<LifecycleState>("state");
    public static final EnumerationStatementBuilder<Priority> PRIORITY = new EnumerationStatementBuilder<Priority>("priority");

    /* Numeric property constants */
    public static final IntegerStatementBuilder DUPLICATE_COUNT = new IntegerStatementBuilder("duplicateCount");
    /**
     * assignedUserId uses the int builder and assignedGroupId the long builder, so a filter on the
     * first creates Number* expressions and a filter on the second creates LongIs* ones.
     */
    public static final IntegerStatementBuilder ASSIGNED_USER_ID = new IntegerStatementBuilder("assignedUserId");
    public static final LongStatementBuilder ASSIGNED_GROUP_ID = new LongStatementBuilder("assignedGroupId");

    /* Boolean property constants */
    public static final BooleanStatementBuilder LOG_ONLY = new BooleanStatementBuilder("logOnly");
    public static final BooleanStatementBuilder OWNED_IN_OM = new BooleanStatementBuilder("ownedInOm");
    public static final BooleanStatementBuilder HAS_ANNOTATIONS = new BooleanStatementBuilder("hasAnnotations");
    public static final BooleanStatementBuilder CONTROL_TRANSFERRED = new BooleanStatementBuilder("controlTransferred");

    /**
     * The name contains a dot and is passed to the builder unchanged, like userAction.status and
     * autoAction.status below.
     */
    public static final UuidStatementBuilder ETI_VALUE_ID = new UuidStatementBuilder("eti.valueId");

    /* Complex property constants - entities */
    public static final ReferenceStatementBuilder CAUSE = new ReferenceStatementBuilder("cause");
    /**
     * relatedCi and node share one builder type but are separate constants, each bound to its own
     * name.
     */
    public static final CiRefStatementBuilder RELATED_CI = new CiRefStatementBuilder("relatedCi");
    public static final CiRefStatementBuilder NODE = new CiRefStatementBuilder("node");
    public static final BooleanStatementBuilder RECEIVED_ON_CI_DOWNTIME = new BooleanStatementBuilder("receivedOnCiDowntime");

    public static final ReferenceStatementBuilder USER_ACTION = new ReferenceStatementBuilder("userAction");
    /**
     * USER_ACTION and USER_ACTION_STATUS are separate builders: the reference one offers isNull on
     * userAction, while this one compares the status against EventActionFlag values.
     */
    public static final EnumerationStatementBuilder<EventActionFlag> USER_ACTION_STATUS = new EnumerationStatementBuilder<EventActionFlag>(
            "userAction.status");

    public static final ReferenceStatementBuilder AUTO_ACTION = new ReferenceStatementBuilder("autoAction");
    public static final EnumerationStatementBuilder<EventActionFlag> AUTO_ACTION_STATUS = new EnumerationStatementBuilder<EventActionFlag>(
            "autoAction.status");

    /**
     * HashMap lookups are case-sensitive, so "Title" does not find the "title" builder.
     */
    private static final Map<String, StringStatementBuilder> s_stringProperties = new HashMap<String, StringStatementBuilder>();
    static {
        // This static block runs after the constant fields above are initialized, because Java
        // runs static initializers in text order. If the map and block were placed before the
        // constants, null builders would be dereferenced here.
        s_stringProperties.put(TITLE.getTargetProperty(), TITLE);
        s_stringProperties.put(SUB_CATEGORY.getTargetProperty(), SUB_CATEGORY);
        s_stringProperties.put(CATEGORY.getTargetProperty(), CATEGORY);
        s_stringProperties.put(DESCRIPTION.getTargetProperty(), DESCRIPTION);
        s_stringProperties.put(TYPE.getTargetProperty(), TYPE);
        s_stringProperties.put(ETI_HINT.getTargetProperty(), ETI_HINT);
        s_stringProperties.put(RELATED_CI_HINT.getTargetProperty(), RELATED_CI_HINT);
        s_stringProperties.put(APPLICATION.getTargetProperty(), APPLICATION);
        s_stringProperties.put(OBJECT.getTargetProperty(), OBJECT);
        s_stringProperties.put(KEY.getTargetProperty(), KEY);
        // Eleven of the thirteen string constants are registered; a duplicate name would quietly
        // replace the earlier entry.
        s_stringProperties.put(ORIGINAL_DATA.getTargetProperty(), ORIGINAL_DATA);
    }

    /**
     * Allows access to a string property statement builder for even properties that are not known at the compile time.
     * 
     * @param propertyName the name of the string property
     * @return the builder of the string property statements
     */
    public static StringStatementBuilder stringProperty(String propertyName) {
        // A null propertyName also finds nothing in the HashMap and ends in the exception below.
        StringStatementBuilder statementBuilder = s_stringProperties.get(propertyName);
        if (statementBuilder == null) {
            // Unknown names fail at once with FilterConfigException, naming the property, rather
            // than producing a builder for an unsupported field.
            throw new FilterConfigException("Cannot create filter for unknown property: " + propertyName);
        }
        // The returned builder is the shared constant itself, so stringProperty("title") and TITLE
        // are the same object.
        return statementBuilder;
    }

    /**
     * The private constructor stops instantiation; all access is through the static constants and
     * stringProperty.
     */
    private Properties() {
    }
}
