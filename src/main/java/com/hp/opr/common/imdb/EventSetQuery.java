package com.hp.opr.common.imdb;

import com.hp.opr.common.event.GettableEventAttr;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.store.IdWithTimestamp;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * A query over stored events that returns id and timestamp pairs rather than whole events. It runs
 * on a JDBC connection the caller supplies and reports failures as InMemDbException.
 */
public interface EventSetQuery {
	/**
	 * Executes the query on the provided connection.
	 * @param conn the connection to execute the query on.
	 * @param filter Event filter to apply on the results.
	 * @param attributes attributes to return
	 * @param fromDate bottom end of the date range to return selected events from or 'null' if date range search is not desired
	 * @param toDate top end of the date range to return selected events within or 'null' if date range search is not desired
	 * @param sinceDate includes records since this date time.
	 * @param limit maximum number of records to return.
	 * @return the list of events found given the query parameters.
	 */
	public List<IdWithTimestamp> execute(Connection conn, ReadOnlyEvent filter,
			List<GettableEventAttr<?>> attributes, Date fromDate, Date toDate, Date sinceDate, long limit)
	throws InMemDbException;
}
