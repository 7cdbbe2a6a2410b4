/*
 * Enumerates the known browser columns, each pairing a column id string with localization keys for
 * its header text and its tooltip text. ColumnTypeUtils resolves types back from ids or tooltip
 * labels, and ColumnInformation derives its type from its id that way. CMA is a catch-all with no
 * id or keys; getTypeById returns it for any id that starts with CA_COLUMN_ID_PREFIX.
 */
package com.hp.opr.common.model.cfg;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

public enum ColumnType{


    /**
     * Three-argument form: the first key supplies the header label and the second the tooltip
     * label.
     */
    SEVERITY(                       "severity",                             CommonBundle.BROWSER_COLUMN_SEVERITY,                           CommonBundle.BROWSER_COLUMN_TIP_SEVERITY),
    CORRELATION(                    "correlation",                          CommonBundle.BROWSER_COLUMN_CORRELATION,                        CommonBundle.BROWSER_COLUMN_TIP_CORRELATION),
    ANNOTATIONS(                    "annotations",                          CommonBundle.BROWSER_COLUMN_ANNOTATIONS,                        CommonBundle.BROWSER_COLUMN_TIP_ANNOTATIONS),
    INSTRUCTION_AVAILABLE(          "instructionAvailable",                 CommonBundle.BROWSER_COLUMN_INSTRUCTIONS,                       CommonBundle.BROWSER_COLUMN_TIP_INSTRUCTIONS),
    AUTOMATIC_ACTION(               "automaticAction",                      CommonBundle.BROWSER_COLUMN_AUTOACTION,                         CommonBundle.BROWSER_COLUMN_TIP_AUTO_ACTION),
    OPERATOR_ACTION(                "operatorAction",                       CommonBundle.BROWSER_COLUMN_USERACTION,                         CommonBundle.BROWSER_COLUMN_TIP_USER_ACTION),
    DUPLICATES(                     "duplicates",                           CommonBundle.BROWSER_COLUMN_DUPLICATES,                         CommonBundle.BROWSER_COLUMN_TIP_DUPLICATES),
    /**
     * Two-argument form: one key serves as both header and tooltip, so getHeaderLabel and
     * getTooltipLabel return the same text for this column.
     */
    TIME_RECEIVED(                  "timeReceived",                         CommonBundle.BROWSER_COLUMN_TIP_TIMERECEIVED),
    TIME_CREATED(                   "timeCreated",                          CommonBundle.BROWSER_COLUMN_TIP_TIMECREATED),
    TIME_STATE_CHANGED(             "timeStateChanged",                     CommonBundle.BROWSER_COLUMN_TIME_STATE_CHANGED,                 CommonBundle.BROWSER_COLUMN_TIP_TIMESTATECHANGED),
    TITLE(                          "title",                                CommonBundle.BROWSER_COLUMN_TIP_TITLE),
    RELATED_CI(                     "relatedCi",                            CommonBundle.BROWSER_COLUMN_TIP_RELATEDCI),
    NODE(                           "node",                                 CommonBundle.BROWSER_COLUMN_TIP_NODE),
    LIFECYCLESTATE(                 "lifeCycleState",                       CommonBundle.BROWSER_COLUMN_STATE,                              CommonBundle.BROWSER_COLUMN_TIP_STATE),
    ASSIGNED_USER(                  "assignedUser",                         CommonBundle.BROWSER_COLUMN_USER,                               CommonBundle.BROWSER_COLUMN_TIP_USER),
    ASSIGNED_GROUP(                 "assignedGroup",                        CommonBundle.BROWSER_COLUMN_GROUP,                              CommonBundle.BROWSER_COLUMN_TIP_GROUP),
    PRIORITY(                       "priority",                             CommonBundle.BROWSER_COLUMN_PRIORITY,                           CommonBundle.BROWSER_COLUMN_TIP_PRIORITY),
    CATEGORY(                       "category",                             CommonBundle.BROWSER_COLUMN_TIP_CATEGORY),
    SUBCATEGORY(                    "subCategory",                          CommonBundle.BROWSER_COLUMN_TIP_SUBCATEGORY),
    ID(                             "id",                                   CommonBundle.BROWSER_COLUMN_TIP_ID),
    /**
     * The id "eti" differs from the constant name, so lookups must use getColumnId, not name().
     */
    ETI_VALUE(                      "eti",                                  CommonBundle.BROWSER_COLUMN_ETI,                                CommonBundle.BROWSER_COLUMN_TIP_ETI),
    SOURCE_CI_HINT(                 "sourceCiHint",                         CommonBundle.BROWSER_COLUMN_TIP_SOURCE_CI_HINT),
    SOURCE_CI(                      "sourceCi",                             CommonBundle.BROWSER_COLUMN_TIP_SOURCE_CI),
    RELATED_CI_HINT(                "relatedCiHint",                        CommonBundle.BROWSER_COLUMN_TIP_RELATED_CI_HINT),
    DESCRIPTION(                    "description",                          CommonBundle.BROWSER_COLUMN_TIP_DESCRIPTION),
    NODE_HINT(                      "nodeHint",                             CommonBundle.BROWSER_COLUMN_TIP_NODE_HINT),
    CI_TYPE(                        "ciType",                               CommonBundle.BROWSER_COLUMN_TIP_CI_TYPE),
    OWNED_IN_OM(                    "ownedInOM",                            CommonBundle.BROWSER_COLUMN_OWNED_IN_OM,       CommonBundle.BROWSER_COLUMN_TIP_OWNED_IN_OM),
    ORIGINATING_SERVER(             "originatingServer",                    CommonBundle.BROWSER_COLUMN_TIP_ORIGINATING_SERVER),
    SENDING_SERVER(                 "sendingServer",                        CommonBundle.BROWSER_COLUMN_TIP_SENDING_SERVER),
    APPLICATION(                    "application",                          CommonBundle.BROWSER_COLUMN_TIP_APPLICATION),
    OBJECT(                         "object",                               CommonBundle.BROWSER_COLUMN_TIP_OBJECT),
    TYPE(                           "type",                                 CommonBundle.BROWSER_COLUMN_TIP_TYPE),
    RECEIVED_ON_CI_DOWNTIME(        "receivedOnCiDowntime",                 CommonBundle.BROWSER_COLUMN_RECEIVED_DURING_DOWNTIME,           CommonBundle.BROWSER_COLUMN_TIP_RECEIVED_IN_DOWNTIME),
    SOLUTION(                       "solution",                             CommonBundle.BROWSER_COLUMN_TIP_SOLUTION),
    EXTERNAL_ID(                    "externalId",                           CommonBundle.BROWSER_COLUMN_TIP_EXTERNAL_ID),
    /**
     * The last constant with an id. The declaration order here is the order values() yields, which
     * is the search order of the ColumnTypeUtils lookups.
     */
    IS_CONTROL_TRANSFERRED(         "isControlTransferred",                 CommonBundle.BROWSER_COLUMN_CONTROL_TRANSFERRED,                CommonBundle.BROWSER_COLUMN_TIP_CONTROL_TRANSFERRED),

