package com.hp.opr.common.automation;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.automation.AssignmentAction;
import com.hp.opr.common.model.automation.AutoActionRerunAction;
import com.hp.opr.common.model.automation.EventForwardingAction;
import com.hp.opr.common.model.automation.ModifyEventAction;
import com.hp.opr.common.model.automation.NotificationAction;
import com.hp.opr.common.model.automation.RunbookAction;
import com.hp.opr.common.model.automation.ScriptExecutionAction;
import com.hp.opr.common.store.EventAccess;

/**
 * Runs an action.
 *
 */
public interface ActionRunner {

    /**
     * Runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     */
    void run(final NotificationAction action, final ModifiableEvent event);

    /**
     * runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     */
    void run(final EventForwardingAction action, final ModifiableEvent event);

    /**
     * runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     */
    void run(final RunbookAction action, final ModifiableEvent event);

    /**
     * Runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     */
    void run(final AutoActionRerunAction action, final ModifiableEvent event);

    /**
     * Runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     */
    void run(final ModifyEventAction action, final ModifiableEvent event);

    /**
     * Runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     */
    void run(final AssignmentAction action, final ModifiableEvent event);

    /**
     * Runs the action.
     * @param action the action to be run
     * @param event event that is the target of the action
     * @param eventAccess the eventAccess to get/set values
     */
    void run(ScriptExecutionAction action, ModifiableEvent event, EventAccess eventAccess);

    /**
     * Flushes the runner.
     */
    void flush();
}
