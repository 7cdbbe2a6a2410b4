package com.hp.opr.common.util;

/**
 * Defines message ids of exceptions. Translatable text is defined in resource files.
 *
 */
public final class ExceptionMessageIds {

    /**
     * exception message id for stale object state.
     */
    public static final String STALE_OBJECT_STATE = "opr.newerversion.error";

    /**
     * exception message id for run book execution.
     */
    public static final String RUNBOOK_EXECUTION_ERROR = "runbook.execution.error";

    /**
     * Private Constructor.
     */
    private ExceptionMessageIds() {

    }
}
