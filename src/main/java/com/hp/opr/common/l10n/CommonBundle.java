/*
 * Holds one shared message bundle and a long set of public constants. Each constant is a
 * MessageKey made by calling makeKey on that one instance with a dotted key string and an English
 * text. The constants cover severity, priority, lifecycle and correlation labels, event property
 * names, archive and cleanup reports, filter and forwarding errors, HTTP status explanations and
 * statistics labels. They are all built during static initialization of the class in declaration
 * order, which is why the instance field has to come first. Callers read the constants directly,
 * or fetch the instance through theBundle.
 */
package com.hp.opr.common.l10n;

import com.hp.opr.util.api.i18n.MessageBundle;
import com.hp.opr.util.api.i18n.MessageKey;

/**
 * Being final, with a private constructor, means no code outside this class can extend it or
 * create another instance. Every public key constant is therefore bound to the same object held in
 * s_this.
 */
public final class CommonBundle extends MessageBundle
{

 
    // The singleton
    private static final CommonBundle    s_this                      = new CommonBundle();

    /**
     * Severity labels, one key per level, declared in the order Unknown, Normal, Warning, Minor,
     * Major, Critical. The first argument to makeKey is the key string and the second is the
     * English text. Renaming a Java constant leaves its key string unchanged, and editing the key
     * string leaves the constant name unchanged.
     */
    public static final MessageKey       SEV_UNKNOWN_KEY             =
            s_this.makeKey("severity.unknown",         "Unknown");
    public static final MessageKey       SEV_NORMAL_KEY              =
            s_this.makeKey("severity.normal",          "Normal");
    public static final MessageKey       SEV_WARNING_KEY             =
            s_this.makeKey("severity.warning",         "Warning");
    public static final MessageKey       SEV_MINOR_KEY               =
            s_this.makeKey("severity.minor",           "Minor");
    public static final MessageKey       SEV_MAJOR_KEY               =
            s_this.makeKey("severity.major",           "Major");
    public static final MessageKey       SEV_CRITICAL_KEY            =
            s_this.makeKey("severity.critical",        "Critical");


    /**
     * Priority labels on a six-step scale from None to Highest. The words Lowest, Low, High and
     * Highest reappear under correlation.weight below. Those are separate keys and separate
     * constants, so changing the text of one group leaves the other unchanged.
     */
    public static final MessageKey       PRIO_NONE_KEY               =
            s_this.makeKey("priority.none",            "None");
    public static final MessageKey       PRIO_LOWEST_KEY             =
            s_this.makeKey("priority.lowest",          "Lowest");
    public static final MessageKey       PRIO_LOW_KEY                =
            s_this.makeKey("priority.low",             "Low");
    public static final MessageKey       PRIO_MEDIUM_KEY             =
            s_this.makeKey("priority.medium",          "Medium");
    public static final MessageKey       PRIO_HIGH_KEY               =
            s_this.makeKey("priority.high",            "High");
    public static final MessageKey       PRIO_HIGHEST_KEY            =
            s_this.makeKey("priority.highest",         "Highest");

    /**
     * Status labels for event actions under eventaction. ACTION_NONE_KEY and PRIO_NONE_KEY carry
     * the same English word None but different key strings. Picking one in place of the other
     * points at a different key even though the displayed text would look identical.
     */
    public static final MessageKey       ACTION_AVAILABLE_KEY        =
            s_this.makeKey("eventaction.available",    "Available");
    public static final MessageKey       ACTION_RUNNING_KEY          =
            s_this.makeKey("eventaction.running",      "Running");
    public static final MessageKey       ACTION_SUCCEEDED_KEY        =
            s_this.makeKey("eventaction.succeeded",    "Succeeded");
    public static final MessageKey       ACTION_FAILED_KEY           =
            s_this.makeKey("eventaction.failed",       "Failed");
    public static final MessageKey       ACTION_NONE_KEY             =
            s_this.makeKey("eventaction.none",         "None");

    /**
     * Lifecycle states in the order Open, In Progress, Resolved, Closed. The key state.in_progress
     * uses an underscore where its text has a space. Key string and text are independent
     * arguments, so the text can be reworded without touching the key.
     */
    public static final MessageKey       STATE_OPEN_KEY              =
            s_this.makeKey("state.open",               "Open");
    public static final MessageKey       STATE_IN_PROGRESS_KEY       =
            s_this.makeKey("state.in_progress",        "In Progress");
    public static final MessageKey       STATE_RESOLVED_KEY          =
            s_this.makeKey("state.resolved",           "Resolved");
    public static final MessageKey       STATE_CLOSED_KEY            =
            s_this.makeKey("state.closed",             "Closed");

    /**
     * Correlation type names. Only the manual type has a spelled-out text; TBEC, NNMi and SBEC
     * stay as abbreviations in both key and text. Longer forms appear in the historylines group,
     * where the tbec key reads Topology-Based Event Correlation.
     */
    public static final MessageKey       CORRELATION_TYPE_MANUAL_KEY =
            s_this.makeKey("correlation.type.manual",      "Manually related");
    public static final MessageKey       CORRELATION_TYPE_TBEC_KEY   =
            s_this.makeKey("correlation.type.tbec",        "TBEC");
    public static final MessageKey       CORRELATION_TYPE_NNMI_KEY   =
            s_this.makeKey("correlation.type.nnmi",        "NNMi");
    public static final MessageKey       CORRELATION_TYPE_SBEC_KEY   =
            s_this.makeKey("correlation.type.sbec",        "SBEC");

    /**
     * Five correlation weight levels from Lowest to Highest, with Normal in the middle. The
     * priority scale above has six levels starting at None, so the two scales cannot be mapped one
     * to one by position.
     */
    public static final MessageKey       CORRELATION_WEIGHT_LOWEST_KEY  =
            s_this.makeKey("correlation.weight.lowest",    "Lowest");
    public static final MessageKey       CORRELATION_WEIGHT_LOW_KEY     =
            s_this.makeKey("correlation.weight.low",       "Low");
    public static final MessageKey       CORRELATION_WEIGHT_NORMAL_KEY  =
            s_this.makeKey("correlation.weight.normal",    "Normal");
    public static final MessageKey       CORRELATION_WEIGHT_HIGH_KEY    =
            s_this.makeKey("correlation.weight.high",      "High");
    public static final MessageKey       CORRELATION_WEIGHT_HIGHEST_KEY =
            s_this.makeKey("correlation.weight.highest",   "Highest");

    /**
     * Texts for the three event-set actions, all under sbec.eventset.action.
     * CLOSE_ALL_BUT_LAST_KEY lacks the ESA_ prefix of its two siblings, but its key string sits in
     * the same group. Search by key string rather than by constant prefix to find the whole set.
     */
    public static final MessageKey       ESA_RELEASE_ALL_KEY         =
            s_this.makeKey("sbec.eventset.action.release_all",          "Release All Events");
    public static final MessageKey       ESA_CLOSE_ALL_KEY           =
            s_this.makeKey("sbec.eventset.action.close_all",            "Close All Events");
    public static final MessageKey       CLOSE_ALL_BUT_LAST_KEY      =
            s_this.makeKey("sbec.eventset.action.close_all_but_last",   "Release Last Event, Close All Others");

    /**
     * Component names for history lines, all under historylines.component. Most take no argument.
     * The two rule variants further down each place one rule name at {0}; a rule called Disk Full
     * gives Event Automation Rule: Disk Full.
     */
    public static final MessageKey       HISTORYLINES_DUPLICATE_EVENT_SUPPRESSION =
            s_this.makeKey("historylines.component.duplicate.event.suppression", "Duplicate Event Suppression");
    public static final MessageKey       HISTORYLINES_EVENT_SYNCHRONIZATION =
            s_this.makeKey("historylines.component.event.synchronization", "Event Synchronization");
    public static final MessageKey       HISTORYLINES_EVENT_CORRELATION_TBEC  =
            s_this.makeKey("historylines.component.event.correlation.tbec", "Topology-Based Event Correlation");
    public static final MessageKey       HISTORYLINES_EVENT_CORRELATION_SBEC =
        s_this.makeKey("historylines.component.event.correlation.sbec", "Stream-Based Event Correlation");
    /**
     * Shares the sbec component prefix with the key above and adds a rule segment. {0} is its only
     * placeholder, so exactly one argument fills it, and any further arguments have no slot in
     * this text.
     */
    public static final MessageKey       HISTORYLINES_EVENT_CORRELATION_SBECRULE =
        s_this.makeKey("historylines.component.event.correlation.sbecrule",   "Stream-Based Event Correlation Rule: {0}");
    public static final MessageKey       HISTORYLINES_EVENT_CORRELATION_NNM  =
        s_this.makeKey("historylines.component.event.correlation.nnmi", "NNMi Event Correlation");
    public static final MessageKey       HISTORYLINES_CLOSING_RELATED_EVENTS =
            s_this.makeKey("historylines.component.closing.related.events", "Closing Related Events");
    /**
     * The key string ends in processingrule, while the text says Event Automation Rule. The rule
     * name goes at {0}, in the same way as the SBEC rule text.
     */
    public static final MessageKey       HISTORYLINES_PROCESSINGRULE =
            s_this.makeKey("historylines.component.event.processingrule", "Event Automation Rule: {0}");
    public static final MessageKey       HISTORYLINES_EVENT_RECONCILIATION =
            s_this.makeKey("historylines.component.event.reconciliation", "Reconciliation");
    /**
     * The text Cause also appears under event.cause.id and browser.column.tip.parent. All three
     * are distinct keys, so each can be changed without affecting the others.
     */
    public static final MessageKey       HISTORYLINES_EVENT_CAUSE =
        s_this.makeKey("historylines.component.event.cause", "Cause");
    /**
     * The constant is named CORRELATOR, but its key string is
     * historylines.component.event.correlation.rule. Look it up by the key string as written.
     */
    public static final MessageKey       HISTORYLINES_EVENT_CORRELATOR =
            s_this.makeKey("historylines.component.event.correlation.rule", "Correlation Rule");

    /**
     * This is the only plain String constant here. It is not passed to makeKey and so is not a
     * MessageKey. In java.text.SimpleDateFormat letters it gives a two-digit month, two-digit day
     * and four-digit year, then an unpadded 12-hour hour, minutes, seconds and the AM/PM marker,
     * so a time of 14:05:09 shows as 2:05:09 PM. Upper-case MM is the month and lower-case mm is
     * minutes, so swapping their case changes which field is printed.
     */
    public static final String           DATE_PATTERN                =  "MM/dd/yyyy h:mm:ss a";

    /**
     * Reports for bulk close, archive and delete runs, under ems. In each text that reports events
     * affected, the count is the last placeholder. Its index therefore depends on how many
     * criteria come first: {0} here with no criteria, {1} after one cutoff time, and {2} after two
     * times in the between text.
     */
    public static final MessageKey      EMS_CLOSED_ALL =
    s_this.makeKey("ems.closed_all",
                "Closed all active events on user request. ({0} events affected.)");
    /**
     * Count-only texts, each with a single number at {0}, e.g. 120 gives Number of archived
     * events: 120. They carry no time criteria, unlike the close and delete texts around them.
     */
    public static final MessageKey      EMS_NUM_OF_EVENTS_WRITTEN                    =
        s_this.makeKey("ems.num_of_events_written", "Number of archived events: {0}");
    public static final MessageKey      EMS_NUM_OF_EVENTS_DELETED                    =
        s_this.makeKey("ems.num_of_events_deleted", "Number of deleted events: {0}");
    /**
     * {0} is the cutoff time and {1} the count. The after variant below uses the same two-argument
     * order, so callers can switch between them without reordering their arguments.
     */
    public static final MessageKey      EMS_CLOSED_RCV_BEFORE =
    s_this.makeKey("ems.closed_rcv_before",
                "Closed all active events received before {0} on user request. ({1} events affected.)");
    public static final MessageKey      EMS_CLOSED_RCV_AFTER =
    s_this.makeKey("ems.closed_rcv_after",
                "Closed all active events received after {0} on user request. ({1} events affected.)");
    /**
     * Takes three arguments in order: start, end, count. Arguments T1, T2 and 42 give Closed all
     * active events received between T1 and T2 on user request. (42 events affected.)
     */
    public static final MessageKey      EMS_CLOSED_RCV_BETWEEN =
    s_this.makeKey("ems.closed_rcv_between",
                "Closed all active events received between {0} and {1} on user request. ({2} events affected.)");
    /**
     * {0} is the severity and {1} the count. This text says Closing rather than Closed and
     * mentions no user request, so it reads differently from its neighbours even with the same
     * argument order.
     */
    public static final MessageKey      EMS_CLOSED_BY_SEV =
    s_this.makeKey("ems.closed_by_sev",
                "Closing all active events of severity {0}. ({1} events affected.)");
    /**
     * {0} is the cutoff and {1} the count. The text restricts deletion to closed events, while the
     * close texts above speak of active events.
     */
    public static final MessageKey      EMS_DELETED =
    s_this.makeKey("ems.deleted",
                "Deleted all closed events received before {0} on user request. ({1} events affected.)");
    /**
     * Whatever was caught goes at {0}, directly before the exclamation mark. There is no count
     * argument, because the text states that nothing was closed.
     */
    public static final MessageKey      EMS_CLOSE_ERROR                     =
    s_this.makeKey("ems.close_error", "No events closed, caught {0}!");
    /**
     * {0} is the export target and {1} the detail, which is placed in parentheses after the fixed
     * word IOException.
     */
    public static final MessageKey      EMS_EXPORT_ERROR                     =
        s_this.makeKey("ems.export_error", "Cannot export events to {0} due to IOException ({1})");
    /**
     * Takes no arguments. It reports both archiving and deleting as not done when no event
     * matched.
     */
    public static final MessageKey      EMS_NOTHING_TBA                     =
    s_this.makeKey("ems.nothing_tba", "No event matched the criteria. Nothing has been archived or deleted.");

