package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.NodeInfo;

/**
 * Builder for Action instances.
 */
public final class ActionBuilder implements Builder<Action> {

    /**
     * Created once per builder. Every build returns this same instance, so later setter calls also
     * change actions already built.
     */
    private final Action m_action = new Action();

    private ActionBuilder() {
    }

    /**
     * @return a new builder.
     */
    public static ActionBuilder action() {
        return new ActionBuilder();
    }

    /**
     * @return a builder of anything, to denote that the attribute does not matter.
     */
    public static ActionBuilder anyAction() {
        // Identical to action(); the separate name only marks intent at the call site.
        return action();
    }

    /**
     * @param call execution command
     * @return this
     */
    public ActionBuilder withCall(final String call) {
        m_action.setCall(call);
        return this;
    }

    /**
     * The node the action is executed on.
     *
     * @param node the NodeInfo
     * @return this
     */
    public ActionBuilder withNode(final NodeInfo node) {
        m_action.setNode(node);
        return this;
    }

    /**
     * Sets the execution status of the action.
     *
     * @param status execution status
     * @return this
     */
    public ActionBuilder withStatus(final EventActionFlag status) {
        m_action.setStatus(status);
        return this;
    }

    @Override
    public Action build() {
        return m_action;
    }

}
