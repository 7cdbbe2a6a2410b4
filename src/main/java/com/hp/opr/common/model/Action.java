package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyAction;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Encapsulates the change of the call and status of an {@link Event}, when the {@link EventRule} is fired.
 * 
 * 
 */
public class Action implements Serializable, ReadOnlyAction {

    private static final long serialVersionUID = 8240756684301435231L;

    @XStreamAlias("node")
    private NodeInfo m_node;

    @XStreamAlias("call")
    private String m_call;

    @XStreamAlias("status")
    private EventActionFlag m_status;

    @XStreamAlias("addAnnotation")
    private boolean m_addAnnotation;

    @XStreamAlias("willResolve")
    private boolean m_willResolve;

    /**
     * Constructs an Action.
     */
    public Action() {
        super();
    }

    /**
     * @param orig
     *            the source
     */
    public Action(ReadOnlyAction orig) {
        m_node = NodeInfo.create(orig.getNode());
        m_call = orig.getCall();
        m_status = orig.getStatus();
        m_addAnnotation = orig.isAddAnnotation();
        m_willResolve = orig.isWillResolve();
    }

    /**
     * @return node information about where this Action takes place.
     */
    @Override
    public NodeInfo getNode() {
        return m_node;
    }

    /**
     * Sets the node information.(optional)
     * 
     * @param node
     *            a node information object.
     */
    public void setNode(NodeInfo node) {
        m_node = node;
    }

    /**
     * @return a string representing the call part of the action.
     */
    @Override
    public String getCall() {
        return m_call;
    }

    /**
     * @param call
     *            sets the call part of the action.
     */
    public void setCall(String call) {
        m_call = call;
    }

    /**
     * @return a status the call part of the action.
     */
    @Override
    public EventActionFlag getStatus() {
        return m_status;
    }

    /**
     * @param status
     *            sets the status of the call part of the action.
     */
    public void setStatus(EventActionFlag status) {
        m_status = status;
    }

    /**
     * @return true if this rule would cause an Annotation to be added upon firing the rule, that is, the changing
     *         of status.
     */
    @Override
    public boolean isAddAnnotation() {
        // Only the flag is stored here. Whether an annotation is added is decided by whoever fires
        // the rule.
        return m_addAnnotation;
    }

    /**
     * @param addAnnotation
     *            set to true if you want an annotation to be added upon firing the rule.
     */
    public void setAddAnnotation(boolean addAnnotation) {
        m_addAnnotation = addAnnotation;
    }

    /**
     * If true, we will check for a 'resolved' progress flag from the original base annotation to decide if an
     * annotation should be added. Otherwise we will just check if the status will change due to this action as
     * above.
     */
    @Override
    public boolean isWillResolve() {
        // When set, the decision to annotate looks at the base annotation's resolved flag instead
        // of the status change; see the Javadoc above.
        return m_willResolve;
    }

    public void setWillResolve(boolean willResolve) {
        m_willResolve = willResolve;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (m_addAnnotation ? 1231 : 1237);
        result = prime * result + ((m_call == null) ? 0 : m_call.hashCode());
        result = prime * result + ((m_node == null) ? 0 : m_node.hashCode());
        result = prime * result + ((m_status == null) ? 0 : m_status.hashCode());
        result = prime * result + (m_willResolve ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an Action subclass never equals a plain Action, even with
        // identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Action other = (Action) obj;
        if (m_addAnnotation != other.m_addAnnotation) {
            return false;
        }
        // Two null calls count as equal. The node and status checks below follow the same rule.
        if (m_call == null) {
            if (other.m_call != null) {
                return false;
            }
        } else if (!m_call.equals(other.m_call)) {
            return false;
        }
        if (m_node == null) {
            if (other.m_node != null) {
                return false;
            }
        } else if (!m_node.equals(other.m_node)) {
            return false;
        }
        if (m_status == null) {
            if (other.m_status != null) {
                return false;
            }
        } else if (!m_status.equals(other.m_status)) {
            return false;
        }
        if (m_willResolve != other.m_willResolve) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new Action, and fills its properties from the given ReadOnlyAction.
     * 
     * @param orig
     *            The ReadOnlyAction providing the properties
     * @return a new Action object if original is not null
     */
    public static Action create(ReadOnlyAction orig) {
        if (orig != null) {
            return new Action(orig);
        } else {
            return null;
        }
    }
}