    /**
     * Archive counterpart of EMS_DELETED with the same argument order: cutoff at {0}, count at
     * {1}.
     */
    public static final MessageKey      EMS_EXPORTED                         =
        s_this.makeKey("ems.exported", "Archived all events received before {0}. ({1} events affected)");
    /**
     * One count for each kind of orphan record removed: annotations, custom attributes, automation
     * states, property changes, forwarding infos and history lines. Each takes a single number at
     * {0}. EMS_START_SWEEPING below takes none.
     */
    public static final MessageKey      EMS_NUM_DELETED_ANNOTATIONS                   =
        s_this.makeKey("ems.num_deleted_annotations", "Number of deleted annotation orphans: {0}");
    public static final MessageKey      EMS_NUM_DELETED_CAS                    =
        s_this.makeKey("ems.num_deleted_cas", "Number of deleted custom attribute orphans: {0}");
    public static final MessageKey      EMS_NUM_DELETED_AUTOMATION_STATES      =
        s_this.makeKey("ems.num_deleted_automation_states", "Number of deleted automation state orphans: {0}");
    public static final MessageKey      EMS_NUM_DELETED_EVT_PROP_CHANGES       =
        s_this.makeKey("ems.num_deleted_evt_prop_changes", "Number of deleted event property change orphans: {0}");
    public static final MessageKey      EMS_NUM_DELETED_FW_INFOS               =
        s_this.makeKey("ems.num_deleted_fw_infos", "Number of deleted forwarding info orphans: {0}");
    public static final MessageKey      EMS_NUM_DELETED_HISTORY_LINES        =
        s_this.makeKey("ems.num_deleted_history_lines", "Number of deleted history line orphans: {0}");
    public static final MessageKey      EMS_START_SWEEPING                     =
        s_this.makeKey("ems.start_sweeping", "Start sweeping objects not related to events");

    /**
     * Labels for automatic actions and, below, user actions, each as a call, node and status trio.
     * The two trios differ only in the autoAction or userAction segment of the key.
     */
    public static final MessageKey       EVENT_AUTOACTION_CALL       =
            s_this.makeKey("event.autoAction.call",    "Automatic Action Call");
    public static final MessageKey       EVENT_AUTOACTION_NODE       =
            s_this.makeKey("event.autoAction.node",    "Automatic Action Node");
    public static final MessageKey       EVENT_AUTOACTION_STATUS     =
            s_this.makeKey("event.autoAction.status",  "Automatic Action Status");

    public static final MessageKey       EVENT_USERACTION_CALL       =
            s_this.makeKey("event.userAction.call",    "User Action Call");
    public static final MessageKey       EVENT_USERACTION_NODE       =
            s_this.makeKey("event.userAction.node",    "User Action Node");
    public static final MessageKey       EVENT_USERACTION_STATUS     =
            s_this.makeKey("event.userAction.status",  "User Action Status");

    /**
     * Each time property comes as a pair: a plain label and a seconds label whose key adds
     * .seconds to the first, e.g. event.timeCreated and event.timeCreated.seconds. Four times
     * follow this pattern: created, state changed, received and changed.
     */
    public static final MessageKey       EVENT_TIMECREATED           =
            s_this.makeKey("event.timeCreated",        "Time Created");
    public static final MessageKey       EVENT_TIMECREATED_SECONDS   =
            s_this.makeKey("event.timeCreated.seconds","Time Created in Seconds");

    public static final MessageKey       EVENT_TIMESTATECHANGED      =
            s_this.makeKey("event.timeStateChanged",   "Time State Changed");
    public static final MessageKey       EVENT_TIMESTATECHANGED_SECONDS  =
            s_this.makeKey("event.timeStateChanged.seconds","Time State Changed in Seconds");

    public static final MessageKey       EVENT_TIMERECEIVED          =
            s_this.makeKey("event.timeReceived",       "Time Received");
    public static final MessageKey       EVENT_TIMERECEIVED_SECONDS  =
            s_this.makeKey("event.timeReceived.seconds","Time Received in Seconds");

    public static final MessageKey       EVENT_TIMECHANGED           =
            s_this.makeKey("event.timeChanged",        "Time Changed");
    public static final MessageKey       EVENT_TIMECHANGED_SECONDS   =
            s_this.makeKey("event.timeChanged.seconds","Time Changed in Seconds");

    /**
     * A single label with no placeholders. The has-annotations flag and the browser annotation
     * column below use their own keys for related texts.
     */
    public static final MessageKey       EVENT_ANNOTATIONCOUNT       =
            s_this.makeKey("event.annotationCount",    "Annotation Count");

    /**
     * Labels for the ETI property and its parts. The indicator and the value each have an id key
     * and a name key, giving four keys of the form event.eti.<part>.<id or name>, alongside plain
     * ETI and ETI Hint.
     */
    public static final MessageKey       EVENT_ETIHINT               =
            s_this.makeKey("event.etiHint",            "ETI Hint");
    public static final MessageKey       EVENT_ETI                   =
            s_this.makeKey("event.eti",                "ETI");
    public static final MessageKey       EVENT_ETI_INDICATOR_ID      =
            s_this.makeKey("event.eti.indicator.id",   "ETI Indicator ID");
    public static final MessageKey       EVENT_ETI_INDICATOR_NAME    =
            s_this.makeKey("event.eti.indicator.name", "ETI Indicator Name");
    public static final MessageKey       EVENT_ETI_VALUE_ID          =
            s_this.makeKey("event.eti.value.id",       "ETI Value ID");
    public static final MessageKey       EVENT_ETI_VALUE_NAME        =
            s_this.makeKey("event.eti.value.name",     "ETI Value Name");

    public static final MessageKey       EVENT_APPLICATION           =
            s_this.makeKey("event.application",        "Application");

    /**
     * Key and close key pattern labels. The browser tip keys further down use a correlationKey
     * wording for similar texts, under different key strings.
     */
    public static final MessageKey       EVENT_KEY                   =
            s_this.makeKey("event.key",                "Key");
    public static final MessageKey       EVENT_CLOSEKEYPATTERN       =
            s_this.makeKey("event.closeKeyPattern",    "Close Key Pattern");

    /**
     * Event ID and sequence number labels. The original ID label a few lines below is a third,
     * separate key.
     */
    public static final MessageKey       EVENT_ID                    =
            s_this.makeKey("event.id",                 "ID");
    public static final MessageKey       EVENT_SEQUENCE_NUMBER       =
            s_this.makeKey("event.sequenceNumber",     "Sequence Number");

    public static final MessageKey       EVENT_ORIGINALID            =
            s_this.makeKey("event.originalId",         "Original ID");

    /**
     * event.nodeHints.dnsName reads Node DNS Name, while event.node.dnsName further down reads
     * Node Primary DNS Name. The two keys belong to different properties despite their similar
     * names.
     */
    public static final MessageKey       EVENT_NODEHINTS_DNSNAME     =
            s_this.makeKey("event.nodeHints.dnsName",  "Node DNS Name");
    public static final MessageKey       EVENT_NODEHINTS_HINT        =
            s_this.makeKey("event.nodeHints.hint",     "Node Hint");
    public static final MessageKey       EVENT_OBJECT                =
            s_this.makeKey("event.object",             "Object");
    public static final MessageKey       EVENT_ORIGINALDATA          =
            s_this.makeKey("event.originalData",       "Original Data");
    public static final MessageKey       EVENT_TITLE                 =
            s_this.makeKey("event.title",              "Title");
    public static final MessageKey       EVENT_DESCRIPTION           =
            s_this.makeKey("event.description",        "Description");
    public static final MessageKey       EVENT_RELATEDCIHINT         =
            s_this.makeKey("event.relatedCiHint",      "Related CI Hint");
    /**
     * The key string is event.subComponentId. EVENT_SUBCOMPONENT_ID below uses
     * event.subcomponentId, which differs only in letter case, with the text Subcomponent ID. They
     * are two separate keys, so choose by the exact key string needed.
     */
    public static final MessageKey       EVENT_SUBCOMPONENTID        =
            s_this.makeKey("event.subComponentId",     "Sub Component ID");

    /**
     * Core event property labels. EVENT_STATE reads Lifecycle State although its key is
     * event.state; the browser column for the same property reads just State.
     */
    public static final MessageKey       EVENT_SEVERITY              =
            s_this.makeKey("event.severity",           "Severity");
    public static final MessageKey       EVENT_TYPE                  =
            s_this.makeKey("event.type",               "Type");
    public static final MessageKey       EVENT_DUPLICATECOUNT        =
            s_this.makeKey("event.duplicateCount",     "Duplicate Count");
    public static final MessageKey       EVENT_OWNEDINOM             =
            s_this.makeKey("event.ownedInOm",          "Owned in OM");
    public static final MessageKey       EVENT_OMUSER                =
            s_this.makeKey("event.omUser",             "OM User");
    public static final MessageKey       EVENT_STATE                 =
            s_this.makeKey("event.state",              "Lifecycle State");
    public static final MessageKey       EVENT_PRIORITY              =
            s_this.makeKey("event.priority",           "Priority");
    public static final MessageKey       EVENT_CATEGORY              =
            s_this.makeKey("event.category",           "Category");
    public static final MessageKey       EVENT_SUBCATEGORY           =
            s_this.makeKey("event.subCategory",        "Subcategory");

    /**
     * Labels for the matched policy name, type and condition ID, all under event.matchInfo.
     */
    public static final MessageKey       EVENT_MATCHINFO_POLICYNAME  =
            s_this.makeKey("event.matchInfo.policyName",       "Matched Policy Name");
    public static final MessageKey       EVENT_MATCHINFO_POLICYTYPE  =
            s_this.makeKey("event.matchInfo.policyType",       "Matched Policy Type");
    public static final MessageKey       EVENT_MATCHINFO_CONDITIONID =
            s_this.makeKey("event.matchInfo.conditionId",      "Matched Policy Condition ID");

