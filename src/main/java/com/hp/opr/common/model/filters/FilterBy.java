/*
 * Registers one filter builder per filterable event property, grouped by value kind, and hands the
 * builders out either through fixed static accessors or by property name. A static block runs at
 * class load and fills ten maps from the single shared PropertyFilterBuilder, so the maps and most
 * named accessors hand out builders obtained from that one instance, while where() gives each
 * caller a fresh one. The name-based methods come in pairs: a *PropertyExists method that only
 * tests membership, and a *Property getter that throws IllegalArgumentException for unknown names.
 * The maps are private and are only written in the static block, so every lookup reads data fixed
 * at class load.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.builders.BooleanFilterBuilder;
import com.hp.opr.common.model.filters.builders.BooleanPropertyFilterBuilder;
import com.hp.opr.common.model.filters.builders.EnumFilterBuilder;
import com.hp.opr.common.model.filters.builders.PropertyFilterBuilder;
import com.hp.opr.common.model.filters.builders.ResolutionHintsFilterBuilder;
import com.hp.opr.common.model.filters.builders.UuidFilterBuilder;
import com.hp.opr.common.model.filters.ca.CustomAttributeFilterBuilder;
import com.hp.opr.common.model.filters.ciref.CiRefFilterBuilder;
import com.hp.opr.common.model.filters.collection.CollectionFilterBuilder;
import com.hp.opr.common.model.filters.date.TimeFilterBuilder;
import com.hp.opr.common.model.filters.logic.Any;
import com.hp.opr.common.model.filters.logic.LogicalOperatorBuilder;
import com.hp.opr.common.model.filters.longint.LongFilterBuilder;
import com.hp.opr.common.model.filters.number.NumberFilterBuilder;
import com.hp.opr.common.model.filters.obj.ReferenceFilterBuilder;
import com.hp.opr.common.model.filters.string.StringFilterBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Final with a private constructor, so only the static methods are usable and no instances exist.
 */
public final class FilterBy {
    public static final String CA_PREFIX = "ca_";
    /**
     * Shared by the static block and the accessors through propertyFilterBuilder(). It must stay
     * declared above the static block: Java runs static initializers in text order, so moving it
     * below would leave it null while the maps are filled and fail class loading.
     */
    private static final PropertyFilterBuilder s_propertyFilterBuilder = new PropertyFilterBuilder();

    /**
     * Created at its declaration, unlike the other maps, which the static block creates; either
     * way each map exists before the first put into it.
     */
    private static final Map<String, StringFilterBuilder> s_stringFilterBuilders = new HashMap<String, StringFilterBuilder>();
    private static final Map<String, TimeFilterBuilder> s_timeFilterBuilders;
    private static final Map<String, NumberFilterBuilder> s_numberFilterBuilders;
    private static final Map<String, LongFilterBuilder> s_longFilterBuilders;
    private static final Map<String, BooleanFilterBuilder> s_booleanFilterBuilders;
    private static final Map<String, UuidFilterBuilder> s_uuidFilterBuilders;
    private static final Map<String, CollectionFilterBuilder> s_collectionFilterBuilders;
    private static final Map<String, ReferenceFilterBuilder> s_referenceFilterBuilders;
    private static final Map<String, CiRefFilterBuilder> s_ciReferenceFilterBuilders;
    private static final Map<String, EnumFilterBuilder<? extends Enum<?>>> s_enumFilterBuilders;

