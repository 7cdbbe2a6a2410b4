/*
 * Gives each administration UI screen a fixed int id and gathers all of them into one collection,
 * ALL_UI_IDS, for code that needs to walk every id. The ids fall in two ranges, 0 to 23 and 100 to
 * 104. A new id must be added both as a constant and to ALL_IDS, or it will be missing from the
 * collection.
 */
package com.hp.opr.common.tascontext.resource;

import java.util.Arrays;
import java.util.Collection;

public final class AdminUiIds {
    public static final int ETI_MAPPING_MGR = 0;
    public static final int CORRELATION_MGR = 1;
    public static final int TOOLS_MGR = 2;
    public static final int CONTENT_MGR = 3;
    public static final int EVENT2GROUP = 4;
    public static final int PERFGRAPH_MGR = 5;
    public static final int VIEW_MAPPING_MGR = 6;
    public static final int MAINTENANCE_CATEGORIES = 7;
    public static final int EVENT_FWD_MGR = 8;
    public static final int NOTIFICATION_MGR = 9;
    public static final int SERVERS_MGR = 10;
    public static final int NOTIFICATION_TEMPLATE_MGR = 11;
    public static final int EPI_SCRIPT_MGR = 12;
    public static final int CUSTOMACTION_SCRIPT_MGR = 13;
    public static final int AUTOMATIC_RUNBOOK_LAUNCH_MGR = 14;
    public static final int TIME_BASED_EVENT_AUTOMATION_MGR = 15;
    public static final int EVENT_AUTOMATION_SCRIPT_MGR = 16;
    public static final int EVENT_STORM_SUPPRESSION_MGR = 17;
    public static final int CERTIFICATE_REQUEST_MGR = 18;
    public static final int STREAM_BASED_CORRELATION_MGR = 19;
    public static final int EVENT_SUPPRESSION_MGR = 20;
    public static final int FORWARD_SCRIPT_MGR = 21;
    public static final int SITESCOPE_IMPORT_DIALOG = 22;
    public static final int DASHBOARD_DESIGNER = 23;
    
    /**
     * The second range starts at 100, leaving 24 to 99 unused, so these ids never collide with the
     * first range.
     */
    public static final int NODE_EDITOR = 100;
    public static final int MGMT_TEMPLATE_ASPECT_MGR = 101;
    public static final int TEMPLATE_MGR = 102;
    public static final int ASSIGNMENT_MGR = 103;
    public static final int DEPLJOB_MGR = 104;

    
    /**
     * Private, so the class only serves as a holder of constants.
     */
    private AdminUiIds() {}
    
    /**
     * Boxed Integer elements let this array back a Collection<Integer>. Callers iterate in this
     * order: 29 ids, with 22 and 23 placed after 104.
     */
    private static final Integer[] ALL_IDS = new Integer[] {
        ETI_MAPPING_MGR,
        CORRELATION_MGR,
        TOOLS_MGR,
        CONTENT_MGR,
        EVENT2GROUP,
        PERFGRAPH_MGR,
        VIEW_MAPPING_MGR,
        MAINTENANCE_CATEGORIES,
        EVENT_FWD_MGR,
        NOTIFICATION_MGR,
        SERVERS_MGR,
        NOTIFICATION_TEMPLATE_MGR,
        EPI_SCRIPT_MGR,
        CUSTOMACTION_SCRIPT_MGR,          
        AUTOMATIC_RUNBOOK_LAUNCH_MGR,
        TIME_BASED_EVENT_AUTOMATION_MGR,
        EVENT_AUTOMATION_SCRIPT_MGR,
        EVENT_STORM_SUPPRESSION_MGR,
        CERTIFICATE_REQUEST_MGR,

        STREAM_BASED_CORRELATION_MGR,
        EVENT_SUPPRESSION_MGR,
        FORWARD_SCRIPT_MGR,
        
        NODE_EDITOR,
        MGMT_TEMPLATE_ASPECT_MGR,
        TEMPLATE_MGR,
        ASSIGNMENT_MGR,
        DEPLJOB_MGR,

        SITESCOPE_IMPORT_DIALOG,
        DASHBOARD_DESIGNER,
        };

    /**
     * Arrays.asList wraps ALL_IDS without copying, so the list has a fixed size: add or remove
     * throw UnsupportedOperationException, while set writes through to the array.
     */
    public static final Collection<Integer> ALL_UI_IDS = Arrays.asList(ALL_IDS);
}