    /**
     * Lower-case counterpart of the event.subComponentId key above; see that constant before
     * choosing between the two.
     */
    public static final MessageKey      EVENT_SUBCOMPONENT_ID          =
        s_this.makeKey("event.subcomponentId",       "Subcomponent ID");
    /**
     * Related CI, node and source CI each have a plain label and an id label here. Each also has a
     * type label, declared near the end of the event property section.
     */
    public static final MessageKey       EVENT_RELATEDCI             =
            s_this.makeKey("event.relatedCi",          "Related CI");
    public static final MessageKey       EVENT_RELATEDCI_ID          =
            s_this.makeKey("event.relatedCi.id",       "Related CI ID");
    public static final MessageKey       EVENT_NODE                  =
            s_this.makeKey("event.node",               "Node");
    public static final MessageKey       EVENT_NODE_ID               =
            s_this.makeKey("event.node.id",            "Node ID");
    public static final MessageKey       EVENT_NODE_DNSNAME          =
            s_this.makeKey("event.node.dnsName",       "Node Primary DNS Name");
    public static final MessageKey       EVENT_SOURCECI              =
            s_this.makeKey("event.sourceCi",           "Source CI");
    public static final MessageKey       EVENT_SOURCECI_ID           =
            s_this.makeKey("event.sourceCi.id",        "Source CI ID");
    /**
     * Source CI hint labels under event.sourceCiHints. They mirror the node hint pair above, with
     * dnsName and hint segments.
     */
    public static final MessageKey       EVENT_SOURCECIHINTS_DNSNAME       =
        s_this.makeKey("event.sourceCiHints.dnsName", "Source CI DNS Name");
    public static final MessageKey       EVENT_SOURCECIHINTS_HINT          =
        s_this.makeKey("event.sourceCiHints.hint",    "Source Ci Hint");
    public static final MessageKey       EVENT_ORIGINATINGSERVER     =
            s_this.makeKey("event.originatingServer",  "Originating Server");

    /**
     * Action server labels for its DNS name, user and password. They are texts naming those
     * fields; no values are stored in this class.
     */
    public static final MessageKey       EVENT_ACTIONSERVER_DNSNAME     =
    s_this.makeKey("event.actionServer.dnsName", "Action Server DNS Name");
    public static final MessageKey       EVENT_ACTIONSERVER_USER        =
    s_this.makeKey("event.actionServer.user", "User account for accessing Action Server");
    public static final MessageKey       EVENT_ACTIONSERVER_PASSWORD        =
    s_this.makeKey("event.actionServer.password", "Password for accessing Action Server");

    /**
     * The assigned user has three keys (id, name, loginName); the assigned group has two (id,
     * name).
     */
    public static final MessageKey       EVENT_SENDINGSERVER         =
            s_this.makeKey("event.sendingServer",      "Sending Server");
    public static final MessageKey       EVENT_ASSIGNEDUSER_ID       =
            s_this.makeKey("event.assignedUser.id",    "Assigned User ID");
    public static final MessageKey       EVENT_ASSIGNEDUSER_NAME     =
            s_this.makeKey("event.assignedUser.name",  "Assigned User Name");
    public static final MessageKey       EVENT_ASSIGNEDUSER_LOGINNAME    =
            s_this.makeKey("event.assignedUser.loginName",  "Assigned User Login Name");
    public static final MessageKey       EVENT_ASSIGNEDGROUP_ID      =
            s_this.makeKey("event.assignedGroup.id",   "Assigned Group ID");
    public static final MessageKey       EVENT_ASSIGNEDGROUP_NAME    =
            s_this.makeKey("event.assignedGroup.name", "Assigned Group Name");

    /**
     * A single label with no placeholders. The browser tip solution key below is a separate key
     * with the same text.
     */
    public static final MessageKey       EVENT_SOLUTION                  =
            s_this.makeKey("event.solution",           "Solution");


    /**
     * Properties of a control-transfer target. Connection details come in two sets: dnsName, port
     * and protocol for the web service, and drilldownDnsName, drilldownPort and drilldownProtocol
     * for UI cross launch. The last two keys in this group are status texts under a .status.
     * segment rather than property labels.
     */
    public static final MessageKey       EVENT_CTRLTRANSTO_EXTERNALID             =
            s_this.makeKey("event.ctrlTransferredTo.externalId",               "Control Transferred - External ID");
    public static final MessageKey       EVENT_CTRLTRANSTO_DNSNAME                =
            s_this.makeKey("event.ctrlTransferredTo.dnsName",                  "Control Transferred - Web service hostname");
    public static final MessageKey       EVENT_CTRLTRANSTO_PORT                   =
            s_this.makeKey("event.ctrlTransferredTo.port",                     "Control Transferred - Web service port");
    public static final MessageKey       EVENT_CTRLTRANSTO_PROTOCOL               =
            s_this.makeKey("event.ctrlTransferredTo.protocol",                 "Control Transferred - Web service protocol");
    public static final MessageKey       EVENT_CTRLTRANSTO_DRILLDOWN_DNSNAME      =
            s_this.makeKey("event.ctrlTransferredTo.drilldownDnsName",         "Control Transferred - Manager UI cross launch hostname");
    public static final MessageKey       EVENT_CTRLTRANSTO_DRILLDOWN_PORT         =
            s_this.makeKey("event.ctrlTransferredTo.drilldownPort",            "Control Transferred - Manager UI cross launch port");
    public static final MessageKey       EVENT_CTRLTRANSTO_DRILLDOWN_PROTOCOL     =
            s_this.makeKey("event.ctrlTransferredTo.drilldownProtocol",        "Control Transferred - Manager UI cross launch protocol");
    public static final MessageKey       EVENT_CTRLTRANSTO_STATUS_TRANSFERRED     =
            s_this.makeKey("event.ctrlTransferredTo.status.transferred",       "Transferred");
    public static final MessageKey       EVENT_CTRLTRANSTO_STATUS_QUEUED          =
            s_this.makeKey("event.ctrlTransferredTo.status.queued",            "Queued");

    /**
     * Origin properties under event.sourcedFrom. This group has external id and hostname keys plus
     * drilldown and iaManagement port and protocol pairs, but no plain port or protocol key like
     * the ctrlTransferredTo group has.
     */
    public static final MessageKey       EVENT_SOURCED_FROM_EXTERNAL_ID           =
            s_this.makeKey("event.sourcedFrom.externalId",                     "Sourced From - External ID");
    public static final MessageKey       EVENT_SOURCED_FROM_DNS_NAME              =
            s_this.makeKey("event.sourcedFrom.dnsName",                        "Sourced From - Hostname");
    public static final MessageKey       EVENT_SOURCED_FROM_DRILLDOWN_PORT        =
            s_this.makeKey("event.sourcedFrom.drilldownPort",                  "Sourced From - Domain Manager UI cross launch port");
    public static final MessageKey       EVENT_SOURCED_FROM_DRILLDOWN_PROTOCOL    =
            s_this.makeKey("event.sourcedFrom.drilldownProtocol",              "Sourced From - Domain Manager UI cross launch protocol");
    public static final MessageKey       EVENT_SOURCED_FROM_IA_MGMT_PORT          =
            s_this.makeKey("event.sourcedFrom.iaManagementPort",               "Sourced From - Integration Adapter management UI cross launch port");
    public static final MessageKey       EVENT_SOURCED_FROM_IA_MGMT_PROTOCOL      =
            s_this.makeKey("event.sourcedFrom.iaManagementProtocol",           "Sourced From - Integration Adapter management UI cross launch protocol");

    /**
     * Flag labels for log-only and no-deduplication events. Their key segments are logOnly and
     * noDedup, not the constant names.
     */
    public static final MessageKey       EVENT_LOGONLY               =
            s_this.makeKey("event.logOnly",            "Log Only");
    public static final MessageKey       EVENT_NODEDUP               =
            s_this.makeKey("event.noDedup",            "No Deduplication");

    /**
     * A single label with no placeholders, keyed event.omServiceId.
     */
    public static final MessageKey       EVENT_OMSERVICEID           =
            s_this.makeKey("event.omServiceId",        "OM Service ID");

    /**
     * Yes/no property labels for symptoms, downtime, annotations and control transfer.
     * EVENT_CAUSE_ID reads Cause although its key ends in .id.
     */
    public static final MessageKey       EVENT_HAS_SYMPTOMS          =
            s_this.makeKey("event.hasSymptoms",        "Has Symptoms");
    public static final MessageKey       EVENT_CAUSE_ID              =
            s_this.makeKey("event.cause.id",           "Cause");
    public static final MessageKey       EVENT_RECEIVED_ON_CI_DOWNTIME =
            s_this.makeKey("event.receivedOnCiDowntime", "Received On CI Downtime");
    public static final MessageKey       EVENT_HAS_ANNOTATIONS       =
            s_this.makeKey("event.hasAnnotations",     "Has Annotations");
    public static final MessageKey         EVENT_HAS_CONTROL_TRANSFERRED       =
        s_this.makeKey("event.hasControlTransferred",      "Has Control Transferred");

    /**
     * Action flag labels. Further on, each has a one-letter browser column text and a full-length
     * tip text under separate keys.
     */
    public static final MessageKey       EVENT_HAS_USER_ACTION       =
            s_this.makeKey("event.hasUserAction",      "Has User Action");
    public static final MessageKey       EVENT_HAS_AUTO_ACTION       =
            s_this.makeKey("event.hasAutoAction",      "Has Automatic Action");
    /**
     * CI resolution labels, followed by the type labels for the related CI, node and source CI,
     * which complete the trios started above.
     */
    public static final MessageKey       EVENT_CI_RESOLUTION_QUALITY_METRIC =
            s_this.makeKey("event.ciResolution.qualityMetric","CI Resolution Quality Metric");
    public static final MessageKey       EVENT_CI_RESOLUTION_STATUS  =
            s_this.makeKey("event.ciResolution.status","CI Resolution Status");
    public static final MessageKey       EVENT_RELATEDCI_TYPE =
        s_this.makeKey("event.relatedCi.type","Related CI Type");
    public static final MessageKey       EVENT_NODE_TYPE =
        s_this.makeKey("event.node.type","Node Type");
    public static final MessageKey       EVENT_SOURCECI_TYPE =
        s_this.makeKey("event.sourceCi.type","Source CI Type");

    /**
     * Errors raised while configuring a filter. FILTER_ILLEGAL_REGEX, FILTER_UNKNOWN_PROPERTY and
     * FILTER_UNKNOWN_OPERATOR each take one argument at {0}. FILTER_UNSPECIFIED_ERROR takes none.
     */
    public static final MessageKey       FILTER_ILLEGAL_REGEX        =
            s_this.makeKey("filter.illegal_regex",                "{0} is not a legal regular expression!");
    public static final MessageKey       FILTER_UNKNOWN_PROPERTY     =
            s_this.makeKey("filter.unknown_property",             "Event property {0} does not exist!");
    /**
     * Two arguments: the value type at {0} and the operation at {1}. String and greaterThan give
     * Arguments of type String cannot be used for operation greaterThan!
     */
    public static final MessageKey       FILTER_ILLEGAL_VALUE_TYPE   =
            s_this.makeKey("filter.illegal_value_type",           "Arguments of type {0} cannot be used for operation {1}!");
    public static final MessageKey       FILTER_UNKNOWN_OPERATOR     =
            s_this.makeKey("filter.unknown_operator",             "Unknown filter operator: {0}!");
    public static final MessageKey       FILTER_UNSPECIFIED_ERROR    =
            s_this.makeKey("filter.unspecified_error",            "Cannot configure filter! Please check server logs");
    /**
     * {0} is the variable and {1} its type, so the variable comes first, as the value type does in
     * the text above.
     */
    public static final MessageKey       FILTER_VARIABLE_RESOLUTION  =
            s_this.makeKey("filter.variable_resolution",          "Cannot resolve variable {0} of type {1}!");