    static {
        // Keys are the property names callers pass to stringProperty and stringPropertyExists.
        // They are matched as whole strings, so a dotted key such as "ciResolutionInfo.status" is
        // one entry, not a path that gets split. Putting the same key twice would silently keep
        // only the later builder.
        FilterBy.s_stringFilterBuilders.put("title", propertyFilterBuilder().title());
        FilterBy.s_stringFilterBuilders.put("subCategory", propertyFilterBuilder().subCategory());
        FilterBy.s_stringFilterBuilders.put("category", propertyFilterBuilder().category());
        FilterBy.s_stringFilterBuilders.put("description", propertyFilterBuilder().description());
        FilterBy.s_stringFilterBuilders.put("type", propertyFilterBuilder().type());
        FilterBy.s_stringFilterBuilders.put("relatedCiHint", propertyFilterBuilder().relatedCiHint());
        FilterBy.s_stringFilterBuilders.put("application", propertyFilterBuilder().application());
        FilterBy.s_stringFilterBuilders.put("object", propertyFilterBuilder().object());
        FilterBy.s_stringFilterBuilders.put("key", propertyFilterBuilder().key());
        FilterBy.s_stringFilterBuilders.put("originalData", propertyFilterBuilder().originalData());
        FilterBy.s_stringFilterBuilders.put("solution", propertyFilterBuilder().solution());
        FilterBy.s_stringFilterBuilders.put("omServiceId", propertyFilterBuilder().omServiceId());
        FilterBy.s_stringFilterBuilders.put("subComponentId", propertyFilterBuilder().subComponentId());
        FilterBy.s_stringFilterBuilders.put("eti.valueId", propertyFilterBuilder().etiValueId());
        // The key "eti.indicatorId" maps to the builder from etiId(), so here the lookup name and
        // the builder method name differ.
        FilterBy.s_stringFilterBuilders.put("eti.indicatorId", propertyFilterBuilder().etiId());
        FilterBy.s_stringFilterBuilders.put("etiHint", propertyFilterBuilder().etiHint());
        FilterBy.s_stringFilterBuilders.put("ciResolutionInfo.status", propertyFilterBuilder().ciResolutionStatus());
        FilterBy.s_stringFilterBuilders.put("controlTransferredTo.externalId",
                propertyFilterBuilder().controlTransferredToExternalId());

        // Time, UUID, collection, number, long, boolean, reference and CI reference names each get
        // their own map, so a name resolves only through the accessor of its own value kind.
        s_timeFilterBuilders = new HashMap<>();
        FilterBy.s_timeFilterBuilders.put("timeCreated", propertyFilterBuilder().timeCreated());
        FilterBy.s_timeFilterBuilders.put("timeStateChanged", propertyFilterBuilder().timeStateChanged());
        FilterBy.s_timeFilterBuilders.put("timeReceived", propertyFilterBuilder().timeReceived());

        s_uuidFilterBuilders = new HashMap<>();
        FilterBy.s_uuidFilterBuilders.put("id", propertyFilterBuilder().id());

        s_collectionFilterBuilders = new HashMap<>();
        FilterBy.s_collectionFilterBuilders.put("symptoms", propertyFilterBuilder().symptoms());

        s_numberFilterBuilders = new HashMap<>();
        FilterBy.s_numberFilterBuilders.put("duplicateCount", propertyFilterBuilder().duplicateCount());
        FilterBy.s_numberFilterBuilders.put("assignedUserId", propertyFilterBuilder().assignedUserId());
        FilterBy.s_numberFilterBuilders.put("ciResolutionInfo.qualityMetric",
                propertyFilterBuilder().ciResolutionQualityMetric());

        s_longFilterBuilders = new HashMap<>();
        FilterBy.s_longFilterBuilders.put("assignedGroupId", propertyFilterBuilder().assignedGroupId());

        s_booleanFilterBuilders = new HashMap<>();
        FilterBy.s_booleanFilterBuilders.put("logOnly", propertyFilterBuilder().logOnly());
        FilterBy.s_booleanFilterBuilders.put("ownedInOm", propertyFilterBuilder().ownedInOm());
        FilterBy.s_booleanFilterBuilders.put("receivedOnCiDowntime", propertyFilterBuilder().receivedOnCiDowntime());
        FilterBy.s_booleanFilterBuilders.put("hasAnnotations", propertyFilterBuilder().hasAnnotations());
        FilterBy.s_booleanFilterBuilders.put("controlTransferred", propertyFilterBuilder().controlTransferred());

        s_referenceFilterBuilders = new HashMap<>();
        FilterBy.s_referenceFilterBuilders.put("cause", propertyFilterBuilder().cause());
        FilterBy.s_referenceFilterBuilders.put("userAction", propertyFilterBuilder().userAction());
        FilterBy.s_referenceFilterBuilders.put("autoAction", propertyFilterBuilder().autoAction());
        FilterBy.s_referenceFilterBuilders.put("controlTransferredTo", propertyFilterBuilder().controlTransferredTo());

        s_ciReferenceFilterBuilders = new HashMap<>();
        FilterBy.s_ciReferenceFilterBuilders.put("relatedCi", propertyFilterBuilder().relatedCi());
        FilterBy.s_ciReferenceFilterBuilders.put("node", propertyFilterBuilder().node());
        FilterBy.s_ciReferenceFilterBuilders.put("sourceCi", propertyFilterBuilder().sourceCi());

        // Taken into typed locals first so each builder keeps its enum type parameter; the map's
        // wildcard value type then accepts all five, including the two EventActionFlag builders
        // for userAction and autoAction status.
        final EnumFilterBuilder<Severity> severityFilterBuilder = propertyFilterBuilder().severity();
        final EnumFilterBuilder<LifecycleState> lifecycleStateFilterBuilder = propertyFilterBuilder().state();
        final EnumFilterBuilder<Priority> priorityFilterBuilder = propertyFilterBuilder().priority();
        final EnumFilterBuilder<EventActionFlag> autoActionStatusFilterBuilder = propertyFilterBuilder().autoActionStatus();
        final EnumFilterBuilder<EventActionFlag> userActionStatusFilterBuilder = propertyFilterBuilder().userActionStatus();
        s_enumFilterBuilders = new HashMap<>();
        FilterBy.s_enumFilterBuilders.put("severity", severityFilterBuilder);
        FilterBy.s_enumFilterBuilders.put("priority", priorityFilterBuilder);
        FilterBy.s_enumFilterBuilders.put("state", lifecycleStateFilterBuilder);
        FilterBy.s_enumFilterBuilders.put("userAction.status", userActionStatusFilterBuilder);
        FilterBy.s_enumFilterBuilders.put("autoAction.status", autoActionStatusFilterBuilder);

    }

