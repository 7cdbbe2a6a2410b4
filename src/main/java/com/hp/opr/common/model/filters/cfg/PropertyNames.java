/*
 * Holds the string keys that filter configuration uses to name event properties, as public
 * constants shared by any code that builds or reads filters; the class keeps no state and cannot
 * be instantiated.
 */
package com.hp.opr.common.model.filters.cfg;

public final class PropertyNames {

    /**
     * The private constructor, together with the final class, means the constants are reached only
     * statically.
     */
    private PropertyNames() {
    }

    /**
     * Each value is the exact text that is compared, so renaming a constant is harmless but
     * changing its string changes which property is addressed wherever it is used.
     */
    public static final String CATEGORY = "category";
    public static final String PRIORITY = "priority";
    public static final String SUB_CATEGORY = "subCategory";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String APPLICATION = "application";
    public static final String DESCRIPTION = "description";
    public static final String OBJECT = "object";
    public static final String KEY = "key";
    public static final String SOLUTION = "solution";
    public static final String OM_SERVICE_ID = "omServiceId";
    public static final String SUB_COMPONENT_ID = "subComponentId";
    public static final String ID = "id";

    public static final String ORIGINAL_DATA = "originalData";
    public static final String ANNOTATIONS = "annotations";
    public static final String SYMPTOMS = "symptoms";
    public static final String CAUSE = "cause";
    public static final String DUPLICATE_COUNT = "duplicateCount";
    public static final String RELATED_CI = "relatedCi";
    public static final String RELATED_CI_HINT = "relatedCiHint";
    public static final String NODE = "node";
    public static final String NODE_HINTS = "nodeHints";
    public static final String ETI_HINT = "etiHint";
    public static final String SOURCE_CI = "sourceCi";
    public static final String TIME_CREATED = "timeCreated";
    public static final String TIME_STATE_CHANGED = "timeStateChanged";
    public static final String TIME_RECEIVED = "timeReceived";
    public static final String ASSIGNED_USER_ID = "assignedUserId";
    public static final String ASSIGNED_GROUP_ID = "assignedGroupId";
    public static final String SEVERITY = "severity";
    public static final String STATE = "state";
    public static final String LOG_ONLY = "logOnly";
    public static final String OWNED_IN_OM = "ownedInOm";
    public static final String RECEIVED_ON_CI_DOWNTIME = "receivedOnCiDowntime";
    public static final String HAS_ANNOTATIONS = "hasAnnotations";
    public static final String CONTROL_TRANSFERRED = "controlTransferred";
    public static final String CONTROL_TRANSFERRED_TO = "controlTransferredTo";
    public static final String USER_ACTION = "userAction";
    public static final String AUTO_ACTION = "autoAction";
    /**
     * Dotted values name a field inside another value: the part before the dot is the containing
     * value and the part after is the field, so eti.valueId is valueId within eti.
     */
    public static final String ETI_ID = "eti.indicatorId";
    public static final String ETI_VALUE_ID = "eti.valueId";
    public static final String CI_RESOLUTION_QUALITY_METRIC = "ciResolutionInfo.qualityMetric";
    public static final String CI_RESOLUTION_STATUS = "ciResolutionInfo.status";
    /**
     * Extends CONTROL_TRANSFERRED_TO with its externalId field, the same way USER_ACTION_STATUS
     * and AUTO_ACTION_STATUS extend USER_ACTION and AUTO_ACTION.
     */
    public static final String CONTROL_TRANSFERRED_TO_EXTERNAL_ID = "controlTransferredTo.externalId";
    public static final String USER_ACTION_STATUS = "userAction.status";
    public static final String AUTO_ACTION_STATUS = "autoAction.status";
    public static final String ASSIGNMENT = "assignment";

    /**
     * The only empty value here, so it matches none of the names above.
     */
    public static final String NO_PROPERTY = "";
}