    /**
     * Texts for storing a filter configuration. The unknown-error and concurrent-modification
     * texts take no arguments. FILTER_ERROR_STORING_NEW_CONFIG adds a detail in parentheses at
     * {0}, which is its only difference from the unknown-error text.
     */
    public static final MessageKey       FILTER_UNKNOWN_ERROR_STORING_NEW_CONFIG  =
            s_this.makeKey("filter.unknown_error_storing_new_config","Error while storing new filter configuration");
    public static final MessageKey       FILTER_CONCURRENT_MODIFICATION  =
            s_this.makeKey("filter.concurrent_modification","Filter configuration has been modified by another user");
    public static final MessageKey       FILTER_ERROR_DUPLICATE_FILTER_NAME  =
            s_this.makeKey("filter.error_duplicate_filter_name","Filter with that name already exists");
    public static final MessageKey       FILTER_ERROR_STORING_NEW_CONFIG  =
            s_this.makeKey("filter.error_storing_new_config","Error while storing new filter configuration ({0})");
    /**
     * Names of administration screens, each under admin. They are plain titles with no
     * placeholders.
     */
    public static final MessageKey       ETI_MAPPING_MGR             =
            s_this.makeKey("admin.eti_mapping_mgr",    "ETI Mappings");
    public static final MessageKey       CORRELATION_MGR             =
            s_this.makeKey("admin.correlation_mgr",    "Correlation Rules");
    public static final MessageKey       TOOLS_MGR                   =
            s_this.makeKey("admin.tools_mgr",          "Tools");
    public static final MessageKey       EVENT_ASSIGNMENT_MGR        =
            s_this.makeKey("admin.event_assignment_mgr", "Event Assignments");
    public static final MessageKey       EVENT_FWD_MGR               =
            s_this.makeKey("admin.event_fwd_mgr",      "Event Forwarding");
    public static final MessageKey       PERFGRAPH_MGR               =
            s_this.makeKey("admin.perfGraph_mgr",      "Performance Graphs");
    public static final MessageKey       VIEW_MAPPING_MGR            =
            s_this.makeKey("admin.view_mapping_mgr",      "View Mapping");
    public static final MessageKey       NOTIFICATION_MGR            =
            s_this.makeKey("admin.notification_mgr",   "Notifications");
    public static final MessageKey       NOTIFICATION_TEMPLATE_MGR            =
        s_this.makeKey("admin.notification_template_mgr",   "Notification Templates");
    public static final MessageKey       SERVERS_MGR                 =
            s_this.makeKey("admin.servers_mgr",        "Connected Servers");
    public static final MessageKey       MAINTENANCE_CATEGORIES      =
            s_this.makeKey("admin.maintance_categories_mgr", "Maintenance Categories");
    /**
     * Script-related admin titles. The constants keep the _MGR suffix, and their key strings end
     * in _script_mgr.
     */
    public static final MessageKey  EPI_SCRIPT_MGR         =
            s_this.makeKey("admin.epi_script_mgr",   "Event Processing Customization");
    public static final MessageKey  CUSTOMACTION_SCRIPT_MGR         =
        s_this.makeKey("admin.customAction_script_mgr",   "Custom Actions");
    /**
     * Storm suppression and plain suppression use the short key segments ess_mgr and es_mgr. The
     * constant names, not the keys, tell them apart at a glance.
     */
    public static final MessageKey       EVENT_STORM_SUPPRESSION_MGR =
           s_this.makeKey("admin.ess_mgr",           "Event Storm Suppression");
    public static final MessageKey       EVENT_SUPPRESSION_MGR       =
           s_this.makeKey("admin.es_mgr",            "Event Suppression");

    /**
     * The key admin.sbec_mgr uses the SBEC abbreviation while the text is spelled out, matching
     * the abbreviation used in the correlation type group.
     */
    public static final MessageKey STREAM_BASED_CORRELATION_MGR      =
            s_this.makeKey("admin.sbec_mgr",            "Stream Based Correlation");

    /**
     * The key segment csa_mgr pairs with the text Certificate Server Adapter.
     */
    public static final MessageKey       CERTIFICATE_REQUEST_MGR     =
            s_this.makeKey("admin.csa_mgr",           "Certificate Server Adapter");

    public static final MessageKey       CONTENT_MGR                 =
            s_this.makeKey("admin.content_mgr",        "Content Packs");

    /**
     * Automation admin titles and the dashboard designer title, all without placeholders.
     */
    public static final MessageKey       AUTOMATIC_RUNBOOK_LAUNCH_MGR =
            s_this.makeKey("admin.autoRunbook_mgr",      "Automatic Runbook Launch");

    public static final MessageKey       TIME_BASED_EVENT_AUTOMATION_MGR =
            s_this.makeKey("admin.timeBasedAutomation_mgr", "Time Based Event Automation");
    public static final MessageKey       EVENT_AUTOMATION_SCRIPT_MGR =
            s_this.makeKey("admin.eventAutomationScript_mgr", "Event Automation Configuration");
    public static final MessageKey       DASHBOARD_DESIGNER =
            s_this.makeKey("admin.dashboard_designer", "Dashboard Designer");
    /**
     * Messages about control transfer of a single event. Each takes the connected server's name at
     * {0}, written between doubled apostrophes. In java.text.MessageFormat syntax, '' yields one
     * literal apostrophe, so a server named alpha appears as 'alpha'.
     */
    public static final MessageKey    EVENT_SYNC_CONTROL_RETURNED        =
            s_this.makeKey("event.sync.control.returned","Event control returned from server ''{0}''.");
    public static final MessageKey    EVENT_SYNC_CONTROL_CANCEL_REQUESTED        =
            s_this.makeKey("event.sync.control.cancel.requested","Cancel control transfer request to connected server ''{0}'' queued.");
    public static final MessageKey    EVENT_SYNC_CONTROL_CANCELLED        =
            s_this.makeKey("event.sync.control.cancelled","Control transfer request to connected server ''{0}'' successfully cancelled.");
    public static final MessageKey    EVENT_SYNC_CONTROL_FAILED        =
            s_this.makeKey("event.sync.control.failed","Control transfer request to connected server ''{0}'' has been deleted. Server cannot be reached.");
    public static final MessageKey    EVENT_SYNC_CONTROL_TRANSFERRED        =
            s_this.makeKey("event.sync.control.transferred","Control transferred to connected server ''{0}''.");
    public static final MessageKey    EVENT_SYNC_FORWARD_CANCELLED        =
            s_this.makeKey("event.sync.forward.cancelled","Event forwarding request to connected server ''{0}'' successfully cancelled.");
    /**
     * Takes no arguments. The BBC variants that follow add a server name and a details argument.
     */
    public static final MessageKey    EVENT_SYNC_CERTIFICATE_NOT_TRUSTED        =
            s_this.makeKey("event.sync.certificate.not.trusted","Target server SSL certificate is not trusted. Please re-establish SSL certificate trust. Further details on establishing a Trust Relationship for a server connection may be found in the online help.");
    /**
     * {0} is the target server and {1} the details. The command ''ovcert -trust'' also uses
     * doubled apostrophes, so under MessageFormat rules it shows in single quotes instead of
     * opening a quoted section that would swallow the placeholders after it.
     */
    public static final MessageKey    EVENT_SYNC_BBC_CERTIFICATE_NOT_TRUSTED        =
            s_this.makeKey("event.sync.bbc.certificate.not.trusted","BBC peer SSL certificate trust could not be established. Please use ''ovcert -trust'' or BBCTrustServer to re-establish trust between Gateway server and target server ''{0}''. Further details on establishing a Trust Relationship for a server connection may be found in online the help. Details: {1}");
    /**
     * {0} appears twice in this text. Positional placeholders may repeat, so one argument fills
     * both places, and {1} carries the details.
     */
    public static final MessageKey    EVENT_SYNC_BBC_CERTIFICATE_PEER_RESET        =
            s_this.makeKey("event.sync.bbc.certificate.peer.reset","BBC target server ''{0}'' reset the connection. This may be as a result of the target server not trusting the Gateway server SSL certificate. Please use ''ovcert -trust'' or BBCTrustServer on the target server ''{0}'' to re-establish trust between the target server and the Gateway server. Further details on establishing a Trust Relationship for a server connection may be found in the online help. Details: {1}");


    /**
     * Four variants for a failed automatic forward, all sharing the first five arguments: gateway
     * server {0}, event id {1}, forwarding rule {2}, forwarding type {3} and target server {4}.
     * They differ in what follows: nothing, an error at {5}, or a script failure with or without a
     * line number.
     */
    public static final MessageKey    EVENT_SYNC_FORWARD_FAILED        =
            s_this.makeKey("event.sync.forward.failed","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by forwarding rule ''{2}'' and forwarding type ''{3}'', to server ''{4}'' due to an error encountered while attempting to forward the event.");
    public static final MessageKey    EVENT_SYNC_FORWARD_FAILED_WITH_ERROR        =
            s_this.makeKey("event.sync.forward.failed.with.error","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by forwarding rule ''{2}'' and forwarding type ''{3}'', to server ''{4}'' due to the following error: {5}");
    /**
     * With a line number, the script failure takes line {5}, script {6} and error {7}, eight
     * arguments in all. The NOLINE variant below drops the line, so script and error move down to
     * {5} and {6}.
     */
    public static final MessageKey    EVENT_SYNC_FORWARD_FAILED_GROOVY_ERROR        =
            s_this.makeKey("event.sync.forward.failed.groovy.error","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by forwarding rule ''{2}'' and forwarding type ''{3}'', to server ''{4}'' due to the following error encountered at line ''{5}'' in groovy script ''{6}'': {7}");
    public static final MessageKey    EVENT_SYNC_FORWARD_FAILED_GROOVY_ERROR_NOLINE        =
            s_this.makeKey("event.sync.forward.failed.groovy.error.noline","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by forwarding rule ''{2}'' and forwarding type ''{3}'', to server ''{4}'' due to the following error encountered by groovy script ''{5}'': {6}");


    /**
     * Manual-transfer counterparts. With no rule or forwarding type, the target server moves up to
     * {2}, so every later index is two lower than in the automatic texts; the error is {3} here
     * versus {5} above.
     */
    public static final MessageKey    EVENT_SYNC_MANUAL_FORWARD_FAILED        =
            s_this.makeKey("event.sync.manual.forward.failed","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by manual transfer control, to server ''{2}'' due to an error encountered while attempting to forward the event.");
    public static final MessageKey    EVENT_SYNC_MANUAL_FORWARD_FAILED_WITH_ERROR        =
            s_this.makeKey("event.sync.manual.forward.failed.with.error","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by manual transfer control, to server ''{2}'' due to the following error: {3}");
    /**
     * Line {3}, script {4} and error {5}. The NOLINE variant below takes script {3} and error {4}.
     */
    public static final MessageKey    EVENT_SYNC_MANUAL_FORWARD_FAILED_GROOVY_ERROR        =
            s_this.makeKey("event.sync.manual.forward.failed.groovy.error","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by manual transfer control, to server ''{2}'' due to the following error encountered at line ''{3}'' in groovy script ''{4}'': {5}");

    public static final MessageKey    EVENT_SYNC_MANUAL_FORWARD_FAILED_GROOVY_ERROR_NOLINE        =
            s_this.makeKey("event.sync.manual.forward.failed.groovy.error.noline","Gateway server ''{0}'' failed to forward the event with id ''{1}'', triggered by manual transfer control, to server ''{2}'' due to the following error encountered by groovy script ''{3}'': {4}");


    /**
     * Update-forwarding variants with the same three-argument head as the manual texts: gateway
     * {0}, event id {1}, target {2}. The tails follow the same pattern: error at {3}; or line {3},
     * script {4}, error {5}; or script {3}, error {4}.
     */
    public static final MessageKey    EVENT_SYNC_UPDATE_FAILED        =
            s_this.makeKey("event.sync.update.failed","Gateway server ''{0}'' failed to forward an event update for event with id ''{1}'' to server ''{2}'' due to an error encountered while attempting to forward the update.");
    public static final MessageKey    EVENT_SYNC_UPDATE_FAILED_WITH_ERROR        =
            s_this.makeKey("event.sync.update.failed.with.error","Gateway server ''{0}'' failed to forward an event update for event with id ''{1}'' to server ''{2}'' due to the following error: {3}");
    public static final MessageKey    EVENT_SYNC_UPDATE_FAILED_GROOVY_ERROR        =
            s_this.makeKey("event.sync.update.failed.groovy.error","Gateway server ''{0}'' failed to forward an event update for event with id ''{1}'' to server ''{2}'' due to the following error encountered at line ''{3}'' in groovy script ''{4}'': {5}");
    public static final MessageKey    EVENT_SYNC_UPDATE_FAILED_GROOVY_ERROR_NOLINE        =
            s_this.makeKey("event.sync.update.failed.groovy.error.noline","Gateway server ''{0}'' failed to forward an event update for event with id ''{1}'' to server ''{2}'' due to the following error encountered by groovy script ''{3}'': {4}");

    /**
     * Three reasons control cannot be transferred. No server could be determined, which takes no
     * argument; a server id no longer exists; or a DNS name does not exist. The last two take that
     * id or name at {0}.
     */
    public static final MessageKey    EVENT_SYNC_CONTROL_TRANSFER_SERVER_NOT_FOUND        =
            s_this.makeKey("event.sync.control.transfer.server.not.found","Cannot transfer control. Connected server cannot be determined.");
    public static final MessageKey    EVENT_SYNC_CONTROL_TRANSFER_SERVER_ID_NOT_FOUND     =
            s_this.makeKey("event.sync.control.transfer.server.id.not.found",
                    "Cannot transfer control. Connected server with id ''{0}'' no longer exists.");
    public static final MessageKey    EVENT_SYNC_CONTROL_TRANSFER_SERVER_DNS_NOT_FOUND     =
            s_this.makeKey("event.sync.control.transfer.server.dns.not.found", "Cannot transfer control. Connected server with DNS name ''{0}'' does not exist.");