    private FilterBy() {
    }

    /**
     * Unlike the named accessors, this returns a new PropertyFilterBuilder on every call rather
     * than the shared one.
     */
    public static PropertyFilterBuilder where() {
        return new PropertyFilterBuilder();
    }

    /**
     * Starts from an already built filter instead of a property, handing it to a new
     * LogicalOperatorBuilder.
     */
    public static LogicalOperatorBuilder where(final Filter filter) {
        return new LogicalOperatorBuilder(filter);
    }

    /**
     * Returns a new Any on each call, typed as ExtensibleFilter.
     */
    public static ExtensibleFilter all() {
        return new Any();
    }

    /**
     * Returns the builder registered under "description" in the static block, the same object on
     * every call. Accessors that call propertyFilterBuilder() directly, such as etiHint below,
     * instead get whatever the shared builder hands out on that call.
     */
    public static StringFilterBuilder description() {
        return s_stringFilterBuilders.get("description");
    }

    public static StringFilterBuilder relatedCiHint() {
        return s_stringFilterBuilders.get("relatedCiHint");
    }

    public static StringFilterBuilder application() {
        return s_stringFilterBuilders.get("application");
    }

    public static StringFilterBuilder object() {
        return s_stringFilterBuilders.get("object");
    }

    public static StringFilterBuilder key() {
        return s_stringFilterBuilders.get("key");
    }

    public static StringFilterBuilder originalData() {
        return s_stringFilterBuilders.get("originalData");
    }

    public static StringFilterBuilder type() {
        return s_stringFilterBuilders.get("type");
    }

    public static StringFilterBuilder category() {
        return s_stringFilterBuilders.get("category");
    }

    public static StringFilterBuilder subCategory() {
        return s_stringFilterBuilders.get("subCategory");
    }

    public static StringFilterBuilder title() {
        return s_stringFilterBuilders.get("title");
    }

    /**
     * Goes straight to the shared builder instead of the map entry registered under "etiHint", so
     * the result need not be the same object that stringProperty("etiHint") returns.
     */
    public static StringFilterBuilder etiHint() {
        return propertyFilterBuilder().etiHint();
    }

    public static StringFilterBuilder etiValueId() {
        return propertyFilterBuilder().etiValueId();
    }

    public static NumberFilterBuilder assignedUserId() {
        return s_numberFilterBuilders.get("assignedUserId");
    }

