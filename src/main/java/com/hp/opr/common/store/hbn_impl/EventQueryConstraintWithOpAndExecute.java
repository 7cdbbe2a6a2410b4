/*
 * After a condition, a caller may join another one with and(), which returns only the condition
 * type, or run the query as a count, a list or a scroll callback.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.Event;

import java.util.List;

public interface EventQueryConstraintWithOpAndExecute extends EventQueryConstraint {

    public EventQueryConstraint and();

    public int execute() throws Exception;

    public List<Event> list();

    public void executeAsScrollableResult(AbstractEventQueryBuilder.ScrollableResultCallBack callback);
}