    /**
     * {0} is the server now requested and {1} the server for which a transfer was already
     * requested.
     */
    public static final MessageKey    EVENT_SYNC_CONTROL_TRANSFER_DENIED  =
            s_this.makeKey("event.sync.control.transfer.denied","Control transfer request to connected server ''{0}'' has been denied. Control transfer has already been requested for connected server ''{1}''.");
    /**
     * {0} is the event id and {1} the current transfer state.
     */
    public static final MessageKey CONTROL_TRANSFER_CANCEL_DENIED =
                s_this.makeKey("event.sync.control.transfer.cancel.denied", "Cancel control transfer for event with id ''{0}'' has been denied. Control transfer state is currently set to ''{1}'' and cannot be cancelled.");
    /**
     * Takes the requested state at {0} and the event id at {1}, the reverse of the order in the
     * cancel-denied text above.
     */
    public static final MessageKey    CONTROL_TRANSFER_STATE_CHANGE_DENIED  =
            s_this.makeKey("event.sync.control.transfer.state.change.denied","Request to change control transfer state to ''{0}'' for event with id ''{1}'' has been denied. This state change is not allowed.");
    /**
     * Only the event id, at {0}. It covers an event whose control was never transferred, unlike
     * the cancel-denied text, which covers a state that cannot be cancelled.
     */
    public static final MessageKey    CONTROL_TRANSFER_CANCEL_INVALID  =
            s_this.makeKey("event.sync.control.transfer.cancel.invalid","Cancel control transfer for event with id ''{0}'' has been denied. Control has not been transferred for this event.");
    /**
     * The event id at {0} is not wrapped in apostrophes here, unlike most of the sync messages
     * around it.
     */
    public static final MessageKey  EVENT_IS_RECEIVED_AS_NOTIFY  =
            s_this.makeKey("event.received.as.notify","Event with ID {0} was received with forwarding type NOTIFY. In this case control of the event may not be transferred to another server.");
    /**
     * Downgrade notices name the rule at {0} and the server at {1}.
     * EVENT_SYNC_FORWARD_UPDATE_DOWNGRADE has no rule and takes the server at {0}.
     * EVENT_SYNC_NOTIFY_DOWNGRADE adds the requested forwarding type at {2}.
     */
    public static final MessageKey  EVENT_SYNC_FORWARD_DOWNGRADE  =
            s_this.makeKey("event.sync.forward.downgrade","Automatic event forwarding rule ''{0}'' cannot transfer control to connected server ''{1}''. Event is already transferred. Forwarding instead as notify & update only.");
    public static final MessageKey  EVENT_SYNC_CONTROL_TRANSFER_UNSUPPORTED =
            s_this.makeKey("event.sync.forward.control.transfer.unsupported","Automatic event forwarding rule ''{0}'' cannot transfer control to connected server ''{1}''. Connected Server does not support transfer control. Forwarding instead as notify & update only.");
    /**
     * The key string is event.sync.forward.update.control.failed, while the constant name ends in
     * UPDATE_DOWNGRADE.
     */
    public static final MessageKey  EVENT_SYNC_FORWARD_UPDATE_DOWNGRADE  =
            s_this.makeKey("event.sync.forward.update.control.failed","Event update forwarding failed to transfer control to connected server ''{0}''. Downgrading forwarding type to notify & update only.");
    public static final MessageKey  EVENT_SYNC_NOTIFY_DOWNGRADE  =
            s_this.makeKey("event.sync.notify.downgrade","Automatic event forwarding rule ''{0}'' cannot forward the event to connected server ''{1}'' as type ''{2}''. The event was received as notify only. Forwarding instead as notify only.");


    /**
     * {0} is the rejected server id or name and {1} this server's own identity, which the text
     * offers as a valid target alongside returning control.
     */
    public static final MessageKey  EVENT_SYNC_CONTROL_INVALID_ID  =
            s_this.makeKey("event.sync.control.invalid.id","Server ID ''{0}'' is invalid. Server can only transfer control to itself, ''{1}'', or return control.");
    public static final MessageKey  EVENT_SYNC_CONTROL_INVALID_NAME  =
            s_this.makeKey("event.sync.control.invalid.name","Server name ''{0}'' is invalid. Server can only transfer control to itself, ''{1}'', or return control.");




    /**
     * Validation texts for required fields, one per field: event id, annotation id, custom
     * attribute name, title, state, severity and priority. None takes arguments, so the message
     * does not repeat the missing value.
     */
    public static final MessageKey  EVENT_SYNC_INVALID_EVENT_ID  =
            s_this.makeKey("event.sync.invalid.event.id","Event ID cannot be null or empty.");

    public static final MessageKey  EVENT_SYNC_INVALID_ANNOTATION_ID  =
            s_this.makeKey("event.sync.invalid.annotation.id","Annotation ID cannot be null or empty.");

    /**
     * The key string ends in ca.id, while the constant and its text speak of a name. The key
     * string as written is what makeKey receives.
     */
    public static final MessageKey  EVENT_SYNC_INVALID_CA_NAME  =
            s_this.makeKey("event.sync.invalid.ca.id","Custom attribute name cannot be null or empty.");
    public static final MessageKey  EVENT_SYNC_INVALID_TITLE  =
            s_this.makeKey("event.sync.invalid.title","Title cannot be null or empty.");
    public static final MessageKey  EVENT_SYNC_INVALID_STATE  =
            s_this.makeKey("event.sync.invalid.state","State cannot be null or empty.");
    public static final MessageKey  EVENT_SYNC_INVALID_SEVERITY  =
            s_this.makeKey("event.sync.invalid.severity","Severity cannot be null or empty.");
    public static final MessageKey  EVENT_SYNC_INVALID_PRIORITY  =
            s_this.makeKey("event.sync.invalid.priority","Priority cannot be null or empty.");
    /**
     * {0} is the receiving server and {1} the sending server. Both are wrapped in doubled
     * apostrophes.
     */
    public static final MessageKey  EVENT_SYNC_RECEIVED_AS_NOTIFY  =
            s_this.makeKey("event.sync.received.as.notify","This event was received by server ''{0}'' from server ''{1}'' as forwarding type NOTIFY or NOTIFY_AND_UPDATE. Changes to this event will not be synchronized back to the sending server.");



    /**
     * Four arguments: script {0}, gateway server {1}, line {2} and error {3}. Unlike the
     * forward-failure texts, these placeholders are not wrapped in apostrophes, so the values
     * appear bare.
     */
    public static final MessageKey       EVENT_SYNC_SCRIPT_ERROR     =
            s_this.makeKey("event.sync.script.error", "Groovy script {0}, executed on Gateway server {1}, has encountered the following error at line {2}: {3}");
    /**
     * The connected server's name goes at {0}. There is no error detail argument; the text refers
     * the reader to the server configuration instead.
     */
    public static final MessageKey EVENT_SYNC_SCRIPT_UNAVAILABLE_ERROR =
            s_this.makeKey("event.sync.script.unavailable.error", "The groovy script specified for Connected Server ''{0}'' cannot be loaded. Please check the Connected Server configuration for additional details.");
    /**
     * Seven arguments by position: gateway {0}, target server {1}, event {2}, expiration setting
     * in hours {3}, estimated remaining hours {4} and minutes {5}, and queue backlog {6}. A
     * setting of 24 with 23 hours and 30 minutes left and 5 queued gives ...setting of 24 hour(s),
     * this request is estimated to expire in 23 hour(s) and 30 minute(s)... has 5 request(s) in
     * the backlog.
     */
    public static final MessageKey       EVENT_SYNC_SERVER_UNAVAILABLE     =
            s_this.makeKey("event.sync.server.unavailable",
                    "Event Forwarding Gateway server {0} is unable to reach server {1}. The event {2} cannot be delivered at this time. The request will be retried continuously until the forward request expires. According to the Operations Management Event Forwarding Expiration infrastructure setting of {3} hour(s), this request is estimated to expire in {4} hour(s) and {5} minute(s) from the time this event has occurred. At the time of this event the queue this request is on has {6} request(s) in the backlog.");
    /**
     * Same as above, with the error inserted at {2} between the newline escapes, so every later
     * argument moves up by one: event {3}, setting {4}, hours {5}, minutes {6}, backlog {7}.
     * Switching between the plain and detail texts requires reordering the arguments.
     */
    public static final MessageKey       EVENT_SYNC_SERVER_UNAVAILABLE_DETAIL     =
            s_this.makeKey("event.sync.server.unavailable.detail",
                    "Event Forwarding Gateway server {0} is unable to reach server {1} due to the following error:\n''{2}''\nThe event {3} cannot be delivered at this time. The request will be retried continuously until the forward request expires. According to the Operations Management Event Forwarding Expiration infrastructure setting of {4} hour(s), this request is estimated to expire in {5} hour(s) and {6} minute(s) from the time this event has occurred. At the time of this event the queue this request is on has {7} request(s) in the backlog.");
    /**
     * Update variants of the two texts above, with the same argument positions; only the wording
     * about the event differs.
     */
    public static final MessageKey          EVENT_SYNC_UPDATE_SERVER_UNAVAILABLE     =
            s_this.makeKey("event.sync.update.server.unavailable",
                    "Event Forwarding Gateway server {0} is unable to reach server {1}. An update for event {2} cannot be delivered at this time. The request will be retried continuously until the forward request expires. According to the Operations Management Event Forwarding Expiration infrastructure setting of {3} hour(s), this request is estimated to expire in {4} hour(s) and {5} minute(s) from the time this event has occurred. At the time of this event the queue this request is on has {6} request(s) in the backlog.");
    public static final MessageKey          EVENT_SYNC_UPDATE_SERVER_UNAVAILABLE_DETAIL     =
            s_this.makeKey("event.sync.update.server.unavailable.detail",
                    "Event Forwarding Gateway server {0} is unable to reach server {1} due to the following error:\n''{2}''\nAn update for event {3} cannot be delivered at this time. The request will be retried continuously until the forward request expires. According to the Operations Management Event Forwarding Expiration infrastructure setting of {4} hour(s), this request is estimated to expire in {5} hour(s) and {6} minute(s) from the time this event has occurred. At the time of this event the queue this request is on has {7} request(s) in the backlog.");
    /**
     * Success texts take gateway {0}, target {1}, event {2} and additional backlog {3}.
     * EVENT_SYNC_UP has no event and takes its backlog at {2}.
     */
    public static final MessageKey          EVENT_SYNC_SUCCESS     =
            s_this.makeKey("event.sync.success",
                    "Event Forwarding Gateway server {0} is able to reach server {1}. Forwarding of event ''{2}'' has succeeded. At the time of this event the queue this request was on has {3} additional request(s) in the backlog.");
    public static final MessageKey          EVENT_SYNC_UPDATE_SUCCESS     =
            s_this.makeKey("event.sync.update.success",
                    "Event Forwarding Gateway server {0} is able to reach server {1}. Forwarding of update for event ''{2}'' has succeeded. At the time of this event the queue this request was on has {3} additional request(s) in the backlog.");
    public static final MessageKey       EVENT_SYNC_UP     =
            s_this.makeKey("event.sync.up",
                    "Event Forwarding Gateway server {0} is up and able to reach server {1}. At the time of this event the queue has {2} request(s) in the backlog.");

    /**
     * The gateway server's name goes at {0}. The process name is written with single apostrophes,
     * not doubled ones like other quoted names in this class.
     */
    public static final MessageKey SCRIPTING_HOST_UNAVAILABLE =
            s_this.makeKey("scripting.host.unavailable", "The scripting host process 'hpbsm_opr-scripting-host' on Gateway Server {0} cannot be reached. Please ensure the process is up and running on this server.");