    public static LongFilterBuilder assignedGroupId() {
        return s_longFilterBuilders.get("assignedGroupId");
    }

    /**
     * The priority, severity, state, time, cause, relatedCi and node accessors likewise bypass
     * their maps and ask the shared builder directly.
     */
    public static EnumFilterBuilder<Priority> priority() {
        return propertyFilterBuilder().priority();
    }

    public static NumberFilterBuilder duplicateCount() {
        return s_numberFilterBuilders.get("duplicateCount");
    }

    public static CiRefFilterBuilder relatedCi() {
        return propertyFilterBuilder().relatedCi();
    }

    public static CiRefFilterBuilder node() {
        return propertyFilterBuilder().node();
    }

    public static StringFilterBuilder solution() {
        return s_stringFilterBuilders.get("solution");
    }

    public static StringFilterBuilder omServiceId() {
        return s_stringFilterBuilders.get("omServiceId");
    }

    public static StringFilterBuilder subComponentId() {
        return s_stringFilterBuilders.get("subComponentId");
    }

    /**
     * Has no name-based counterpart, since no map holds a ResolutionHintsFilterBuilder.
     */
    public static ResolutionHintsFilterBuilder nodeHints() {
        return propertyFilterBuilder().nodeHints();
    }

    public static ReferenceFilterBuilder cause() {
        return propertyFilterBuilder().cause();
    }

    public static EnumFilterBuilder<Severity> severity() {
        return propertyFilterBuilder().severity();
    }

    public static EnumFilterBuilder<LifecycleState> state() {
        return propertyFilterBuilder().state();
    }

    public static TimeFilterBuilder timeReceived() {
        return propertyFilterBuilder().timeReceived();
    }

    public static TimeFilterBuilder timeCreated() {
        return propertyFilterBuilder().timeCreated();
    }

    public static TimeFilterBuilder timeStateChanged() {
        return propertyFilterBuilder().timeStateChanged();
    }

    public static NumberFilterBuilder ciResolutionQualityMetric() {
        return s_numberFilterBuilders.get("ciResolutionInfo.qualityMetric");
    }

    public static StringFilterBuilder ciResolutionStatus() {
        return s_stringFilterBuilders.get("ciResolutionInfo.status");
    }

    public static StringFilterBuilder controlTransferredToExternalId() {
        return s_stringFilterBuilders.get("controlTransferredTo.externalId");
    }

    /**
     * The attribute name is passed through unchanged; custom attributes are in no map, so the
     * name-based lookups cannot reach them.
     */
    public static CustomAttributeFilterBuilder customAttribute(final String caName) {
        return propertyFilterBuilder().customAttribute(caName);
    }

    /**
     * eventHas, eventHasNo, eventIs and eventIsNot all delegate to the shared builder. None of
     * them is in the boolean map, which holds per-property builders such as "logOnly".
     */
    public static BooleanPropertyFilterBuilder eventHas() {
        return propertyFilterBuilder().eventHas();
    }

    public static BooleanPropertyFilterBuilder eventHasNo() {
        return propertyFilterBuilder().eventHasNo();
    }

    public static BooleanPropertyFilterBuilder eventIs() {
        return propertyFilterBuilder().eventIs();
    }

    public static BooleanPropertyFilterBuilder eventIsNot() {
        return propertyFilterBuilder().eventIsNot();
    }

    /**
     * Membership is checked before get, so an unknown name fails with an IllegalArgumentException
     * naming the property instead of returning null; a null name is not a key either and fails the
     * same way. For example, stringProperty("title") returns the builder registered from title(),
     * while stringProperty("timeCreated") throws because that name is only in the time map.
     */
    public static StringFilterBuilder stringProperty(final String propertyName) {
        if (!s_stringFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for string property with name: " + propertyName);
        }
        return s_stringFilterBuilders.get(propertyName);
    }

    /**
     * Lets callers test a name without catching the exception. The same map backs both methods, so
     * true here means stringProperty succeeds for that name.
     */
    public static boolean stringPropertyExists(final String propertyName) {
        return s_stringFilterBuilders.containsKey(propertyName);
    }

    public static TimeFilterBuilder timeProperty(final String propertyName) {
        if (!s_timeFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for time property with name: " + propertyName);
        }
        return s_timeFilterBuilders.get(propertyName);
    }