    /**
     * Has a null id and null keys, so getColumnId, getHeaderLabel and getTooltipLabel all return
     * null for it. The lookups in ColumnTypeUtils skip it when matching and return it only for ids
     * with the CA_ prefix or for unmatched tooltip labels.
     */
    CMA(null, null, null);

    ////////////////////////////////////////////////////////////
    // members
    ////////////////////////////////////////////////////////////
    public static final String CA_COLUMN_ID_PREFIX = "CA_"; // column ids with this prefix map to CMA
    /**
     * The column id; ColumnTypeUtils.getTypeById compares it case-insensitively, so "Severity" and
     * "SEVERITY" both find SEVERITY.
     */
    private final String            m_name;
    private final MessageKey        m_headerMsgKey;
    /**
     * Null for CMA; both label getters check for null before resolving the key.
     */
    private final MessageKey        m_tooltipMsgKey;

    /**
     * Delegates to the three-argument constructor, passing the same key twice.
     */
    ColumnType( final String name, final MessageKey msgKey )
    {
        this(name, msgKey, msgKey);
    }

    /**
     * Stores the id and both keys unchanged; no argument is checked, which lets CMA pass all
     * nulls.
     */
    ColumnType( final String name, final MessageKey msgKey, final MessageKey tooltipMsgKey )
    {
        m_name = name;
        m_headerMsgKey = msgKey;
        m_tooltipMsgKey = tooltipMsgKey;
    }

    /**
     * Returns the id string rather than the enum name; for example, ETI_VALUE gives "eti" and
     * LIFECYCLESTATE gives "lifeCycleState".
     */
    public String getColumnId()
    {
        return m_name;
    }

	
	/**
	 * Resolves the header key for the given locale via MessageKey.getString; returns null when the
	 * key is null, as for CMA.
	 */
	public String getHeaderLabel( final Locale locale ) {
		return m_headerMsgKey != null ? m_headerMsgKey.getString( locale ) : null;
	}

	/**
	 * Works like getHeaderLabel but uses the tooltip key; ColumnTypeUtils.getTypeByTooltipLabel
	 * matches user-facing labels against this result.
	 */
	public String getTooltipLabel( final Locale locale ) {
		return m_tooltipMsgKey != null ? m_tooltipMsgKey.getString( locale ) : null;
	}
}