    /**
     * {2} and {3} together show the status as (code) reason: 404 and Not Found give (404) Not
     * Found. The failure text below uses the same four arguments.
     */
    public static final MessageKey CONNECTED_SERVER_PING_SUCCESS =
            s_this.makeKey("connected.server.ping.success",      "HTTP HEAD request to Connected Server ''{0}'' on node ''{1}'' succeeded with HTTP status: ({2}) {3}.");
    public static final MessageKey CONNECTED_SERVER_PING_FAILURE =
            s_this.makeKey("connected.server.ping.failure",      "HTTP HEAD request to Connected Server ''{0}'' on node ''{1}'' failed with HTTP status: ({2}) {3}.");
    /**
     * {2} holds the exception and takes the place of the status pair used in the two texts above.
     */
    public static final MessageKey CONNECTED_SERVER_PING_EXCEPTION =
            s_this.makeKey("connected.server.ping.exception",      "Ping request to Connected Server ''{0}'' on node ''{1}'' failed with exception: {2}");
    /**
     * Only the target node, at {0}. The text asks for a Connected Server to be configured under
     * that node name.
     */
    public static final MessageKey CONNECTED_SERVER_MISSING =
            s_this.makeKey("connected.server.missing", "Connected Server for target node ''{0}'' is missing. Please configure a Connected Server with the specified node name.");
    /**
     * Server {0} and node {1}. It covers a request that returned null without an exception.
     */
    public static final MessageKey CONNECTED_SERVER_REQUEST_FAILURE =
            s_this.makeKey("connected.server.request.failure", "Request to Connected Server ''{0}'' on node ''{1}'' returned null, but no exception.");
    /**
     * Three failure texts share server {0}, node {1}, code {2} and reason {3}. The two 500
     * variants add a newline and a pointer to logs, one of them naming the Service Manager log
     * file.
     */
    public static final MessageKey CONNECTED_SERVER_HTTP_REQUEST_FAILURE =
            s_this.makeKey("connected.server.http.request.failure",      "HTTP request to Connected Server ''{0}'' on node ''{1}'' failed with HTTP status: ({2}) {3}");
    public static final MessageKey CONNECTED_SERVER_HTTP_REQUEST_FAILURE_500_SM =
            s_this.makeKey("connected.server.http.request.failure.500.sm",      "HTTP request to Connected Server ''{0}'' on node ''{1}'' failed with HTTP status: ({2}) {3}\nSee target Service Manager log, 'SM.log', for additional details.");
    public static final MessageKey CONNECTED_SERVER_HTTP_REQUEST_FAILURE_500 =
            s_this.makeKey("connected.server.http.request.failure.500",      "HTTP request to Connected Server ''{0}'' on node ''{1}'' failed with HTTP status: ({2}) {3}\nSee target server logs for additional details.");
    /**
     * {2} is the exception and {3} further detail. The key string contains http, but the constant
     * name does not.
     */
    public static final MessageKey CONNECTED_SERVER_REQUEST_EXCEPTION =
            s_this.makeKey("connected.server.http.request.exception",      "Request to Connected Server ''{0}'' on node ''{1}'' failed with exception: {2}, detail: {3}");


    /**
     * Column header texts under browser.column, mostly one to four characters long, with
     * full-length counterparts under browser.column.tip below. Most pairs share a final key
     * segment, e.g. ownedInOm and tip.ownedInOM, though letter case and wording do not always
     * match. The modifier order final static here means the same as static final elsewhere.
     */
    public final static MessageKey       BROWSER_COLUMN_CORRELATION =
            s_this.makeKey("browser.column.correlation",      "C");
    public final static MessageKey       BROWSER_COLUMN_SEVERITY =
            s_this.makeKey("browser.column.severity",      "Sev");
    public final static MessageKey       BROWSER_COLUMN_ANNOTATIONS =
            s_this.makeKey("browser.column.annotations",      "N");
    public final static MessageKey       BROWSER_COLUMN_INSTRUCTIONS =
            s_this.makeKey("browser.column.instruction",      "I");
    public final static MessageKey       BROWSER_COLUMN_AUTOACTION =
            s_this.makeKey("browser.column.autoAction",      "A");
    public final static MessageKey       BROWSER_COLUMN_USERACTION =
            s_this.makeKey("browser.column.userAction",      "U");
    public final static MessageKey       BROWSER_COLUMN_DUPLICATES =
            s_this.makeKey("browser.column.duplicates",      "D");
    public final static MessageKey       BROWSER_COLUMN_OWNED_IN_OM =
            s_this.makeKey("browser.column.ownedInOm",      "O");
    public final static MessageKey       BROWSER_COLUMN_PRIORITY =
            s_this.makeKey("browser.column.priority",      "Prio");
    public final static MessageKey       BROWSER_COLUMN_USER =
            s_this.makeKey("browser.column.user",      "User");
    public final static MessageKey       BROWSER_COLUMN_GROUP =
            s_this.makeKey("browser.column.group",      "Group");
    public final static MessageKey       BROWSER_COLUMN_ETI =
            s_this.makeKey("browser.column.eti",      "ETI");
    public final static MessageKey       BROWSER_COLUMN_STATE =
            s_this.makeKey("browser.column.state",      "State");
    public final static MessageKey       BROWSER_COLUMN_CI_HINT =
            s_this.makeKey("browser.column.ciHint",      "CI Hint");
    public final static MessageKey       BROWSER_COLUMN_NODE_HINT =
            s_this.makeKey("browser.column.nodeHint",      "Node Hint");
    public final static MessageKey       BROWSER_COLUMN_TIME_STATE_CHANGED =
            s_this.makeKey("browser.column.timeStateChanged",      "Time State Changed");
    public final static MessageKey       BROWSER_COLUMN_CONTROL_TRANSFERRED =
                s_this.makeKey("browser.column.isControlTransferred",      "t");
    public final static MessageKey       BROWSER_COLUMN_RECEIVED_DURING_DOWNTIME =
            s_this.makeKey("browser.column.receivedDuringDowntime",      "R");

    /**
     * Full-length tip texts for the browser columns, under browser.column.tip. None take
     * arguments.
     */
    public final static MessageKey       BROWSER_COLUMN_TIP_ID =
            s_this.makeKey("browser.column.tip.id",      "ID");
    public final static MessageKey       BROWSER_COLUMN_TIP_TITLE =
            s_this.makeKey("browser.column.tip.title",      "Title");
    public final static MessageKey       BROWSER_COLUMN_TIP_SEVERITY =
            s_this.makeKey("browser.column.tip.severity",      "Severity");
    public final static MessageKey       BROWSER_COLUMN_TIP_STATE =
            s_this.makeKey("browser.column.tip.state",      "Lifecycle State");
    public final static MessageKey       BROWSER_COLUMN_TIP_GROUP =
            s_this.makeKey("browser.column.tip.group",      "Assigned Group");
    public final static MessageKey       BROWSER_COLUMN_TIP_USER =
            s_this.makeKey("browser.column.tip.user",      "Assigned User");
    public final static MessageKey       BROWSER_COLUMN_TIP_PRIORITY =
            s_this.makeKey("browser.column.tip.priority",      "Priority");
    public final static MessageKey       BROWSER_COLUMN_TIP_CATEGORY =
            s_this.makeKey("browser.column.tip.category",      "Category");
    public final static MessageKey       BROWSER_COLUMN_TIP_SUBCATEGORY =
            s_this.makeKey("browser.column.tip.subcategory",      "Subcategory");
    public final static MessageKey       BROWSER_COLUMN_TIP_RELATEDCI =
    s_this.makeKey("browser.column.tip.relatedCI",      "Related CI");
    /**
     * The key segment is parent, but the text reads Cause, the same word used by the cause keys
     * elsewhere.
     */
    public final static MessageKey       BROWSER_COLUMN_TIP_CAUSE =
        s_this.makeKey("browser.column.tip.parent",      "Cause");
    public final static MessageKey       BROWSER_COLUMN_TIP_NODE =
            s_this.makeKey("browser.column.tip.node",      "Node");
    public final static MessageKey       BROWSER_COLUMN_TIP_TIMECREATED =
            s_this.makeKey("browser.column.tip.timeCreated",      "Time Created");
    public final static MessageKey       BROWSER_COLUMN_TIP_TIMERECEIVED =
            s_this.makeKey("browser.column.tip.timeReceived",      "Time Received");
    public final static MessageKey       BROWSER_COLUMN_TIP_TIMESTATECHANGED =
            s_this.makeKey("browser.column.tip.timeStateChanged",      "Time Lifecycle State Changed");
    public final static MessageKey       BROWSER_COLUMN_TIP_ETI =
            s_this.makeKey("browser.column.tip.eti",      "Event Type Indicator");
    public final static MessageKey       BROWSER_COLUMN_TIP_DUPLICATES =
            s_this.makeKey("browser.column.tip.duplicateCount",      "Duplicate Count");
    public final static MessageKey       BROWSER_COLUMN_TIP_TYPE =
            s_this.makeKey("browser.column.tip.type",      "Type");
    public final static MessageKey       BROWSER_COLUMN_TIP_APPLICATION =
            s_this.makeKey("browser.column.tip.application",      "Application");
    public final static MessageKey       BROWSER_COLUMN_TIP_OBJECT =
            s_this.makeKey("browser.column.tip.object",      "Object");
    public final static MessageKey       BROWSER_COLUMN_TIP_CORRELATION_RULE =
            s_this.makeKey("browser.column.tip.correlationRule",      "Correlation Rule");
    public final static MessageKey       BROWSER_COLUMN_TIP_CORRELATION_KEY =
            s_this.makeKey("browser.column.tip.correlationKey",      "Correlation Key");
    public final static MessageKey       BROWSER_COLUMN_TIP_CORRELATION_KEY_PATTERN =
            s_this.makeKey("browser.column.tip.correlationKeyPattern",      "Correlation Key Pattern");
    public final static MessageKey       BROWSER_COLUMN_TIP_ORIGINAL_TEXT =
            s_this.makeKey("browser.column.tip.originalText",      "Original Text");
    public final static MessageKey       BROWSER_COLUMN_TIP_ORIGINAL_ID =
            s_this.makeKey("browser.column.tip.originalId",      "Original ID");
    public final static MessageKey       BROWSER_COLUMN_TIP_DESCRIPTION =
            s_this.makeKey("browser.column.tip.description",      "Description");
    public final static MessageKey       BROWSER_COLUMN_TIP_ORIGINATING_SERVER =
            s_this.makeKey("browser.column.tip.originatingServer",      "Originating Server");
    public final static MessageKey       BROWSER_COLUMN_TIP_SENDING_SERVER =
            s_this.makeKey("browser.column.tip.sendingServer",      "Sending Server");
    public final static MessageKey       BROWSER_COLUMN_TIP_NODE_HINT =
            s_this.makeKey("browser.column.tip.nodeHint",      "Node Hint");
    /**
     * The key segment sourceHint pairs with the text Source CI Hint; the plain source CI tip below
     * uses sourceCi.
     */
    public final static MessageKey       BROWSER_COLUMN_TIP_SOURCE_CI_HINT =
            s_this.makeKey("browser.column.tip.sourceHint",      "Source CI Hint");
    public final static MessageKey       BROWSER_COLUMN_TIP_SOURCE_CI =
            s_this.makeKey("browser.column.tip.sourceCi",      "Source CI");
    public final static MessageKey       BROWSER_COLUMN_TIP_RELATED_CI_HINT =
            s_this.makeKey("browser.column.tip.relatedCiHint",      "Related CI Hint");
    public final static MessageKey       BROWSER_COLUMN_TIP_OWNED_IN_OM =
            s_this.makeKey("browser.column.tip.ownedInOM",      "Owned in HPOM");
    public final static MessageKey       BROWSER_COLUMN_TIP_OM_SERVICE_ID =
            s_this.makeKey("browser.column.tip.omServiceId",      "HPOM Service ID");
    public final static MessageKey       BROWSER_COLUMN_TIP_OM_USER =
            s_this.makeKey("browser.column.tip.omUser",      "HPOM User");
    public final static MessageKey       BROWSER_COLUMN_TIP_AUTO_ACTION =
            s_this.makeKey("browser.column.tip.autoAction",      "Automatic Action");
    public final static MessageKey       BROWSER_COLUMN_TIP_USER_ACTION =
            s_this.makeKey("browser.column.tip.userAction",      "User Action");
    public final static MessageKey       BROWSER_COLUMN_TIP_CORRELATION =
            s_this.makeKey("browser.column.tip.correlation",      "Correlation");
    public final static MessageKey       BROWSER_COLUMN_TIP_ANNOTATIONS =
            s_this.makeKey("browser.column.tip.annotations",      "Annotations");
    public final static MessageKey       BROWSER_COLUMN_TIP_INSTRUCTIONS =
            s_this.makeKey("browser.column.tip.instruction",      "Instructions");
    public final static MessageKey       BROWSER_COLUMN_TIP_RECEIVED_IN_DOWNTIME =
            s_this.makeKey("browser.column.tip.receivedDuringDowntime",      "Received in Downtime");
    public final static MessageKey       BROWSER_COLUMN_TIP_SOLUTION =
            s_this.makeKey("browser.column.tip.solution",      "Solution");
    public final static MessageKey       BROWSER_COLUMN_TIP_EXTERNAL_ID =
            s_this.makeKey("browser.column.tip.externalId",      "External ID");
    public final static MessageKey       BROWSER_COLUMN_TIP_CONTROL_TRANSFERRED =
                s_this.makeKey("browser.column.tip.isControlTransferred",      "Control Transferred");
    public final static MessageKey       BROWSER_COLUMN_TIP_CI_TYPE =
            s_this.makeKey("browser.column.tip.ciType",      "CI Type");