    public static boolean timePropertyExists(final String propertyName) {
        return s_timeFilterBuilders.containsKey(propertyName);
    }

    public static UuidFilterBuilder uuidProperty(final String propertyName) {
        if (!s_uuidFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for uuid property with name: " + propertyName);
        }

        return s_uuidFilterBuilders.get(propertyName);
    }

    public static boolean uuidPropertyExists(final String propertyName) {
        return s_uuidFilterBuilders.containsKey(propertyName);
    }

    public static CollectionFilterBuilder collectionProperty(final String propertyName) {
        if (!s_collectionFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for collection property with name: " + propertyName);
        }

        return s_collectionFilterBuilders.get(propertyName);
    }

    public static boolean collectionPropertyExists(final String propertyName) {
        return s_collectionFilterBuilders.containsKey(propertyName);
    }

    public static NumberFilterBuilder numberProperty(final String propertyName) {
        if (!s_numberFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for number property with name: " + propertyName);
        }

        return s_numberFilterBuilders.get(propertyName);
    }

    public static boolean numberPropertyExists(final String propertyName) {
        return s_numberFilterBuilders.containsKey(propertyName);
    }

    /**
     * Only "assignedGroupId" is registered here. "assignedUserId" is in the number map, so
     * longProperty("assignedUserId") throws while numberProperty("assignedUserId") succeeds.
     */
    public static LongFilterBuilder longProperty(final String propertyName) {
        if (!s_longFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for number property with name: " + propertyName);
        }

        return s_longFilterBuilders.get(propertyName);
    }

    public static boolean longPropertyExists(final String propertyName) {
        return s_longFilterBuilders.containsKey(propertyName);
    }

    public static ReferenceFilterBuilder referenceProperty(final String propertyName) {
        if (!s_referenceFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for reference property with name: " + propertyName);
        }

        return s_referenceFilterBuilders.get(propertyName);
    }

    public static boolean referencePropertyExists(final String propertyName) {
        return s_referenceFilterBuilders.containsKey(propertyName);
    }

    /**
     * Kept apart from the reference map: "relatedCi", "node" and "sourceCi" resolve here, while
     * "cause" or "controlTransferredTo" resolve only through referenceProperty.
     */
    public static CiRefFilterBuilder ciReferenceProperty(final String propertyName) {
        if (!s_ciReferenceFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for reference property with name: " + propertyName);
        }

        return s_ciReferenceFilterBuilders.get(propertyName);
    }

    public static boolean ciReferencePropertyExists(final String propertyName) {
        return s_ciReferenceFilterBuilders.containsKey(propertyName);
    }

    /**
     * Accepts the five registered names such as "hasAnnotations"; the eventHas and eventIs family
     * cannot be reached through this lookup.
     */
    public static BooleanFilterBuilder booleanProperty(final String propertyName) {
        if (!s_booleanFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for boolean property with name: " + propertyName);
        }

        return s_booleanFilterBuilders.get(propertyName);
    }

    public static boolean booleanPropertyExists(final String propertyName) {
        return s_booleanFilterBuilders.containsKey(propertyName);
    }

    /**
     * typeEnforcer serves only to fix T for the compiler. The double cast through the raw type is
     * unchecked, so nothing at runtime ties T to the enum of the stored builder, and the caller
     * picks T, for example a Severity constant when asking for "severity".
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T extends Enum<T>> EnumFilterBuilder<T> enumProperty(final String propertyName, final T typeEnforcer) {
        if (!s_enumFilterBuilders.containsKey(propertyName)) {
            throw new IllegalArgumentException("Cannot filter for string property with name: " + propertyName);
        }
        return (EnumFilterBuilder<T>) (EnumFilterBuilder) s_enumFilterBuilders.get(propertyName);
    }

    public static boolean enumPropertyExists(final String propertyName) {
        return s_enumFilterBuilders.containsKey(propertyName);
    }

    /**
     * Single access point to the shared instance, used while the maps are filled and by the
     * delegating accessors.
     */
    private static PropertyFilterBuilder propertyFilterBuilder() {
        return s_propertyFilterBuilder;
    }

}