    /**
     * Generic error texts. ERROR_DEFAULT_DETAILS, ERROR_DEFAULT_FOR_DB and
     * EVENT_ORIGINATING_SERVER_NOTRESOLVABLE take no arguments. The others take a node, server,
     * DNS name or cycle member at {0}.
     */
    public static final MessageKey       ERROR_DEFAULT_DETAILS =
            s_this.makeKey("server.processing.error",            "Error in server processing. Please contact your administrator.");
    
    public static final MessageKey    NO_ROUTE_TO_HOST =
            s_this.makeKey("node.not.accessible.error", "The node ''{0}'', hosting the requested resource, is not accessible from this server. Please contact your administrator for additional details.");

    public static final MessageKey    SSL_CONNECTION_ERROR =
            s_this.makeKey("ssl.connection.error",            "Could not establish a valid SSL connection with the server ''{0}''.  Please verify the SSL certificate configured for the Connected Server with this DNS name, or contact your administrator.");
    
    public static final MessageKey UNKNOWN_HOST_ERROR =
            s_this.makeKey("unknown.host.error",            "The DNS server name, ''{0}'', configured for the Connected Server cannot be resolved. Please verify the DNS name configured for the Connected Server, or contact your administrator.");
    
    public static final MessageKey       ERROR_DEFAULT_FOR_DB =
            s_this.makeKey("bl.error.db", "A database error has occurred. Please contact your administrator.");
    public static final MessageKey       ERROR_INVALID_CERTIFICATE =
            s_this.makeKey("error.invalid.certificate", "The certificate specified for Connected Server with DNS name ''{0}'' is invalid.");
    /**
     * {0} names one member of the cycle, not the whole cycle, so a single argument suffices
     * however long the cycle is.
     */
    public static final MessageKey       ERROR_CYCLE_IN_CONNECTED_SERVERS =
            s_this.makeKey("error.cycle.in.connected.servers", "Detected a cycle in connected server redirects. One cycle member is: {0}.");

    /**
     * The \" escapes in the Java literal become literal double quotation marks around Connected
     * Server, unlike the doubled apostrophes used for quoting elsewhere.
     */
    public static final MessageKey       EVENT_ORIGINATING_SERVER_NOTRESOLVABLE =
            s_this.makeKey("event.origin.notResolvable", "The originating server could not be resolved. Please ensure that it is setup correctly as \"Connected Server\"");

    /**
     * Texts for an unreachable resource, service, instructions, action or tool. Each takes a
     * server or management server name at {0}. They differ only in the item named and, for the
     * timeout text, the cause given.
     */
    public static final MessageKey       ERROR_RESOURCE_UNAVAILABLE =
            s_this.makeKey("resource.unavailable.error", "The requested resource, residing on server ''{0}'', could not be accessed at this time due to an error communicating with the server. Please try again later, or contact your administrator for additional details.");
    
    public static final MessageKey       ERROR_UNAUTHORIZED =
            s_this.makeKey("user.unauthorized.error", "The service residing on server ''{0}'', response with user is not authorized. Please valid user and password.");

    public static final MessageKey       ERROR_SERVICE_UNAVAILABLE =
            s_this.makeKey("service.unavailable.error", "The service residing on server ''{0}'', could not be accessed at this time due to an error communicating with the server. Please try again later, or contact your administrator for additional details.");
    public static final MessageKey       ERROR_SERVICE_TIMEOUT =
            s_this.makeKey("service.timeout.error", "The service residing on server ''{0}'', could not be accessed at this time due to a timeout while attempting to contact the server. Please try again later, or contact your administrator for additional details.");
    
    public static final MessageKey       ERROR_INSTRUCTIONS_UNAVAILABLE =
            s_this.makeKey("instructions.unavailable.error", "The instructions, residing on server ''{0}'', could not be accessed at this time due to an error communicating with the server. Please try again later, or contact your administrator for additional details.");
    
    public static final MessageKey       ERROR_ACTION_UNAVAILABLE =
            s_this.makeKey("action.unavailable.error", "The action, executed via management server ''{0}'', could not be accessed at this time due to an error communicating with the server. Please try again later, or contact your administrator for additional details.");
    public static final MessageKey       ERROR_TOOL_UNAVAILABLE =
        s_this.makeKey("tool.unavailable.error", "The tool, executed via management server ''{0}'', could not be accessed at this time due to an error communicating with the server. Please try again later, or contact your administrator for additional details.");
    /**
     * Errors for submitted event changes, under event.submit. Each invalid-value text quotes the
     * rejected input at {0}, e.g. abc gives The event with ID 'abc' does not exist or is not
     * accessible by the user.
     */
    public static final MessageKey       INVALID_EVENT_ID_KEY                        =
            s_this.makeKey("event.submit.invalid.event.id.error",            "The event with ID ''{0}'' does not exist or is not accessible by the user.");
    public static final MessageKey       INVALID_TARGET_EVENT_ID_KEY                        =
            s_this.makeKey("event.submit.invalid.target.event.id.error",            "The target event ID ''{0}'' is not a valid UUID.");    
    public static final MessageKey       INVALID_UPDATE_KEY                        =
            s_this.makeKey("event.submit.invalid.update",            "Update is not supported for event property ''{0}''.");
    /**
     * The change-type texts put at {0} the XML type a change must use, rather than the rejected
     * input.
     */
    public static final MessageKey       INVALID_USER_CHANGE_TYPE_KEY              =
            s_this.makeKey("event.submit.invalid.user.change.type",            "User property changes must be specified as XML type ''{0}''.");
    public static final MessageKey       INVALID_LOGIN_NAME_KEY                    =
            s_this.makeKey("event.submit.invalid.login.name",            "The event cannot be assigned to user ''{0}'' because it is not a valid login name.");
    public static final MessageKey       INVALID_USER_ID_KEY                        =
            s_this.makeKey("event.submit.invalid.user.id",            "The event cannot be assigned to the user with ID ''{0}'' because it is not a valid user ID.");
    public static final MessageKey       INVALID_GROUP_CHANGE_TYPE_KEY              =
            s_this.makeKey("event.submit.invalid.group.change.type",            "Group property changes must be specified as XML type ''{0}''.");
    public static final MessageKey       INVALID_GROUP_NAME_KEY                       =
            s_this.makeKey("event.submit.invalid.group.name",            "The event cannot be assigned to the group name ''{0}'' because it is not a valid group name.");
    public static final MessageKey       INVALID_GROUP_ID_KEY                       =
            s_this.makeKey("event.submit.invalid.group.id",            "The event cannot be assigned to the group with ID ''{0}'' because it is not a valid group ID.");

    /**
     * Annotation texts: a change-type text, an unsupported operation at {0}, and a missing id that
     * takes no argument. The custom attribute texts below repeat this three-part pattern, with a
     * name in place of the id.
     */
    public static final MessageKey       INVALID_ANNOTATION_CHANGE_TYPE_KEY        =
            s_this.makeKey("event.submit.invalid.annotation.change.type",            "Annotation property changes must be specified as XML type ''{0}''.");
    public static final MessageKey       UNSUPPORTED_ANNOTATION_OP_KEY             =
            s_this.makeKey("event.submit.unsupported.annotation.op",            "Annotation operation ''{0}'' not supported.");


    public static final MessageKey       MISSING_ANNOTATION_ID_KEY =
            s_this.makeKey("event.submit.missing.annotation.id",            "Annotation ID required for update.");
    public static final MessageKey       INVALID_CA_CHANGE_TYPE_KEY        =
            s_this.makeKey("event.submit.invalid.ca.change.type",            "Custom attribute property changes must be specified as XML type ''{0}''.");
    public static final MessageKey       UNSUPPORTED_CA_OP_KEY             =
            s_this.makeKey("event.submit.unsupported.ca.op",            "Custom attribute  operation ''{0}'' not supported.");
    public static final MessageKey       MISSING_CA_NAME_KEY =
            s_this.makeKey("event.submit.missing.ca.name",            "Custom attribute name required for update.");
    /**
     * The invalid state, priority and severity texts all quote the rejected value at {0} in the
     * same sentence form.
     */
    public static final MessageKey       INVALID_STATE_KEY =
            s_this.makeKey("event.submit.invalid.state",            "''{0}'' is not a valid lifecycle state value.");

    public static final MessageKey       INVALID_PRIORITY_KEY =
            s_this.makeKey("event.submit.invalid.priority",            "''{0}'' is not a valid priority value.");
    public static final MessageKey       INVALID_SEVERITY_KEY =
            s_this.makeKey("event.submit.invalid.severity",            "''{0}'' is not a valid severity value.");
    /**
     * Not-found texts for annotations and cause events. Each quotes the id at {0} and limits the
     * search to this server.
     */
    public static final MessageKey       ANNOTATION_NOT_FOUND_KEY =
            s_this.makeKey("event.submit.annotation.error",            "The Annotation with ID ''{0}'' was not found on this server.");
    public static final MessageKey       CAUSE_NOT_FOUND_KEY =
            s_this.makeKey("event.submit.cause.error",            "The cause event with ID ''{0}'' was not found on this server.");
    /**
     * Connected Server checks: the id text says the value is not a valid UUID, and the name text
     * says it is not a known Connected Server. Each takes the value at {0}.
     */
    public static final MessageKey       INVALID_CONNECTED_SERVER_ID_KEY =
            s_this.makeKey("event.submit.invalid.connected.server.id",            "Connected Server ID ''{0}'' is not a valid UUID.");
    public static final MessageKey       INVALID_CONNECTED_SERVER_NAME_KEY =
            s_this.makeKey("event.submit.invalid.connected.server.name", "Connected Server ''{0}'' is not a valid Connected Server.");
    /**
     * Wraps a status at {0} in apostrophes, so 503 gives HTTP Status '503'. The keys after it
     * explain individual status codes, each key string embedding the numeric code after
     * http.status., so http.status.404.not.found belongs to 404.
     */
    public static final MessageKey       HTTP_STATUS_CODE                     =
            s_this.makeKey("http.status.code",                      "HTTP Status ''{0}''");
    public static final MessageKey       HTTP_STATUS_CONTINUE                 =
            s_this.makeKey("http.status.100.continue",              "The requester should continue with its request.");
    public static final MessageKey       HTTP_STATUS_SWITCH                 =
            s_this.makeKey("http.status.101.switch",              "The service understands and is willing to comply with the client's request, via the Upgrade message header field, for a change in the application protocol being used on this connection.");

    /**
     * Explanations for the 2xx success codes 200 to 206. None take arguments.
     */
    public static final MessageKey       HTTP_STATUS_OK =
            s_this.makeKey("http.status.200.ok",                    "The request has succeeded.");
    public static final MessageKey       HTTP_STATUS_CREATED =
            s_this.makeKey("http.status.201.created",               "The request has been fulfilled and resulted in a new resource being created.");
    public static final MessageKey       HTTP_STATUS_ACCEPTED =
            s_this.makeKey("http.status.202.accepted",              "The request has been accepted for processing, but the processing has not been completed.");
    public static final MessageKey       HTTP_STATUS_NON_AUTHORITATIVE =
            s_this.makeKey("http.status.203.ok.non.authoritative",  "The request has succeeded with additional non-authoritative information returned by the service.");
    public static final MessageKey       HTTP_STATUS_NO_CONTENT =
            s_this.makeKey("http.status.204.ok.no.content",         "The request has succeeded. No resulting content was returned by the service.");
    public static final MessageKey       HTTP_STATUS_RESET_CONTENT =
            s_this.makeKey("http.status.205.ok.reset.content",      "The request has succeeded. Locale caching of the resource should be reset.");
    public static final MessageKey       HTTP_STATUS_PARTIAL_CONTENT =
            s_this.makeKey("http.status.206.ok.partial.content",    "The partial get request has succeeded.");

    /**
     * Explanations for 3xx codes. Multi-part texts are joined with + into one compile-time
     * constant string, and the trailing space in each part keeps words apart where the parts meet.
     */
    public static final MessageKey       HTTP_STATUS_MULTIPLE_CHOICES =
            s_this.makeKey("http.status.300.multiple.choices",      "The requested resource corresponds to any one of a set of representations. Reissue the request and specify the desired representation.");
    public static final MessageKey       HTTP_STATUS_MOVED_PERMANENTLY =
            s_this.makeKey("http.status.301.moved.permanently",     "The requested resource has been assigned a new permanent address and any future " +
                    "references to this resource should a more specific address.");
    public static final MessageKey       HTTP_STATUS_FOUND =
            s_this.makeKey("http.status.302.found",                 "The requested resource resides temporarily under a different address. " +
                    "Since the redirection might be altered on occasion, the client " +
                    "should continue to use the request address for future requests.");
    public static final MessageKey       HTTP_STATUS_SEE_OTHER =
            s_this.makeKey("http.status.303.see.other",             "The response to the request can be found under a different address and " +
                    "should be retrieved from that address. ");
    public static final MessageKey       HTTP_STATUS_NOT_MODIFIED =
            s_this.makeKey("http.status.304.not.modified",          "The requested resource has not been modified by this request.");
    public static final MessageKey       HTTP_STATUS_USE_PROXY =
            s_this.makeKey("http.status.305.use.proxy",             "The requested resource must be accessed through the proxy.");
    public static final MessageKey       HTTP_STATUS_TEMPORARY_REDIRECT =
            s_this.makeKey("http.status.307.temporary.redirect",    "The requested resource resides temporarily under a different address.");

    /**
     * Explanations for the 4xx client error codes 400 to 417, joined across lines in the same way
     * as the 3xx texts.
     */
    public static final MessageKey       HTTP_STATUS_BAD_REQUEST =
            s_this.makeKey("http.status.400.bad.request",           "The request could not be understood by the target service due to malformed syntax. The requester " +
                    "should not repeat the request without modifications.");
    public static final MessageKey       HTTP_STATUS_UNAUTHORIZED =
            s_this.makeKey("http.status.401.unauthorized",          "The request requires user authentication.");
    public static final MessageKey       HTTP_STATUS_PAYMENT_REQUIRED =
            s_this.makeKey("http.status.402.payment.required",      "Payment required.");
    public static final MessageKey       HTTP_STATUS_FORBIDDEN =
            s_this.makeKey("http.status.403.forbidden",             "The service understood the request, but is refusing to fulfill it. " +
                    "Authorization will not help and the request should not be repeated.");
    public static final MessageKey       HTTP_STATUS_NOT_FOUND =
            s_this.makeKey("http.status.404.not.found",             "The requested resource could not be found.");
    public static final MessageKey       HTTP_STATUS_METHOD_NOT_ALLOWED =
            s_this.makeKey("http.status.405.method.not.allowed",    "The method specified in the request is not permitted for the specified resource.");
    public static final MessageKey       HTTP_STATUS_NOT_ACCEPTABLE =
            s_this.makeKey("http.status.406.not.acceptable",        "The resource identified by the request is only capable of generating response " +
                    "entities which have content characteristics not in accordance with the request.");
    public static final MessageKey       HTTP_STATUS_PROXY_AUTHENTICATION_REQUIRED =
            s_this.makeKey("http.status.407.proxy.authentication.required",   "The request requires user authentication with the proxy.");
    public static final MessageKey       HTTP_STATUS_REQUEST_TIMEOUT =
            s_this.makeKey("http.status.408.request.timeout",       "Connection to the service has timed out. The requester may repeat " +
                    "the request without modifications at any later time.");
    public static final MessageKey       HTTP_STATUS_CONFLICT =
            s_this.makeKey("http.status.409.conflict",              "The request could not be completed due to a conflict with " +
                    "the current state of the resource.");
    public static final MessageKey       HTTP_STATUS_GONE =
            s_this.makeKey("http.status.410.gone",                  "The requested resource is no longer available at the service and no " +
                    "forwarding address is known.");
    public static final MessageKey       HTTP_STATUS_LENGTH_REQUIRED =
            s_this.makeKey("http.status.411.length.required",       "Content-Length must be specified for this request.");
    public static final MessageKey       HTTP_STATUS_PRECONDITION_FAILED =
            s_this.makeKey("http.status.412.precondition.failed",   "One or more of the specified preconditions evaluated to false.");
    public static final MessageKey       HTTP_STATUS_REQUEST_TOO_LARGE =
            s_this.makeKey("http.status.413.request.too.large",     "The requested entity is too large and will not be processed by this service.");
    public static final MessageKey       HTTP_STATUS_URI_TOO_LONG =
            s_this.makeKey("http.status.414.uri.too.long",          "The specified resource address is longer than this service is willing to interpret.");
    public static final MessageKey       HTTP_STATUS_UNSUPPORTED_MEDIA_TYPE =
            s_this.makeKey("http.status.415.unsupported.media.type","The target resource is in a format not supported by the requester.");
    public static final MessageKey       HTTP_STATUS_RANGE_NOT_AVAILABLE =
            s_this.makeKey("http.status.416.range.not.available",   "The service is unable to satisfy the range requested by the caller.");
    public static final MessageKey       HTTP_STATUS_EXPECTATION_FAILED =
            s_this.makeKey("http.status.417.expectation.failed",    "The expectation specified in the request could not be met by the target service.");

    /**
     * Explanations for the 5xx server error codes 500 to 505.
     */
    public static final MessageKey       HTTP_STATUS_INTERNAL_ERROR =
            s_this.makeKey("http.status.500.internal.error",        "The service encountered an unexpected condition which prevented it from " +
                    "fulfilling the request.");
    public static final MessageKey       HTTP_STATUS_NOT_IMPLEMENTED =
            s_this.makeKey("http.status.501.not.implemented",       "The service does not support the functionality required to fulfill the request.");
    public static final MessageKey       HTTP_STATUS_BAD_GATEWAY =
            s_this.makeKey("http.status.502.bad.gateway",           "The service, while acting as a gateway or proxy, received an invalid " +
                    "response from the upstream service it accessed in attempting to fulfill the request.");
    public static final MessageKey       HTTP_STATUS_SERVICE_UNAVAILABLE =
            s_this.makeKey("http.status.503.service.unavailable",   "The service is currently unable to handle the request due to a temporary " +
                    "overloading or maintenance of the server.");
    public static final MessageKey       HTTP_STATUS_GATEWAY_TIMEOUT =
            s_this.makeKey("http.status.504.gateway.timeout",       "The service, while acting as a gateway or proxy, did not receive a timely response " +
                    "from the upstream service.");
    public static final MessageKey       HTTP_STATUS_VERSION_NOT_SUPPORTED =
            s_this.makeKey("http.status.505.version.not.supported", "The service does not support, or refuses to support, the HTTP protocol version that " +
                    "was used in the request message.");


    /**
     * {0} is what the storm concerns, and {1} events are counted over {2} seconds: 500 and 60 give
     * Current incoming event rate: 500 events / 60 seconds. The end text below takes the same
     * three arguments.
     */
    public static final MessageKey       ESS_START_EVENT_TITLE =
            s_this.makeKey("ess.start.event.title", "Event storm detected for ''{0}''. Current incoming event rate: {1} events / {2} seconds.");
    public static final MessageKey       ESS_END_EVENT_TITLE =
            s_this.makeKey("ess.end.event.title", "Event storm for ''{0}'' is over. Current incoming event rate: {1} events / {2} seconds.");

    /**
     * Statistics counter labels, none with arguments. Their key strings mostly follow
     * eventStatistics.<outcome>.<mechanism>, but the constant names and key segments do not
     * correspond in every case, so match by the key string as written.
     */
    public static final MessageKey              STATISTICS_RECEIVED                 =   s_this.makeKey("eventStatistics.received", "All received events");
    public static final MessageKey              STATISTICS_CLOSED_BY_EPI             =  s_this.makeKey("eventStatistics.closed.epi","Events closed by EPI");
    public static final MessageKey              STATISTICS_CORRELATED_BY_TBEC         = s_this.makeKey("eventStatistics.correlated.tbec","Events correlated by TBEC");
    public static final MessageKey              STATISTICS_CORRELATED_BY_SBEC        = s_this.makeKey("eventStatistics.correlated.sbec","Events correlated by SBEC");
    public static final MessageKey              STATISTICS_CLOSED_BY_AUTOMATION      = s_this.makeKey("eventStatistics.closed.automation","Events closed by Automation");
    public static final MessageKey              STATISTICS_CLOSED_BY_SBEC        = s_this.makeKey("eventStatistics.closed.sbec","Events closed by SBEC");
    public static final MessageKey              STATISTICS_CLOSED_BY_PAIRWISE      = s_this.makeKey("eventStatistics.closed.pairwise","Events closed by closing related events");
    public static final MessageKey              STATISTICS_DISCARDED_BY_EPI           =  s_this.makeKey("eventStatistics.discard.epi","Events discarded by EPI");
    public static final MessageKey              STATISTICS_DISCARDED_BY_SBEC          = s_this.makeKey("eventStatistics.closed.tbec","Events discarded by SBEC");
    public static final MessageKey              STATISTICS_DISCARDED_BY_DEDUP         = s_this.makeKey("eventStatistics.discard.dedup","Events discarded by duplicate suppression");
    public static final MessageKey              STATISTICS_DISCARDED_BY_EVENTSTORM    = s_this.makeKey("eventStatistics.discard.eventstorm","Events discarded by event storm suppression");
    public static final MessageKey              STATISTICS_DISCARDED_BY_EVENTAGE      = s_this.makeKey("eventStatistics.discard.eventage","Events discarded by event age check");

    /**
     * Configuration screen titles under config., with no placeholders. The management templates
     * text contains a literal ampersand.
     */
    public static final MessageKey       NODE_EDITOR         =
            s_this.makeKey("config.node_mgr",        "Monitored Nodes");
    public static final  MessageKey       MGMT_TEMPLATE_ASPECT_MGR         =
            s_this.makeKey("config.managementTemplatesAspects_mgr",        "Management Templates & Aspects");
    public static final MessageKey       TEMPLATE_MGR          =
            s_this.makeKey("config.templates_mgr",          "Policy Templates");
    public static final MessageKey       ASSIGNMENT_MGR                =
            s_this.makeKey("config.assignments_mgr",  "Assignments & Parameters");
    public static final MessageKey       DEPLJOB_MGR             =
            s_this.makeKey("config.deploymentJobs_mgr",       "Deployment Jobs");


    /**
     * {0} is the id of the event this one duplicates, shown inside square brackets.
     */
    public static final MessageKey      DEDUP_ANNOTATION                =
            s_this.makeKey("event.dedup.annoation",       "Event is a duplicate of event with id [{0}] and has been closed or acknowledged by OMi.");

    /**
     * {0} is the action server host and {1} the node whose agent could not be reached.
     */
    public static final MessageKey    ACTIONSRV_COMM_FAILED =
            s_this.makeKey("event.action.server.communication.failed","The Action Server on host ''{0}'' failed to communicate to the agent on node ''{1}''.");

    

    /**
     * Singleton can not be instantiated from outside
     */
    private CommonBundle()
    {
        // Passes the fixed string "messages" to the MessageBundle constructor. Because this
        // constructor is private and the only call shown is the s_this initializer, it runs once,
        // during class initialization.
        super("messages");
    }


    /**
     * Get the message bundle of this class
     *
     * @return The message bundle of this class
     */
    public static MessageBundle theBundle()
    {
        // Returns the same instance that built every key constant, typed as the MessageBundle base
        // class. Calling this static method triggers class initialization if it has not happened
        // yet, so all constants exist by the time it returns.
        return s_this;
    }
}
